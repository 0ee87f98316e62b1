/*
 * One question of a questionnaire: position number, text and answer options. The options list
 * exists from construction, so callers add to getOpcoes directly.
 */
package model.business.survey;

import java.util.ArrayList;
import java.util.List;

public class Formulario {

	private int sequencial;
	private String texto;
	private List<Opcao> opcoes = new ArrayList<Opcao>();

	public int getSequencial() { return sequencial; }
	public void setSequencial(int sequencial) { this.sequencial = sequencial; }
	public String getTexto() { return texto; }
	public void setTexto(String texto) { this.texto = texto; }
	public List<Opcao> getOpcoes() { return opcoes; }
}
