package cn.lorvaria.terrariaassist.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns terrariacomposbox.db, with hand-made reader counting and a write flag layered on top of
 * SQLiteOpenHelper.
 */
public class CollectDBHelper extends SQLiteOpenHelper {

	private static final String DBNAME = "terrariacomposbox.db";
	private static final int VERSION = 1;
	private static CollectDBHelper helper;

	/**
	 * Must run before getInstance, otherwise getInstance returns null; later calls ignore their
	 * context.
	 */
	public static void init(Context context) {
		if (helper == null) {
			helper = new CollectDBHelper(context);
		}
	}

	public static CollectDBHelper getInstance() {
		return helper;
	}


	private CollectDBHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Both tables are created here only; with VERSION 1 and an empty onUpgrade, any schema
		// change also needs a version bump and upgrade code.
		db.execSQL("CREATE TABLE IF NOT EXISTS adverdata (aid integer primary key , "
				+ "url varchar(200), litpic varchar(200), name varchar(100), token varchar(100),status integer)");
		db.execSQL("CREATE TABLE IF NOT EXISTS collect (aid integer primary key , "
				+ "title varchar(100), shorttitle varchar(100), desc varchar(100), pubdate varchar(100), litpic varchar(100), arcurl varchar(100), collecttype integer)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
	public synchronized void close() {  
	     super.close();  
	}

	public static final int ReadDB = 0x01;
	public static final int WritDB = 0x02;
	
	// 同步锁：执行事务时独占数据库 (volatile: readers poll it under another lock than the one
	// that clears it)
	private volatile boolean isLockByExec = false;
	// 统计读取连接数锁：保证在读数据释放资源的时候互斥访问计数器
	private int readerCount = 0;
	/**
	 * The acquire and release paths lock different objects, so the two fields are not guarded by a
	 * common lock.
	 */
	public byte[] getConnKey = new byte[0];
	public byte[] closeConnKey = new byte[0];

	public SQLiteDatabase getDataBase(int DB_MODE) {
		synchronized (getConnKey) {
			SQLiteDatabase db = null;
			switch (DB_MODE) {
			case ReadDB:
				// Readers poll every 100 ms while a writer holds the flag; since this happens
				// inside the getConnKey lock, other acquirers block too.
				while (isLockByExec) { // 如果正在执行事务，则读取操作阻塞，否则增加读取连接数
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {

					}
				}
				readerCount++;
				db = super.getReadableDatabase(); // 使用Open SQLite Helper的getReadableDatabase()方法
				break;
			case WritDB:
				// Writers do not wait for readerCount to reach zero, so a writer can start while
				// reads are still running.
				isLockByExec = true; // 如果执行事务，则对数据库加锁
				db = super.getWritableDatabase(); // 使用Open SQLite Helper的getWritableDatabase()方法
				break;
			}
			getConnKey.notifyAll();
			return db;
		}

	}

	public void closeDataBase(int DB_MODE, SQLiteDatabase db) {
		synchronized (closeConnKey) {
			switch (DB_MODE) { // 统计读取连接数--
			case ReadDB:
				// Nothing else reads readerCount; it only counts open readers.
				readerCount--;
				break;
			case WritDB:
				isLockByExec = false;
				break;
			}
			closeConnKey.notifyAll();
		}
	}


	@Override
	public void onOpen(SQLiteDatabase db) {  
	     super.onOpen(db);  
	}

}
