/*
 * Keeps process-wide session state in static fields: terminal id, server, port and logged user,
 * plus one log list shared by every caller. The values last only as long as the process.
 */
package model.business.usuario;

import java.util.ArrayList;

import model.business.sistema.Log;

public class Sessao {

	private static String idTerminal = null;
	private static String servidor = null;
	private static String porta = null;
	private static String usuarioLogado = null;
	private static ArrayList<Log> log = new ArrayList<Log>();

	public static String getIdTerminal() { return idTerminal; }
	public static void setIdTerminal(String id) { idTerminal = id; }
	public static String getServidor() { return servidor; }
	public static void setServidor(String s) { servidor = s; }
	public static String getPorta() { return porta; }
	public static void setPorta(String p) { porta = p; }
	public static String getUsuarioLogado() { return usuarioLogado; }
	public static ArrayList<Log> getLog() { return log; }

	/**
	 * Copies each entry's text into a new array sized to the list, so an empty log yields an empty
	 * array rather than null.
	 */
	public static String[] getListaLog() {
		String[] lista = new String[log.size()];
		for (int i = 0; i < lista.length; i++)
			lista[i] = log.get(i).toString();
		return lista;
	}
}
