/*
 * An answer option with a code and a description; toString gives the description, so option lists
 * print their labels.
 */
package model.business.survey;

public class Opcao {

	private String codOpcao;
	private String descricao;

	public Opcao(String codOpcao, String descricao) {
		this.codOpcao = codOpcao;
		this.descricao = descricao;
	}

	public String getCodOpcao() { return codOpcao; }
	public String getDescricao() { return descricao; }

	@Override
	public String toString() { return descricao; }
}
