/*
 * Reads records from the tp_terraria_hcb table through a DBHelper singleton and returns them as
 * TrlyData objects. The private constructor, reached only through getInstance, sets up the helper,
 * asks it to create the database and opens a readable connection. Each query method then opens a
 * fresh readable connection into the shared db field and runs one select inside a transaction. It
 * copies every column into TrlyData. In a finally block it ends the transaction and closes that
 * connection, so no connection stays open between calls.
 */
package cn.lorvaria.terrariaassist.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.lorvaria.terrariaassist.data.TrlyData;
import cn.lorvaria.terrariaassist.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SqliteDao {

	/** 上下文对象 */
	private final Context mContext;

	/**
	 * Created on the first getInstance call, with that call's context, and reused afterwards.
	 */
	private static SqliteDao sqliteDao;

	/**
	 * Reassigned at the start of each query method and closed in its finally. The first query
	 * replaces the connection opened by the constructor.
	 */
	private SQLiteDatabase db;

	private static DBHelper openHelper;
	/**
	 * 私有构造函数
	 * 
	 * @param context
	 */
	private SqliteDao(Context context) {
		// 初始化成员变量
		this.mContext = context;
		if (openHelper == null) {
			DBHelper.init(mContext);
			openHelper = DBHelper.getInstance();
		}
		// 创建数据库
		try {
			// An IOException here is only printed; construction goes on and opens the database
			// below anyway.
			openHelper.createDataBase();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		db = openHelper.getReadableDatabase();
	}

	public static SqliteDao getInstance(Context context) {
		if (sqliteDao == null) {
			sqliteDao = new SqliteDao(context);
		}
		return sqliteDao;
	}
	/**
	 * 获取数据
	 * @param type
	 * @return
	 */
	public List<TrlyData> getHcbDatas(int type) {
		// A new readable connection is needed on each call, because the previous call's finally
		// closed the one held in db.
		db = openHelper.getReadableDatabase();
		// The transaction is begun outside the try; the finally ends it and closes the database
		// whether the query succeeds or fails.
		db.beginTransaction();
		List<TrlyData> result = new ArrayList<TrlyData>();
		try {
			// The int type is concatenated into the SQL. Rows come back in ascending id order, and
			// a type with no rows gives an empty list.
			Cursor c = db
					.rawQuery(
							"select id, name, icon, type, component, property, remarks, senddate, pubdate, uid, uuid from tp_terraria_hcb where type = "
									+ type + " order by id", new String[] {});
			TrlyData data;
			while (c.moveToNext()) {
				data = new TrlyData();
				data.setId(c.getInt(c.getColumnIndex("id")));
				data.setName(c.getString(c.getColumnIndex("name")));
				data.setComponent(c.getString(c.getColumnIndex("component")));
				data.setProperty(c.getString(c.getColumnIndex("property")));
				data.setRemarks(c.getString(c.getColumnIndex("remarks")));
				data.setIcon(c.getString(c.getColumnIndex("icon")));
				data.setType(c.getInt(c.getColumnIndex("type")));
				data.setSenddata(c.getInt(c.getColumnIndex("senddate")));
				data.setPubdata(c.getInt(c.getColumnIndex("pubdate")));
				data.setUid(c.getInt(c.getColumnIndex("uid")));
				data.setUuid(c.getInt(c.getColumnIndex("uuid")));
				result.add(data);
			}
			c.close();
			db.setTransactionSuccessful(); // 由事务标志决定是提交事务，还是回滚事务
			// The finally still runs before the caller receives result, ending the transaction and
			// closing db.
			return result;
		} catch (Exception e) {
			LogUtil.error(e);
		} finally {
			db.endTransaction(); // 处理完成
			db.close();
		}
		// Reached only after an exception; it returns the rows read before it.
		return result;
	}

	/**
	 * 获取查询数据
	 * @param str
	 * @return
	 */
	public List<TrlyData> queryNameDatas(String str) {
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		List<TrlyData> result = new ArrayList<TrlyData>();
		try {
			// The term is wrapped in % and bound as a parameter, so it matches names that contain
			// it anywhere. For example, str "ore" matches a name such as "Iron ore".
			Cursor c = db
					.rawQuery(
							"select id, name, icon, type, component, property, remarks, senddate, pubdate, uid, uuid from tp_terraria_hcb where name like ? order by id",
							new String[] { "%" + str + "%" });
			TrlyData data;
			while (c.moveToNext()) {
				data = new TrlyData();
				data.setId(c.getInt(c.getColumnIndex("id")));
				data.setName(c.getString(c.getColumnIndex("name")));
				data.setComponent(c.getString(c.getColumnIndex("component")));
				data.setProperty(c.getString(c.getColumnIndex("property")));
				data.setRemarks(c.getString(c.getColumnIndex("remarks")));
				data.setIcon(c.getString(c.getColumnIndex("icon")));
				data.setType(c.getInt(c.getColumnIndex("type")));
				data.setSenddata(c.getInt(c.getColumnIndex("senddate")));
				data.setPubdata(c.getInt(c.getColumnIndex("pubdate")));
				data.setUid(c.getInt(c.getColumnIndex("uid")));
				data.setUuid(c.getInt(c.getColumnIndex("uuid")));
				result.add(data);
			}
			c.close();
			db.setTransactionSuccessful(); // 由事务标志决定是提交事务，还是回滚事务
			return result;
		} catch (Exception e) {
			LogUtil.error(e);
		} finally {
			db.endTransaction(); // 处理完成
			db.close();
		}
		return result;
	}
	/**
	 *  获取数据
	 * @param id
	 * @return
	 */
	public TrlyData getById(int id) {
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		// Created before the query, so an id with no row returns this object with none of its
		// setters called.
		TrlyData data = new TrlyData();
		try {
			Cursor c = db
					.rawQuery(
							"select id, name, icon, type, component, property, remarks, senddate, pubdate, uid, uuid from tp_terraria_hcb where id = "
									+ id, new String[] {});
			// If several rows shared the id, each would overwrite the fields and the last one read
			// would win.
			while (c.moveToNext()) {
				data.setId(c.getInt(c.getColumnIndex("id")));
				data.setName(c.getString(c.getColumnIndex("name")));
				data.setComponent(c.getString(c.getColumnIndex("component")));
				data.setProperty(c.getString(c.getColumnIndex("property")));
				data.setRemarks(c.getString(c.getColumnIndex("remarks")));
				data.setIcon(c.getString(c.getColumnIndex("icon")));
				data.setType(c.getInt(c.getColumnIndex("type")));
				data.setSenddata(c.getInt(c.getColumnIndex("senddate")));
				data.setPubdata(c.getInt(c.getColumnIndex("pubdate")));
				data.setUid(c.getInt(c.getColumnIndex("uid")));
				data.setUuid(c.getInt(c.getColumnIndex("uuid")));
			}
			c.close();
			db.setTransactionSuccessful(); // 由事务标志决定是提交事务，还是回滚事务
			return data;
		} catch (Exception e) {
			LogUtil.error(e);
		} finally {
			db.endTransaction(); // 处理完成
			db.close();
		}
		// Reached after an exception; it returns the object with whatever fields were set before
		// it.
		return data;
	}
}
