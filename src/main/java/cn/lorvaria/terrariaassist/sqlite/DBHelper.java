package cn.lorvaria.terrariaassist.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Opens terrariahcb.db, whose table tp_terraria_hcb (the crafting table) is filled from the asset
 * script tp_terraria_hcb.sql the first time createDataBase runs.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DBNAME = "terrariahcb.db";
	private static final int VERSION = 1;
	private static final String TABLE = "tp_terraria_hcb";
	private static final String SCRIPT = "tp_terraria_hcb.sql";

	/**
	 * Null until init runs; getInstance returns this field as it is, so it gives null before init.
	 */
	private static DBHelper helper;

	private final Context context;

	/**
	 * Must run before getInstance; later calls keep the first helper.
	 */
	public static synchronized void init(Context context) {
		if (helper == null) {
			// Keeps the application context, so the singleton does not hold on to the activity
			// that called init.
			helper = new DBHelper(context.getApplicationContext());
		}
	}

	public static DBHelper getInstance() {
		return helper;
	}

	private DBHelper(Context context) {
		super(context, DBNAME, null, VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table is made by createDataBase.
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Creates tp_terraria_hcb and runs the asset script into it, unless the table exists already.
	 */
	public synchronized void createDataBase() throws IOException {
		// The existence check, the creation and the script all run on one writable database.
		SQLiteDatabase db = getWritableDatabase();
		if (tableExists(db)) {
			return;
		}
		// If the script fails, the transaction is never marked successful and the CREATE TABLE is
		// rolled back too, so the next call starts over.
		db.beginTransaction();
		try {
			db.execSQL("CREATE TABLE " + TABLE + " (id integer primary key, name varchar(100), "
					+ "icon varchar(200), type integer, component varchar(200), "
					+ "property varchar(200), remarks varchar(500), senddate integer, "
					+ "pubdate integer, uid integer, uuid integer)");
			runScript(db);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private boolean tableExists(SQLiteDatabase db) {
		// Counts the rows of sqlite_master that name this table; 0 means it has not been made yet.
		Cursor c = db.rawQuery("select count(*) from sqlite_master where type = ? and name = ?",
				new String[] { "table", TABLE });
		try {
			return c.moveToFirst() && c.getInt(0) > 0;
		} finally {
			c.close();
		}
	}

	/** Runs each statement of the script; a statement ends with ';' at the end of a line. */
	private void runScript(SQLiteDatabase db) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getAssets().open(SCRIPT), "UTF-8"));
		try {
			StringBuilder statement = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are trimmed, so '--' comments and a closing ';' are found despite
				// surrounding spaces; a ';' in the middle of a line does not end a statement.
				line = line.trim();
				if (line.length() == 0 || line.startsWith("--")) {
					continue;
				}
				statement.append(line).append('\n');
				if (line.endsWith(";")) {
					db.execSQL(statement.toString());
					statement.setLength(0);
				}
			}
			// A last statement with no closing ';' still runs.
			if (statement.toString().trim().length() > 0) {
				db.execSQL(statement.toString());
			}
		} finally {
			reader.close();
		}
	}
}
