package sys.offline.dao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Acesso ao banco local SysSurvey.db, que cria todas as tabelas de SYS_DB; cada instância cuida de uma tabela. */
public abstract class DatabaseHandler extends SQLiteOpenHelper {

	protected final SYS_DB tabela;

	public DatabaseHandler(Context context, SYS_DB tabela) {
		super(context, "SysSurvey.db", null, 1);
		this.tabela = tabela;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (SYS_DB t : SYS_DB.values())
			db.execSQL("CREATE TABLE " + t + " (" + t.colunas + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int versaoAntiga, int versaoNova) {
	}

	public void deletarTodos() {
		try {
			getWritableDatabase().delete(tabela.toString(), null, null);
		} finally {
			close();
		}
	}
}
