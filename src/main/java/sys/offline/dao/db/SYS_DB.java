/*
 * DatabaseHandler.onCreate uses each constant's name as a table name and colunas as its column
 * list. The INTEGER PRIMARY KEY columns receive SQLite's generated row ids.
 */
package sys.offline.dao.db;

/** As tabelas do banco local e suas colunas. */
public enum SYS_DB {
	TABELAS("tabela TEXT PRIMARY KEY, dataHora TEXT"),
	SV_QUESTIONARIO("chave INTEGER PRIMARY KEY, id INTEGER, descricao TEXT"),
	SV_FORMULARIO("chave INTEGER PRIMARY KEY, chaveQuest INTEGER, sequencial INTEGER, texto TEXT"),
	SV_OPCAO("chave INTEGER PRIMARY KEY, chaveForm INTEGER, codOpcao TEXT, descricao TEXT"),
	SV_RESP_FORM_QUEST("id INTEGER PRIMARY KEY, identUsu TEXT, dataHora TEXT, idQuest INTEGER, seqForm INTEGER, codOpcao TEXT");

	final String colunas;

	SYS_DB(String colunas) {
		this.colunas = colunas;
	}
}
