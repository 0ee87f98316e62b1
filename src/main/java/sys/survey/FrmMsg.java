/*
 * Shows the frm_msg layout for about five seconds and then restarts the survey at FrmPesquisa in a
 * new, cleared task. The back key is disabled meanwhile. The wait runs in an AsyncTask, so the
 * screen stays responsive.
 */
package sys.survey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import sys.util.FuncoesAndroid;

public class FrmMsg extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_msg);
		FuncoesAndroid.setContext(FrmMsg.this);
		new Processo(this).execute();
	}

	@Override
	public void onBackPressed() {
		
	}

	public class Processo extends AsyncTask<Integer, String, Integer> {

		private Context context = null;
		
		public Processo(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected Integer doInBackground(Integer... params) {			
			try {
				// A failed or interrupted sleep is ignored and only shortens the pause; the
				// returned 1 is not read.
				Thread.sleep(5000);
			} catch (Exception e) {
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			Intent intent = new Intent(FrmMsg.this, FrmPesquisa.class);
			// FrmPesquisa resets idx to 0 on creation, so the next respondent starts at the first
			// question.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK );
			startActivity(intent);
			finish();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			
		}

	}
	
}
