/*
 * Holds one log message; toString returns it unchanged, which Sessao.getListaLog relies on.
 */
package model.business.sistema;

public class Log {

	private String mensagem;

	public Log(String mensagem) {
		this.mensagem = mensagem;
	}

	@Override
	public String toString() { return mensagem; }
}
