/*
 * Stores and reads rows of the adverdata table, and reads the collect table, through a
 * CollectDBHelper kept in a static field. Each method asks the helper for a connection in read or
 * write mode, wraps its SQL in a transaction, and hands the connection back through closeDataBase
 * in the same mode. CollectDBHelper.init creates its helper only once, so this class and the other
 * DAOs built on it share one helper. They also share the flag that makes reads wait while a write
 * is open.
 */
package cn.lorvaria.terrariaassist.sqlite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.lorvaria.terrariaassist.data.AdverData;
import cn.lorvaria.terrariaassist.data.CollectData;
import cn.lorvaria.terrariaassist.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AddDataDao {
	
	/** 上下文对象 */
	private final Context context;

	/**
	 * Created lazily by getInstance. The constructor is public, so other instances can exist, but
	 * they all share openHelper.
	 */
	private static AddDataDao addDataDao;

	private static CollectDBHelper openHelper;

	public AddDataDao(Context context) {
		this.context = context;
		// Only the first construction sets up the helper; later instances reuse it whatever
		// context they pass.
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
	public static AddDataDao getInstance(Context context) {
		if (addDataDao == null) {
			// The context from the first call is kept; contexts passed on later calls are ignored.
			addDataDao = new AddDataDao(context);
		}
		return addDataDao;
	}
	/**
	 * 获得数据列表
	 * 
	 * @return
	 */
	@SuppressLint("NewApi")
	public List<AdverData> getCollectList(String litpic) {
		// 获取原生数据集合
		List<AdverData> datalist = new ArrayList<AdverData>();
		try {
			// Every ReadDB acquisition must be paired with closeDataBase(ReadDB) or the reader
			// count stays raised; if an exception is thrown before closeDataBase, that pairing is
			// skipped.
			SQLiteDatabase dataBase = openHelper
					.getDataBase(CollectDBHelper.ReadDB);
			// The transaction only wraps a read, so committing it below changes no rows.
			dataBase.beginTransaction(); // 手动设置开始事务
			Cursor cursor = dataBase
					.rawQuery(
							"select aid, url, litpic, name, token,status from adverdata where litpic=?",
							new String[] { litpic });
			while (cursor.moveToNext()) {
				AdverData data = new AdverData();
				data.setAid(cursor.getInt(cursor.getColumnIndex("aid")));
				data.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				data.setLitpic(cursor.getString(cursor.getColumnIndex("litpic")));
				data.setName(cursor.getString(cursor.getColumnIndex("name")));
				data.setToken(cursor.getString(cursor.getColumnIndex("token")));
				data.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				datalist.add(data);
			}
			cursor.close();
			dataBase.setTransactionSuccessful(); // 由事务标志决定是提交事务，还是回滚事务
			dataBase.endTransaction(); // 处理完成
			openHelper.closeDataBase(CollectDBHelper.ReadDB, dataBase);
			return datalist;

		} catch (Exception e) {
			e.toString();
		}
		return datalist;

	}
	/**
	 * 保存广告数据
	 * 
	 * @param data
	 * @param justtype
	 */
	@SuppressLint("NewApi")
	public synchronized void saveAdverData(AdverData data,int justtype) {
		// Write mode sets the helper's exec flag, which stalls ReadDB requests from any DAO until
		// closeDataBase in the finally clears it.
		SQLiteDatabase dataBase = openHelper
				.getDataBase(CollectDBHelper.WritDB);
		try {
			// The status column is filled from justtype, not from data's own status. For example,
			// justtype 2 stores status 2 whatever getStatus returns.
			dataBase.beginTransaction();
			// aid is the primary key, so saving an aid that already exists throws SQLException and
			// the row is not written; the finally still ends the transaction and clears the flag.
			dataBase.execSQL(
					"insert into adverdata(aid, url, litpic, name, token,status) values(?,?,?,?,?,?) ",
					new Object[] { data.getAid(),
							data.getUrl(), data.getLitpic(),
							data.getName(), data.getToken(),justtype});
			dataBase.setTransactionSuccessful();
		} catch (SQLException e) {
			e.toString();
		} finally {
			dataBase.endTransaction();
			openHelper.closeDataBase(CollectDBHelper.WritDB, dataBase);
		}

	}
	/**
	 * 删除广告数据
	 * 
	 * @param aid
	 */
	public void delete(int aid) {
		try {
			SQLiteDatabase sqLiteDatabase = openHelper
					.getDataBase(CollectDBHelper.WritDB);
			sqLiteDatabase.beginTransaction();
			try {
				// The int aid is built straight into the SQL text. An aid with no row deletes
				// nothing, and the transaction still commits.
				sqLiteDatabase.execSQL("delete from adverdata where aid = "
						+ aid);
				sqLiteDatabase.setTransactionSuccessful();
			} finally {
				sqLiteDatabase.endTransaction();
			}
			// Reached only when the delete returns normally. A thrown SQLException passes through
			// the inner finally to the catch and skips this release.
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
			// Reads from the collect table, not adverdata. aid is its primary key, so the list
			// holds at most one row.
			Cursor cursor = dataBase
					.rawQuery(
							"select aid, title, shorttitle, desc, pubdate, litpic, arcurl,collecttype from collect where aid="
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
				datalist.add(data);
			}
			cursor.close();
			dataBase.setTransactionSuccessful();
			dataBase.endTransaction(); // 处理完成
			openHelper.closeDataBase(CollectDBHelper.ReadDB, dataBase);

		} catch (Exception e) {
			e.toString();
		}
		// When nothing matches or any step above throws, this returns an empty or partly filled
		// list rather than null.
		return datalist;
	}


}
