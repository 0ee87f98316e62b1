/*
 * Keeps one process-wide Context for code that has none, such as Dispositivo. It also closes
 * screens and reports whether an active network is connected.
 */
package sys.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class FuncoesAndroid {

	private static Context context = null;

	/**
	 * This must be set before Dispositivo is used; otherwise getContext returns null.
	 */
	public static void setContext(Context ctx) { context = ctx; }
	public static Context getContext() { return context; }

	/** Fecha as telas do aplicativo (todas, ou só a atual). */
	public static void fecharApp(Activity activity, boolean todas) {
		if (todas)
			activity.finishAffinity();
		else
			activity.finish();
	}

	public static boolean TemConexao(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, which is reported as false.
		return info != null && info.isConnected();
	}
}
