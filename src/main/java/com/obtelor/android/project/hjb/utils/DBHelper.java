/*
 * Keeps received messages in one SQLite table named message, with an integer _id key and every
 * other column stored as VARCHAR text. Messages are inserted with addMessage, listed newest first
 * by query, marked read by update, removed by delMessage and counted as unread by
 * getUnReadRecordNums. query returns each row as a map keyed by the column constants plus
 * msg_db_id, and that _id is what update and delMessage take. Every method goes through
 * getWritableDatabase, so whichever method is called first opens the database and lets
 * SQLiteOpenHelper run onCreate or onUpgrade.
 */
package com.obtelor.android.project.hjb.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
	public static final String TB_NAME = "message";
	public static final String ID = "_id";
	public static final String MSG_ID = "msg_id";
	public static final String MSG_TITLE = "msg_title";
	public static final String MSG_TIME = "msg_time";
	public static final String MSG_SUB_TITLE = "msg_sub_title";
	public static final String MSG_CATEGORY = "msg_category";
	public static final String MSG_CONTENT = "msg_content";
	public static final String MSG_URL = "msg_url";
	public static final String MSG_FLAG_READED = "msg_flag_readed";

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// A version higher than the one stored on the device makes SQLiteOpenHelper call onUpgrade
		// on the next open.
		super(context, name, factory, version);
	}
	
	//关闭数据库
	public void Close(){
		// Closes the database the helper holds. A later getWritableDatabase call reopens it.
		this.getWritableDatabase().close();
	}
	
	//创建数据库
	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id INTEGER PRIMARY KEY aliases the SQLite rowid, so inserts that omit it get the next
		// row number automatically.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME + " (" + ID + " INTEGER PRIMARY KEY," + MSG_ID + " VARCHAR," + MSG_TITLE
				+ " VARCHAR," + MSG_TIME + " VARCHAR," + MSG_SUB_TITLE + " VARCHAR," + MSG_CATEGORY + " VARCHAR," + MSG_CONTENT
				+ " VARCHAR," + MSG_URL + " VARCHAR," + MSG_FLAG_READED + " VARCHAR" + ")");
	}

	//升级数据库
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading discards every stored message and recreates the table empty.
		db.execSQL("DROP TABLE IF EXISTS " + TB_NAME);
		onCreate(db);
	}

	// 插入一条消息
	public void addMessage(String parmID, String parmTitle, String parmTime, String parmSubTitle, String prmCategory, String parmContent,
			String parmUrl, String parmFlagRead) {
		ContentValues cv = new ContentValues();// 实例化一个ContentValues用来装载待插入的数据
		cv.put(MSG_ID, parmID);// 添加消息id
		cv.put(MSG_TITLE, parmTitle);// 添加消息title
		cv.put(MSG_TIME, parmTime);// 添加消息创建时间
		cv.put(MSG_SUB_TITLE, parmSubTitle);// 添加消息subTitle
		cv.put(MSG_CATEGORY, prmCategory);// 添加消息category
		cv.put(MSG_CONTENT, parmContent);// 添加消息content
		cv.put(MSG_URL, parmUrl);// 添加消息url
		cv.put(MSG_FLAG_READED, parmFlagRead);// 添加消息是否已读的标识
		// ID is passed as the null-column hack, which only matters for an empty cv. Here all eight
		// message columns are always put, null values included.
		this.getWritableDatabase().insert(TB_NAME, ID, cv);// 执行插入操作
	}
	
	//删除
	public void delMessage(int id)
	{
		// Deletes by the _id value. An id with no matching row deletes nothing.
		this.getWritableDatabase().delete(TB_NAME, ID + " = " + id, null);
	}

	//查询
	public List<HashMap<String, String>> query(int parmStatus) {
		String selection = null;// 查询语句
		String[] selectionArgs = null;// 查询语句参数

		// 根据用户请求的查询条件来生成查询语句
		switch (parmStatus) {
			// 0 returns every message, 1 to 3 filter on a single category string, and 4 matches
			// any of three notification categories. Any other value also leaves the selection null
			// and returns all rows.
			case 0:
				selection = null;
				selectionArgs = null;
				break;
			case 1:
				selection = MSG_CATEGORY + " =?";
				selectionArgs = new String[] { "交易" };
				break;
			case 2:
				selection = MSG_CATEGORY + " =?";
				selectionArgs = new String[] { "活动" };
				break;
			case 3:
				selection = MSG_CATEGORY + " =?";
				selectionArgs = new String[] { "系统" };
				break;
			case 4:
				selection = MSG_CATEGORY + " =? OR " +  MSG_CATEGORY + " =? OR " + MSG_CATEGORY + " =?";
				selectionArgs = new String[] { "通知" ,"返利通知", "档期通知" };
				break;
		}
		
		// 根据查询语句和其参数获取检索到的Cursor
		Cursor c = this.getWritableDatabase().query(TB_NAME, null, selection, selectionArgs, null, null, MSG_TIME + " DESC");
		// 创建一个List用来装载查询到的消息
		List<HashMap<String, String>> msg_list = new ArrayList<HashMap<String, String>>();
		// 下面循环用来获取每行数据的每个属性值并付给每行的每个实体属性
		
		if (c.moveToFirst()) {
			int idxID = c.getColumnIndex(ID);// 获取数据库中数据条目的_ID
			int idxMsgID = c.getColumnIndex(MSG_ID);// 获取数据库中数据条目的消息ID
			int idxMsgTitle = c.getColumnIndex(MSG_TITLE);// 获取数据库中数据条目的消息标题
			int idxMsgTime = c.getColumnIndex(MSG_TIME);// 获取数据库中数据条目的消息的创建时间
			int idxMsgSubTitle = c.getColumnIndex(MSG_SUB_TITLE);// 获取数据库中数据条目的消息的子标题
			int idxMsgCategory = c.getColumnIndex(MSG_CATEGORY);// 获取数据库中数据条目的消息的类别
			int idxMsgContent = c.getColumnIndex(MSG_CONTENT);// 获取数据库中数据条目的消息的内容
			int idxMsgUrl = c.getColumnIndex(MSG_URL);// 获取数据库中数据条目的消息的url地址
			int idxMsgFlagReaded = c.getColumnIndex(MSG_FLAG_READED);// 获取数据库中数据条目的消息的是否已读的标识

			do {
				
				HashMap<String, String> item = new HashMap<String, String>();// 创建一个当前消息的临时对象
				item.put(MSG_ID, c.getString(idxMsgID));
				// Stored as a decimal string. Parsing it back to int and passing it to update or
				// delMessage targets this row.
				item.put("msg_db_id", c.getInt(idxID) + "");// 设置数据库中的_id,为了读取数据后更新已读标记
				item.put(MSG_TITLE, c.getString(idxMsgTitle));// 设置消息标题
				item.put(MSG_TIME, c.getString(idxMsgTime));// 设置消息的创建时间
				item.put(MSG_SUB_TITLE, c.getString(idxMsgSubTitle));// 设置消息的子标题
				item.put(MSG_CATEGORY, c.getString(idxMsgCategory));// 设置消息的类别
				item.put(MSG_CONTENT, c.getString(idxMsgContent));// 设置消息的内容
				item.put(MSG_URL, c.getString(idxMsgUrl));// 设置消息的url地址
				item.put(MSG_FLAG_READED, c.getString(idxMsgFlagReaded));// 设置消息的是否已读的标识
				msg_list.add(item);// 将封装好的消息添加到List中
			} while (c.moveToNext());
		}
		// 操作结束后一定要将Cursor关闭
		c.close();

		return msg_list;// 返回消息列表对象
	}

	/**
	 * 更新信息：根据相应INDEX对某条信息设置为已读
	 * 
	 * @param index
	 */
	public void update(int index) {
		ContentValues cv = new ContentValues();// 实例化ContentValues
		// Marks a message read by writing 1, while getUnReadRecordNums counts rows whose flag
		// compares equal to 0.
		cv.put(MSG_FLAG_READED, "1");// 添加要更改的字段及内容
		String where = ID + "=?";// 更新条件
		String[] whereValue = { String.valueOf(index) };// 查询条件的参数
		this.getWritableDatabase().update(TB_NAME, cv, where, whereValue);// 执行修改
	}
	
	/**
	 * 获取未读记录条数
	 * 
	 * @return 未读记录数
	 */
	public int getUnReadRecordNums() {

		// Fetches the matching rows only to take their count, then closes the cursor.
		Cursor c = this.getWritableDatabase().query(TB_NAME, null, MSG_FLAG_READED + "=0", null, null, null, null);
		int recordNums = c.getCount();
		c.close();
		return recordNums;

	}
}
