/*
 * Starts the app. It relaxes the main-thread StrictMode policy and asks for runtime permissions on
 * API 23 and later, then runs initApp only once. initApp records the terminal id in Sessao and
 * starts Processo. Processo shows a blocking dialog, creates the app folders, reports network
 * state, loads the server settings into Sessao and opens FrmAdmin. Each status message goes to
 * both the dialog and txtStatus.
 */
package sys.survey;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.widget.TextView;

import model.business.usuario.Sessao;

import sys.Dispositivo;
import sys.json.JsonUtil;
import sys.util.DroidUtil;
import sys.util.FuncoesAndroid;
import sys.util.G;
import sys.util.ProgressDialogCustom;

@TargetApi(Build.VERSION_CODES.M)
public class FrmSplash extends Activity {

	private TextView txtStatus = null;
	private int init = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_splash);
		FuncoesAndroid.setContext(FrmSplash.this);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
        	// permitAll disables StrictMode thread checks, so disk and network calls on the main
        	// thread are not flagged.
        	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        	StrictMode.setThreadPolicy(policy);
        }
		// On API 23 and later, initApp waits for onRequestPermissionsResult; below that it runs
		// directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			 requestPermissions(new String[] {
					 	Manifest.permission.CAMERA,
			            Manifest.permission.READ_CALENDAR,
	                    Manifest.permission.WRITE_CALENDAR,
			            Manifest.permission.READ_EXTERNAL_STORAGE,
			            Manifest.permission.READ_PHONE_STATE,
			            Manifest.permission.CALL_PHONE,
			            Manifest.permission.ACCESS_COARSE_LOCATION,
			            Manifest.permission.ACCESS_FINE_LOCATION,
			            Manifest.permission.WRITE_CONTACTS,
	                    Manifest.permission.READ_CONTACTS,
			            }, 0 /* Any int, here 0 */);	
		} else {
			initApp();
		}
	}

	private void initApp() {
		// init becomes 1 on the first call, so a later permission callback cannot start a second
		// Processo.
		if (init == 0) {
			init = 1;
			initComponents();
			Sessao.setIdTerminal(DroidUtil.getDeviceId(this));
			new Processo(this).execute();	
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Startup goes on whatever the grant results are, and requestCode is not checked.
		initApp();
	}

	@Override
	public boolean shouldShowRequestPermissionRationale(String permission) {
		return super.shouldShowRequestPermissionRationale(permission);
	}

	private void initComponents() {
		txtStatus = findViewById(R.id.txtStatus);
		txtStatus.setText("Inicializando sistema...");
		
		TextView txtSistema = findViewById(R.id.txtSistema);
		txtSistema.setText("SysSurvey");
		
		TextView txtSHouse = findViewById(R.id.txtSHouse);
		txtSHouse.setText("Gestão de Pesquisas");
	}
	
	public boolean carregarInfoSistema() {
		// Missing preferences give null here, unlike the "" and "8080" defaults in
		// FrmConfiguracao; the boolean from setServer is returned.
		Sessao.setServidor(Dispositivo.getPrefs("KEY_SERVIDOR", null));
		Sessao.setPorta(Dispositivo.getPrefs("KEY_PORTA", null));
		return JsonUtil.setServer(this, Sessao.getServidor(), "", Sessao.getPorta());
	}
	
	
	public class Processo extends AsyncTask<Integer, String, Integer> {

		private Context context = null;
		private ProgressDialogCustom progress = null;
		
		public Processo(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			setProgress();
		}
		
		public void setProgress() {
			progress = new ProgressDialogCustom(context);
			progress.setMessage("Aguarde!\nInicializando sistema...");
			// Neither back nor an outside touch closes the dialog; only onPostExecute does.
			progress.setCancelable(false);
			progress.setCanceledOnTouchOutside(false);
			progress.show();		
		}

		@Override
		protected Integer doInBackground(Integer... params) {			
			synchronized(params) {
				
				// Each publishProgress call reaches onProgressUpdate on the UI thread.
				publishProgress("Validando diretórios...");
				// mkdir creates only the final path level, so each parent folder must already
				// exist.
				if (!G.DIR_APP.exists())
					G.DIR_APP.mkdir();
				if (!G.DIR_TEMP.exists())
					G.DIR_TEMP.mkdir();
				if (!G.DIR_UPDATE.exists())
					G.DIR_UPDATE.mkdir();
				if (!G.DIR_DOC.exists())
					G.DIR_DOC.mkdir();

				publishProgress("Validando conexões de rede...");
				// The network check only reports status, and startup continues either way.
				if (!FuncoesAndroid.TemConexao(context)) {
					publishProgress("Sem Conexao de Rede!");
				} else {
					publishProgress("Conexão de Rede: OK!");
				}
				
				publishProgress("Lendo configurações iniciais...");
				// The result is not used here, so a failed server check still leads to FrmAdmin.
				carregarInfoSistema();
				
				finish();
				Intent intent = new Intent(context, FrmAdmin.class);
				startActivity(intent);				
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// progress was created in onPreExecute, so it is non-null by the time this runs.
			progress.dismiss();
			finish();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			progress.setMessage(values[0]);
			// txtStatus is set by initComponents, which initApp runs before execute, so it is
			// non-null here.
			txtStatus.setText(values[0]);
		}

	}

}
