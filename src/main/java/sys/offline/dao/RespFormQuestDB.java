/*
 * Stores each answer as one row of SV_RESP_FORM_QUEST and lists the rows back as RespFormQuest
 * objects in id order. The generated id becomes the answer's id.
 */
package sys.offline.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.sql.Timestamp;
import java.util.ArrayList;

import model.business.survey.RespFormQuest;

import sys.offline.dao.db.DatabaseHandler;
import sys.offline.dao.db.SYS_DB;

public class RespFormQuestDB extends DatabaseHandler {

	public RespFormQuestDB(Context context) {
		super(context, SYS_DB.SV_RESP_FORM_QUEST);
	}

	public boolean gravar(RespFormQuest r) {
		ContentValues v = new ContentValues();
		v.put("identUsu", r.getIdentUsu());
		// dataHora is stored as Timestamp.toString text, which Timestamp.valueOf in getLista
		// parses back. A null dataHora throws here before anything is written.
		v.put("dataHora", r.getDataHora().toString());
		v.put("idQuest", r.getIdQuest());
		v.put("seqForm", r.getSeqForm());
		v.put("codOpcao", r.getCodOpcao());
		try {
			// insert returns -1 on failure instead of throwing, and that becomes false.
			return getWritableDatabase().insert(tabela.toString(), null, v) != -1;
		} finally {
			close();
		}
	}

	public ArrayList<Object> getLista() {
		ArrayList<Object> lista = new ArrayList<Object>();
		try (Cursor c = getReadableDatabase().rawQuery("SELECT id, identUsu, dataHora, idQuest, seqForm, codOpcao FROM SV_RESP_FORM_QUEST ORDER BY id", null)) {
			while (c.moveToNext()) {
				RespFormQuest r = new RespFormQuest();
				r.setId(c.getInt(0));
				r.setIdentUsu(c.getString(1));
				r.setDataHora(Timestamp.valueOf(c.getString(2)));
				r.setIdQuest(c.getInt(3));
				r.setSeqForm(c.getInt(4));
				r.setCodOpcao(c.getString(5));
				lista.add(r);
			}
		} finally {
			close();
		}
		return lista;
	}
}
