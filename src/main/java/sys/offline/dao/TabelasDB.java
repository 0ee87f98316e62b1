/*
 * Keeps one timestamp per table name in TABELAS. replace overwrites an existing row with the same
 * name because tabela is the primary key, and a null timestamp is stored as NULL.
 */
package sys.offline.dao;

import android.content.ContentValues;
import android.content.Context;

import model.business.sistema.Tabelas;

import sys.offline.dao.db.DatabaseHandler;
import sys.offline.dao.db.SYS_DB;

public class TabelasDB extends DatabaseHandler {

	public TabelasDB(Context context) {
		super(context, SYS_DB.TABELAS);
	}

	public void gravar(Tabelas t) {
		ContentValues v = new ContentValues();
		v.put("tabela", t.getTabela());
		v.put("dataHora", t.getDataHora() == null ? null : t.getDataHora().toString());
		try {
			getWritableDatabase().replace(tabela.toString(), null, v);
		} finally {
			close();
		}
	}
}
