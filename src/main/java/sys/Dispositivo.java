/*
 * Reads and writes string settings in the app's private SysSurvey preferences.
 * FuncoesAndroid.setContext must run first, and commit finishes the write before returning.
 */
package sys;

import android.content.Context;
import android.content.SharedPreferences;

import sys.util.FuncoesAndroid;

public class Dispositivo {

	private static SharedPreferences prefs() {
		return FuncoesAndroid.getContext().getSharedPreferences("SysSurvey", Context.MODE_PRIVATE);
	}

	public static String getPrefs(String chave, String padrao) {
		return prefs().getString(chave, padrao);
	}

	public static void setPrefs(String chave, String valor) {
		prefs().edit().putString(chave, valor).commit();
	}
}
