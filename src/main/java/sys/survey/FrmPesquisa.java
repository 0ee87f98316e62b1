/*
 * Starts a survey round. setValues resets the shared idx to 0 and loads questionnaire record 1
 * into the static quest that FrmFormulario reads. It then shows that questionnaire's description,
 * or an error when none exists. iniciarPesquisa moves on to FrmFormulario and finishes this
 * screen.
 */
package sys.survey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import model.business.survey.Questionario;

import sys.offline.dao.QuestionarioDB;
import sys.util.FuncoesAndroid;
import sys.util.G;

public class FrmPesquisa extends Activity {

	/**
	 * Shared with FrmFormulario, which reads quest and advances idx; both are static and last as
	 * long as the process.
	 */
	public static Questionario quest = null;
	public static int idx = 0;
	
	private TextView txtQuest = null;
	
	protected boolean _active = true;
	protected int _splashTime = 5000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_pesquisa);
		FuncoesAndroid.setContext(FrmPesquisa.this);
		initComponents();		
		setValues();
	}

	private void setValues() {
		idx = 0;
		quest = (Questionario) new QuestionarioDB(this).get(1);
		if (quest != null) {
			txtQuest.setText(quest.getDescricao());
		} else {
			G.msgErro(this, "Não existe Quesionário Carregado neste Termional!");
		}
	}

	private void initComponents() {
		txtQuest = findViewById(R.id.txtQuest);
	}

	public void iniciarPesquisa(View view) {
		Intent i = new Intent(this, FrmFormulario.class);
		startActivity(i);
		finish();
	}

	public void fechar(View view) {
		FuncoesAndroid.fecharApp(this, true);
	}

	@Override
	public void onBackPressed() {
		
	}
		
}
