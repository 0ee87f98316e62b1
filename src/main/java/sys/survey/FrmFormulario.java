/*
 * Shows one question of the current questionnaire at a time, using the static quest and idx kept
 * in FrmPesquisa. quest must already be loaded there before this screen starts. setValues builds a
 * fresh RespFormQuest for question idx and lists its options. Tapping an option stores its code
 * and saves at once through responder; next and setValues then move on, while ignorar moves on
 * without saving. Once idx passes the last question, control passes to FrmMsg in a cleared task.
 */
package sys.survey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import model.business.survey.Formulario;
import model.business.survey.RespFormQuest;

import sys.offline.dao.RespFormQuestDB;
import sys.util.Funcoes;
import sys.util.FuncoesAndroid;
import sys.util.G;
import sys.util.ProgressDialogCustom;

public class FrmFormulario extends Activity {

	ProgressDialogCustom progressBar;
	private ListView lstOpcoes = null;
	private TextView txtForm = null;
	private TextView txtTitulo = null;
	
	private String[] strOpcoes = null;
	private RespFormQuest resposta = null;
	private Formulario form = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_formulario);
		FuncoesAndroid.setContext(FrmFormulario.this);
		initComponents();
		setValues();
	}

	private void setValues() {
		if (FrmPesquisa.idx < FrmPesquisa.quest.getFormularios().size()) {
			// Numbering shown to the user starts at one: with three questions, idx 0 reads
			// "Questão: 1 / 3", idx 2 reads "3 / 3", and idx 3 takes the else branch.
			txtTitulo.setText("Questão: " + (FrmPesquisa.idx+1) + " / " + FrmPesquisa.quest.getFormularios().size());
			form = FrmPesquisa.quest.getFormularios().get(FrmPesquisa.idx);
			
			resposta = new RespFormQuest();
			resposta.setFormulario(form);
			// The timestamp is taken here, when the question appears, not when it is answered; an
			// empty codOpcao means no option has been picked yet.
			resposta.setId(0);
			resposta.setIdentUsu("0");			
			resposta.setDataHora(Funcoes.getCurrentTimestamp());
			resposta.setIdQuest(FrmPesquisa.quest.getId());
			resposta.setSeqForm(form.getSequencial());
			resposta.setCodOpcao("");
			
			txtForm.setText(form.getTexto());
			
			// Labels come from each Opcao's toString in getOpcoes order, so a list position maps
			// straight back to the same Opcao in the click handler.
			strOpcoes = new String[form.getOpcoes().size()];
			for (int i = 0; i < strOpcoes.length; i++) {
				strOpcoes[i] = form.getOpcoes().get(i).toString();
			}
			lstOpcoes.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item_checked, strOpcoes));
			
		} else {
			Intent intent = new Intent(this, FrmMsg.class);
			// Clearing the task leaves FrmMsg alone on the back stack once the questionnaire ends.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK );
			startActivity(intent);
			finish();
		}
	}

	private void initComponents() {
		txtTitulo = findViewById(R.id.txtTitulo);
		lstOpcoes = findViewById(R.id.lstOpcoes);
		lstOpcoes.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lstOpcoes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
				// resposta is null only before the first setValues; the tapped row's code is set
				// before responder checks it.
				if (resposta != null) {
					resposta.setCodOpcao(form.getOpcoes().get(position).getCodOpcao());
					responder(v);
				}
			}
		});
		txtForm = findViewById(R.id.txtForm);
	}

	public void responder(View v) {
		if (resposta != null) {
			if (!resposta.getCodOpcao().equals("")) {
				try {
					// The dialog is closed by a separate thread after about 300 ms, whether or not
					// the save below succeeds.
					progressBar = new ProgressDialogCustom(v.getContext());
					progressBar.setCancelable(true);
					progressBar.setMessage("Registrando informação no sistema...");
					progressBar.show();
			
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(300);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							progressBar.dismiss();
						}
					}).start();
					// grava a resposta
					if (new RespFormQuestDB(this).gravar(resposta)) {
						// Runs only when gravar returns true; on false the same question stays on
						// screen with its chosen code, and an exception shows its message in a
						// toast.
						next();
						setValues();
					}
				} catch (Exception e) {
					Toast.makeText(this, "Erro: " + e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				G.msgErro(this, "Informe uma opção!");
			}
		}		
	}

	public void ignorar(View v) {
		AlertDialog.Builder msg = new AlertDialog.Builder(this);
		msg.setMessage("Ignorar questão?");
		msg.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Skipping advances idx without saving anything for this question.
				next();
				setValues();
			}
		});
		msg.setNegativeButton("Nao", null);
		msg.show();
	}

	public void fechar(View view) {
		FuncoesAndroid.fecharApp(this, true);
	}
	
	@Override
	public void onBackPressed() {
		
	}

	@Override
	protected void onDestroy() {
		// The last answer's dialog is still showing when setValues finishes this screen.
		if (progressBar != null)
			progressBar.dismiss();
		super.onDestroy();
	}
	
	/**
	 * idx is shared static state, so the following setValues call reads the incremented value.
	 */
	public void next() {
		FrmPesquisa.idx++;
	}
}
