/*
 * Edits the server host and port kept in device preferences and checks them through
 * JsonUtil.setServer. onCreate fills the fields from the stored values and shows the device's
 * local IP. The stored values fall back to an empty host and port 8080. setConfig writes both
 * fields before the check runs, so the new values stay stored even when the check fails.
 */
package sys.survey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import sys.Dispositivo;
import sys.json.JsonUtil;
import sys.util.FuncoesAndroid;
import sys.util.UtilIP;

public class FrmConfiguracao extends Activity {

	private EditText edtServidor = null;
	private EditText edtPorta = null;
	private TextView txtIpLocal = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_configuracao);
		FuncoesAndroid.setContext(FrmConfiguracao.this);
		initComponents();
		String servidor = Dispositivo.getPrefs("KEY_SERVIDOR", "");
		String porta = Dispositivo.getPrefs("KEY_PORTA", "8080");
		
		edtServidor.setText(servidor);
		edtPorta.setText(porta);
		String ip = UtilIP.getLocalIpAddress(true);
		txtIpLocal.setText(ip == null ? "0.0.0.0" : ip);
		edtServidor.requestFocus();
	}

	private void initComponents() {
		edtServidor = findViewById(R.id.edtServidor);
		edtPorta = findViewById(R.id.edtPorta);
		txtIpLocal = findViewById(R.id.txtIpLocal);
	}

	public void cancel(View v) {
		finish();		
	}

	public void setConfig(View view) {
		Dispositivo.setPrefs("KEY_SERVIDOR", String.valueOf(edtServidor.getText()));
		Dispositivo.setPrefs("KEY_PORTA",  String.valueOf(edtPorta.getText()));
		// The values passed to setServer are read back from preferences rather than taken from the
		// fields; the port default here is empty, not 8080.
		String servidor = Dispositivo.getPrefs("KEY_SERVIDOR", "");
		String porta = Dispositivo.getPrefs("KEY_PORTA", "");
		if (JsonUtil.setServer(this, servidor, "",  porta)) {
			Toast.makeText(this, "Servidor de Acesso configurado..!", Toast.LENGTH_SHORT).show();
			AlertDialog.Builder msg = new AlertDialog.Builder(this);
			msg.setMessage("Confirmar configuração?");
			// Sim closes the screen; Nao keeps it open with the new values already saved.
			msg.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					FrmConfiguracao.this.finish();
				}
			});
			msg.setNegativeButton("Nao", null);
			msg.show();
		} else {
			// On failure the host field gets focus, turns red and has its cursor moved to the end
			// of its text, ready for editing.
			edtServidor.requestFocus();
			edtServidor.setTextColor(Color.RED);
			edtServidor.setSelection(String.valueOf(edtServidor.getText()).length());
			Toast.makeText(this, "Falha no acesso ao servidor...!", Toast.LENGTH_SHORT).show();
		}
	}
	
}
