/*
 * Builds the WebSync base URL and checks it with a GET. Sends GET requests or POST requests with a
 * JSON body, and returns each reply as a two-item array of status text and body. urlWSDL is static
 * and shared, so setServer must run before validarServer uses it.
 */
package sys.json;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Acesso HTTP/JSON ao servidor WebSync. */
public class JsonUtil {

	private static String urlWSDL = null;

	public static boolean setServer(Context ctx, String servidor, String caminho, String porta) {
		urlWSDL = "http://" + servidor + ":" + porta + "/" + (caminho.isEmpty() ? "" : caminho + "/");
		return validarServer();
	}

	public static String getUrlWSDL() {
		return urlWSDL;
	}

	/** true só quando o servidor responde 200 ao endereço base. */
	public static boolean validarServer() {
		try {
			return validaResposta(executeGET(urlWSDL));
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean validaResposta(String[] resp) {
		// Only the status element is checked, so 404 or any other code counts as failure.
		return resp != null && "200".equals(resp[0]);
	}

	public static Gson getGson() {
		return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	}

	public static String[] executeGET(String url) throws Exception {
		return executar(url, null);
	}

	public static String[] executePOST(String url, Object obj) throws Exception {
		return executar(url, getGson().toJson(obj));
	}

	private static String[] executar(String url, String corpo) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.setConnectTimeout(5000);
			con.setReadTimeout(15000);
			if (corpo != null) {
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				try (OutputStream out = con.getOutputStream()) {
					out.write(corpo.getBytes("UTF-8"));
				}
			}
			int status = con.getResponseCode();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			// Codes 400 and up are read from the error stream so a refusal's body is still
			// returned; that stream can be null, which the loop treats as an empty body.
			try (InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream()) {
				byte[] b = new byte[4096];
				for (int n; in != null && (n = in.read(b)) > 0;)
					buf.write(b, 0, n);
			}
			// Element 0 is the status as text, for example "404", and element 1 is the body
			// decoded as UTF-8.
			return new String[] { String.valueOf(status), buf.toString("UTF-8") };
		} finally {
			con.disconnect();
		}
	}
}
