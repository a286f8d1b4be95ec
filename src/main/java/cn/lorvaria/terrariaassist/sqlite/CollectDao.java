/*
 * Stores, deletes and reads favourite records in the collect table through the CollectDBHelper
 * singleton that CollectDBHelper.init creates once for every DAO. Reads take the helper in ReadDB
 * mode, which waits while any write holds the exec flag. Saves and deletes take WritDB mode, which
 * sets that flag. Both kinds give the connection back through closeDataBase in the same mode. Each
 * statement runs in its own transaction, and query rows are copied column by column into new
 * CollectData objects.
 */
package cn.lorvaria.terrariaassist.sqlite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.lorvaria.terrariaassist.data.CollectData;
import cn.lorvaria.terrariaassist.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CollectDao
 */
public class CollectDao {
	
	/** 上下文对象 */
	private final Context context;

	/**
	 * Filled on the first getInstance call and returned after that.
	 */
	private static CollectDao collectDao;

	private static CollectDBHelper openHelper;

	public CollectDao(Context context) {
		this.context = context;
		// Only the first construction initialises the shared helper; a context passed later has no
		// effect on it.
		if (openHelper == null) {
			CollectDBHelper.init(context);
			openHelper = CollectDBHelper.getInstance();
		}
	}

	/**
	 * 获得唯一实例对象
	 * @param context
	 * @return
	 */
	public static CollectDao getInstance(Context context) {
		if (collectDao == null) {
			// The first caller's context is the one kept.
			collectDao = new CollectDao(context);
		}
		return collectDao;
	}

	/**
	 * 获得数据列表
	 * 
	 * @return
	 */
	@SuppressLint("NewApi")
	public List<CollectData> getCollectList() {
		// 获取原生数据集合
		List<CollectData> datalist = new ArrayList<CollectData>();
		try {
			// ReadDB has to be released through closeDataBase; an exception before closeDataBase skips
			// that, and the open transaction is never ended.
			SQLiteDatabase dataBase = openHelper
					.getDataBase(CollectDBHelper.ReadDB);
			// The transaction only wraps a read, so committing it changes no rows.
			dataBase.beginTransaction(); // 手动设置开始事务
			Cursor cursor = dataBase
					.rawQuery(
							"select aid, title, shorttitle, desc, pubdate, litpic, arcurl, collecttype from collect ",
							new String[] {});
			// An empty table gives an empty list; errors are caught below and also give
			// whatever was read so far.
			while (cursor.moveToNext()) {
				CollectData data = new CollectData();
				// Columns are fetched by name, so the order of the select list can change freely.
				// A column dropped from that list would make getColumnIndex return -1 for it.
				data.setAid(cursor.getInt(cursor.getColumnIndex("aid")));
				data.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				data.setShortTitle(cursor.getString(cursor
						.getColumnIndex("shorttitle")));
				data.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				data.setPubdate(cursor.getString(cursor.getColumnIndex("pubdate")));
				data.setLitpic(cursor.getString(cursor.getColumnIndex("litpic")));
				data.setArcurl(cursor.getString(cursor.getColumnIndex("arcurl")));
				data.setCollecttype(cursor.getInt(cursor.getColumnIndex("collecttype")));
				datalist.add(data);
			}
			cursor.close();
			dataBase.setTransactionSuccessful(); // 由事务标志决定是提交事务，还是回滚事务
			dataBase.endTransaction(); // 处理完成
			openHelper.closeDataBase(CollectDBHelper.ReadDB, dataBase);
			// Returning here bypasses the fallback return below, which is only reached after an
			// exception.
			return datalist;

		} catch (Exception e) {
			e.toString();
		}
		return datalist;

	}

	/**
	 * 保存收藏数据
	 * 
	 * @param data
	 */
	@SuppressLint("NewApi")
	public synchronized void saveCollectData(CollectData data) {
		// Sets the exec flag until the finally below, which clears it even when the insert fails
		// (for example on a duplicate aid), so later reads do not wait for it.
		SQLiteDatabase dataBase = openHelper
				.getDataBase(CollectDBHelper.WritDB);
		try {
			dataBase.beginTransaction();
			// aid is the primary key of collect, so inserting an aid already present throws
			// SQLException and leaves the table unchanged.
			dataBase.execSQL(
					"insert into collect(aid, title, shorttitle, desc, pubdate, litpic, arcurl, collecttype) values(?,?,?,?,?,?,?,?) ",
					new Object[] { data.getAid(), data.getTitle(),
							data.getShortTitle(), data.getDesc(),
							data.getPubdate(), data.getLitpic(),
							data.getArcurl(),data.getCollecttype()});
			dataBase.setTransactionSuccessful();
		} catch (SQLException e) {
			e.toString();
		} finally {
			dataBase.endTransaction();
			openHelper.closeDataBase(CollectDBHelper.WritDB, dataBase);
		}

	}



	/**
	 * 删除收藏数据
	 * 
	 * @param aid
	 */
	public void delete(int aid) {
		try {
			SQLiteDatabase sqLiteDatabase = openHelper
					.getDataBase(CollectDBHelper.WritDB);
			sqLiteDatabase.beginTransaction();
			try {
				// The int aid is built into the SQL text directly. An aid with no matching row
				// deletes nothing, and the transaction still commits.
				sqLiteDatabase.execSQL("delete from collect where aid = "
						+ aid);
				sqLiteDatabase.setTransactionSuccessful();
			} finally {
				sqLiteDatabase.endTransaction();
			}
			// Runs only if the delete did not throw. An SQLException passes through the inner
			// finally to the catch and skips this release.
			openHelper.closeDataBase(CollectDBHelper.WritDB, sqLiteDatabase);
		} catch (SQLException e) {
			LogUtil.error(e);
		}

	}

	/**
	 * 查询相关的收藏记录
	 * 
	 * @return
	 */
	public List<CollectData> queryCollectData(int aid) {

		// 获取原生数据集合
		List<CollectData> datalist = new ArrayList<CollectData>();
		try {

			SQLiteDatabase dataBase = openHelper
					.getDataBase(CollectDBHelper.ReadDB);
			dataBase.beginTransaction();
			// aid is the table's primary key, so the list holds zero or one CollectData.
			Cursor cursor = dataBase
					.rawQuery(
							"select aid, title, shorttitle, desc, pubdate, litpic, arcurl, collecttype from collect where aid="
									+ aid, new String[] {});
			while (cursor.moveToNext()) {
				CollectData data = new CollectData();
				data.setAid(cursor.getInt(cursor.getColumnIndex("aid")));
				data.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				data.setShortTitle(cursor.getString(cursor
						.getColumnIndex("shorttitle")));
				data.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				data.setPubdate(cursor.getString(cursor.getColumnIndex("pubdate")));
				data.setLitpic(cursor.getString(cursor.getColumnIndex("litpic")));
				data.setArcurl(cursor.getString(cursor.getColumnIndex("arcurl")));
				data.setCollecttype(cursor.getInt(cursor.getColumnIndex("collecttype")));
				datalist.add(data);
			}
			cursor.close();
			dataBase.setTransactionSuccessful();
			dataBase.endTransaction(); // 处理完成
			openHelper.closeDataBase(CollectDBHelper.ReadDB, dataBase);

		} catch (Exception e) {
			e.toString();
		}
		// Returns an empty list when nothing matches or when any step above throws.
		return datalist;
	}
}
