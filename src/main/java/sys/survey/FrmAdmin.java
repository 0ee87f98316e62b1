/*
 * Serves as the admin menu that opens the survey, the settings screen or a Processo sync task.
 * pesquisa opens FrmPesquisa only when QuestionarioDB returns a record for key 1, and shows an
 * error otherwise. envio and carga both ask for confirmation first. carga then asks for a
 * questionnaire code and starts the task only when that code is non-empty. Back is disabled, so
 * the screen is left only through fechar.
 */
package sys.survey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import model.business.survey.Questionario;

import sys.offline.dao.QuestionarioDB;
import sys.survey.sync.Processo;
import sys.util.FuncoesAndroid;
import sys.util.G;

public class FrmAdmin extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_admin);
		FuncoesAndroid.setContext(FrmAdmin.this);
		initComponents();
	}

	private void initComponents() {
	}

	public void fechar(View view) {
		FuncoesAndroid.fecharApp(this, true);
	}

	public void pesquisa(View view) {
		// A null result from get(1) is what marks the terminal as having no questionnaire;
		// FrmPesquisa repeats this same lookup when it opens.
		Questionario quest = (Questionario) new QuestionarioDB(this).get(1);
		if (quest != null) {	
			Intent i = new Intent(this, FrmPesquisa.class);
			startActivity(i);
		} else {
			G.msgErro(this, "Não existe Quesionário Carregado neste Termional!");
		}
	}

	public void config(View view) {
		Intent i = new Intent(this, FrmConfiguracao.class);
		startActivity(i);
	}

	public void envio(View view) {
		AlertDialog.Builder msg = new AlertDialog.Builder(this);
		msg.setMessage("Efetuar o envio das informações para o Servidor de Dados - WebSync?");
		msg.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Sending is chosen with setEnvio(true) and setCarga(false), and the task gets
				// this activity as its context.
				Processo p = new Processo(FrmAdmin.this);
				p.setEnvio(true);
				p.setCarga(false);
				p.execute();
			}
		});
		msg.setNegativeButton("Nao", null);
		msg.show();
	}

	public void carga(View view) {
		AlertDialog.Builder msg = new AlertDialog.Builder(this);
		msg.setMessage("Efetuar a carga de informações do Servidor WebSync para este Terminal.\n(Este procedimento irá zerar o Terminal obtendo novos registros)?");
		msg.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(FrmAdmin.this);
				builder.setTitle("Informe o Código do Questionário:");
				// The password input variation masks the typed code on screen.
				final EditText input = new EditText(FrmAdmin.this);
				input.setInputType(InputType.TYPE_CLASS_TEXT  | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				builder.setView(input);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				    @Override
				    public void onClick(DialogInterface dialog, int which) {
				        String _cod = input.getText().toString();
				        // Only the exact empty string is rejected; input such as " " passes and
				        // goes to setCodQuest unchanged.
				        if (!_cod.equals("")) {
							Processo p = new Processo(FrmAdmin.this);
							p.setCodQuest(_cod);
							p.setEnvio(false);
							p.setCarga(true);
							p.execute();
				        } else {
				        	G.msgErro(FrmAdmin.this, "Código não informado!");
				        }
				    }
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				    @Override
				    public void onClick(DialogInterface dialog, int which) {
				        dialog.cancel();
				    }
				});
				builder.show();				
			}
		});
		msg.setNegativeButton("Nao", null);
		msg.show();
	}

	/**
	 * Left empty so the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
		
	}
		
}
