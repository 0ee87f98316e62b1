/*
 * Pairs a local table name with a timestamp, which TabelasDB stores keyed by that name.
 */
package model.business.sistema;

import java.sql.Timestamp;

public class Tabelas {

	private String tabela;
	private Timestamp dataHora;

	public Tabelas(String tabela, Timestamp dataHora) {
		this.tabela = tabela;
		this.dataHora = dataHora;
	}

	public String getTabela() { return tabela; }
	public Timestamp getDataHora() { return dataHora; }
}
