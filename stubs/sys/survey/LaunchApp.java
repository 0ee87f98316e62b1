/*
 * Stand-in for the phone, not a test (surefire leaves it out): starts FrmSplash under Robolectric and does the
 * phone's part only. It gives the device an ANDROID_ID, grants what FrmSplash asks and hands back
 * onRequestPermissionsResult, lets the app's AsyncTasks finish on real threads, runs the main looper, opens each
 * activity of the app that startActivity names and keeps the top one current; finishAffinity closes the app's
 * open screens. Each step of -Dtoques
 * (split by ';') is the label of a button or list row (the open dialog first), "id=text" for a screen field or
 * "=text" for the dialog's field. Every screen is printed as it changes (tests read it from iniciar and tocar).
 *   mvn -q test -Dtest=LaunchApp -Dtoques="Configuração;edtServidor=127.0.0.1;edtPorta=8099;Salvar;Sim"
 */
package sys.survey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LaunchApp.Afinidade.class)
public class LaunchApp {

	public static final List<Activity> pilha = new ArrayList<>();
	private static final AtomicInteger tarefas = new AtomicInteger();
	private static StringBuilder saida;
	private static String ultima;
	private static Toast visto;
	private static boolean eco;

	@Implements(Activity.class)
	public static class Afinidade extends ShadowActivity {
		@Implementation
		protected void finishAffinity() {
			for (Activity a : pilha)
				a.finish();
		}
	}

	@Test
	public void launch() throws Exception {
		eco = true;
		iniciar();
		for (String passo : System.getProperty("toques", "").split(";"))
			if (!passo.isEmpty())
				tocar(passo);
	}

	/** Starts the app as the phone does; returns the screens it printed. */
	public static String iniciar() throws Exception {
		pilha.clear();
		saida = new StringBuilder();
		visto = null;
		ultima = "";
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		if (Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID) == null)
			Settings.Secure.putString(cr, Settings.Secure.ANDROID_ID, String.format("%016x", new Random().nextLong()));
		// Each task runs at once on its own new thread, so tasks can overlap. On Android,
		// AsyncTask.execute runs them one after another.
		ShadowPausedAsyncTask.overrideExecutor(r -> {
			tarefas.incrementAndGet();
			new Thread(() -> {
				try {
					r.run();
				} finally {
					tarefas.decrementAndGet();
				}
			}).start();
		});
		abrir();
		rodar();
		return saida.toString();
	}

	/** Taps the app's icon. */
	private static void abrir() {
		FrmSplash splash = Robolectric.buildActivity(FrmSplash.class).setup().get();
		pilha.add(splash);
		ShadowActivity.PermissionsRequest pedido = shadowOf(splash).getLastRequestedPermission();
		// Every requested permission is granted without asking, and the all-zero results equal
		// PERMISSION_GRANTED, whereas a phone lets the user deny them.
		shadowOf(splash.getApplication()).grantPermissions(pedido.requestedPermissions);
		splash.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, new int[pedido.requestedPermissions.length]);
	}

	/** One user step ("SysSurvey" opens the closed app again); returns the screens it printed. */
	public static String tocar(String passo) throws Exception {
		saida = new StringBuilder();
		visto = ShadowToast.getLatestToast();
		imprimir("> " + passo + "\n");
		if (atual() == null && passo.equals("SysSurvey")) {
			abrir();
			rodar();
			return saida.toString();
		}
		List<View> raizes = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing())
				raizes.add(0, d.getWindow().getDecorView());
		raizes.add(atual().getWindow().getDecorView());
		int igual = passo.indexOf('=');
		boolean feito = false;
		for (View raiz : raizes)
			feito = feito || (igual < 0 ? clicar(raiz, passo) : digitar(raiz, passo.substring(0, igual), passo.substring(igual + 1)));
		if (!feito)
			throw new IllegalArgumentException("Não está na tela: " + passo);
		rodar();
		return saida.toString();
	}

	public static Activity atual() {
		return pilha.isEmpty() ? null : pilha.get(pilha.size() - 1);
	}

	private static void rodar() throws Exception {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Waiting stops after 60 seconds even if tasks are still running; a phone has no such
		// limit.
		long limite = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < limite) {
			if (!looper.isIdle()) {
				looper.runOneTask();
				mostrar();
			} else if (tarefas.get() > 0 || progresso()) {
				Thread.sleep(20);
			} else {
				Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (i == null)
					break;
				// Intents for activities outside sys.survey are dropped, where a phone would try
				// to start the other app's screen.
				if (i.getComponent() == null || !i.getComponent().getClassName().startsWith("sys.survey."))
					continue;
				if ((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0)
					for (Activity a : pilha)
						a.finish();
				pilha.removeIf(Activity::isFinishing);
				pilha.add(Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get());
				mostrar();
			}
		}
		pilha.removeIf(Activity::isFinishing);
		mostrar();
	}

	private static boolean progresso() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ProgressDialog && d.isShowing())
				return true;
		return false;
	}

	private static void mostrar() {
		StringBuilder sb = new StringBuilder();
		if (atual() == null)
			sb.append("(aplicativo fechado; SysSurvey o abre)\n");
		else {
			sb.append("== ").append(atual().getClass().getSimpleName()).append(" ==\n");
			listar(atual().getWindow().getDecorView(), sb);
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d.isShowing()) {
					sb.append("-- diálogo --\n");
					listar(d.getWindow().getDecorView(), sb);
				}
			if (ShadowToast.getLatestToast() != visto)
				sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		if (!sb.toString().equals(ultima))
			imprimir(ultima = sb.toString());
	}

	private static void imprimir(String texto) {
		if (eco)
			System.out.print(texto);
		saida.append(texto);
	}

	private static void listar(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof ListView) {
			ListView lv = (ListView) v;
			for (int i = 0; i < lv.getCount(); i++)
				sb.append(lv.isItemChecked(i) ? "(x) " : "( ) ").append(lv.getItemAtPosition(i)).append('\n');
		} else if (v instanceof EditText) {
			sb.append("campo ").append(nome(v)).append('=').append(((EditText) v).getText());
			sb.append(((EditText) v).getCurrentTextColor() == Color.RED ? " (vermelho)\n" : "\n");
		} else if (v instanceof Button)
			sb.append('[').append(((Button) v).getText()).append("]\n");
		else if (v instanceof TextView && ((TextView) v).length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				listar(((ViewGroup) v).getChildAt(i), sb);
	}

	private static String nome(View v) {
		return v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
	}

	private static boolean clicar(View v, String rotulo) {
		if (v instanceof ListView) {
			ListView lv = (ListView) v;
			for (int i = 0; i < lv.getCount(); i++)
				if (String.valueOf(lv.getItemAtPosition(i)).equals(rotulo)) {
					lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getItemIdAtPosition(i));
					return true;
				}
		} else if (v instanceof Button && ((Button) v).getText().toString().equals(rotulo))
			return v.performClick();
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (clicar(((ViewGroup) v).getChildAt(i), rotulo))
					return true;
		return false;
	}

	private static boolean digitar(View v, String id, String texto) {
		if (v instanceof EditText && nome(v).equals(id)) {
			((EditText) v).setText(texto);
			return true;
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (digitar(((ViewGroup) v).getChildAt(i), id, texto))
					return true;
		return false;
	}
}
