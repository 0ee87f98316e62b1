/*
 * Saves a questionnaire across three linked tables and rebuilds it. gravar inserts the
 * questionnaire row, then each question tagged with that row's generated chave, then each option
 * tagged with its question's chave. get takes that generated chave, not the questionnaire's own
 * id, and reads the rows back in the same nesting. Both methods close the helper when they finish,
 * so each call opens the database again.
 */
package sys.offline.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import model.business.survey.Formulario;
import model.business.survey.Opcao;
import model.business.survey.Questionario;

import sys.offline.dao.db.DatabaseHandler;
import sys.offline.dao.db.SYS_DB;

/** Grava o questionário com seus formulários e opções; get(chave) o remonta, ou null. */
public class QuestionarioDB extends DatabaseHandler {

	public QuestionarioDB(Context context) {
		super(context, SYS_DB.SV_QUESTIONARIO);
	}

	public void gravar(Questionario q) {
		SQLiteDatabase db = getWritableDatabase();
		// If any insertOrThrow throws, setTransactionSuccessful is skipped and endTransaction
		// rolls back every row written so far.
		db.beginTransaction();
		try {
			ContentValues v = new ContentValues();
			v.put("id", q.getId());
			v.put("descricao", q.getDescricao());
			// The returned row id is the chave that the question rows point to and that get later
			// expects.
			long chave = db.insertOrThrow("SV_QUESTIONARIO", null, v);
			for (Formulario f : q.getFormularios()) {
				v = new ContentValues();
				v.put("chaveQuest", chave);
				v.put("sequencial", f.getSequencial());
				v.put("texto", f.getTexto());
				long chaveForm = db.insertOrThrow("SV_FORMULARIO", null, v);
				for (Opcao o : f.getOpcoes()) {
					v = new ContentValues();
					v.put("chaveForm", chaveForm);
					v.put("codOpcao", o.getCodOpcao());
					v.put("descricao", o.getDescricao());
					db.insertOrThrow("SV_OPCAO", null, v);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			close();
		}
	}

	public Object get(int chave) {
		SQLiteDatabase db = getReadableDatabase();
		try (Cursor c = db.rawQuery("SELECT id, descricao FROM SV_QUESTIONARIO WHERE chave = ?", new String[] { String.valueOf(chave) })) {
			if (!c.moveToFirst())
				return null;
			Questionario q = new Questionario();
			q.setId(c.getInt(0));
			q.setDescricao(c.getString(1));
			// Questions return sorted by sequencial, and the insert key breaks ties, so equal
			// numbers keep their saved order.
			try (Cursor f = db.rawQuery("SELECT chave, sequencial, texto FROM SV_FORMULARIO WHERE chaveQuest = ? ORDER BY sequencial, chave", new String[] { String.valueOf(chave) })) {
				while (f.moveToNext()) {
					Formulario form = new Formulario();
					form.setSequencial(f.getInt(1));
					form.setTexto(f.getString(2));
					// f.getString(0) is this question's chave, which links its options; options
					// come back in insert order.
					try (Cursor o = db.rawQuery("SELECT codOpcao, descricao FROM SV_OPCAO WHERE chaveForm = ? ORDER BY chave", new String[] { f.getString(0) })) {
						while (o.moveToNext())
							form.getOpcoes().add(new Opcao(o.getString(0), o.getString(1)));
					}
					q.getFormularios().add(form);
				}
			}
			return q;
		} finally {
			close();
		}
	}
}
