/*
 * Defines fixed folders under external storage and three alert dialogs with an OK button that only
 * dismisses. The File objects are built when the class loads, and nothing here creates the
 * folders.
 */
package sys.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;

public class G {

	public static final File DIR_APP = new File(Environment.getExternalStorageDirectory(), "SysSurvey");
	public static final File DIR_TEMP = new File(DIR_APP, "temp");
	public static final File DIR_UPDATE = new File(DIR_APP, "update");
	public static final File DIR_DOC = new File(DIR_APP, "doc");

	public static void msgErro(Context ctx, String msg) {
		new AlertDialog.Builder(ctx).setTitle("Erro").setMessage(msg).setPositiveButton("OK", null).show();
	}

	public static void msgInformacao(Context ctx, String msg) {
		new AlertDialog.Builder(ctx).setTitle("Informação").setMessage(msg).setPositiveButton("OK", null).show();
	}

	/**
	 * Tapping a row calls listener with that row's index, and OK closes the dialog without calling
	 * it.
	 */
	public static void msgLista(Context ctx, String titulo, String[] itens, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(ctx).setTitle(titulo).setItems(itens, listener).setPositiveButton("OK", null).show();
	}
}
