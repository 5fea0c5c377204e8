/*
 * Stores NotificationBean rows in PersonTable, using the writable SQLite database from
 * GvDatabaseHelper. The connection is opened in the constructor and held until closeDB, so all
 * other calls must come before closeDB.
 */
package com.seltalix.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class GvDBManager {
	private GvDatabaseHelper helper;
	private SQLiteDatabase db;	
	public GvDBManager(Context context){
		helper = new GvDatabaseHelper(context);		
		db = helper.getWritableDatabase();
	}
	/**
	 * add notification to table;
	 * @param notifications
	 */
	public void add(List<NotificationBean> notifications){		
		// All inserts share one transaction. If any insert throws, setTransactionSuccessful is
		// skipped and endTransaction rolls back every row from this call.
		db.beginTransaction();
		try{
			for(NotificationBean notification : notifications){
			 // null lets SQLite assign the first column. The remaining values are positional and
			 // must match the table's column order.
			 db.execSQL("INSERT INTO PersonTable VALUES(null, ?, ?, ?,?)"
					 , new Object[]{notification.title, notification.count,notification.delayTime,notification.icon});
	
			}
			 db.setTransactionSuccessful();
		}
		finally{
			 db.endTransaction();
		}
	}
	/**
	 * store count in the delayTime column of rows with the given title
	 * @param notification
	 */

	public void updatecount(NotificationBean notification){
		ContentValues cv = new ContentValues();
		// Every row whose title matches gets the count written into its delayTime column.
		cv.put("delayTime", notification.count);	
		db.update("PersonTable", cv,"title = ?", new String[] { notification.title });
	}

	/**
	 *delete notifications whose delay time is at least the given one;
	 * 
	 */
	public void deleteOldNotifications(NotificationBean notification){
		// The bound value is passed as a string. With delayTime 100, rows with delayTime 100 or
		// more are deleted.
		db.delete("PersonTable", "delayTime >= ?"
				, new String[]{String.valueOf(notification.delayTime)});
	}
	
	public List<NotificationBean> query(){
		ArrayList<NotificationBean> notifications = new ArrayList<NotificationBean>();
		Cursor c = queryTheCursor();
		while (c.moveToNext()) {
			NotificationBean notification = new NotificationBean();
			// Columns are looked up by name, so the order of SELECT * does not matter here.
			notification._id = c.getInt(c.getColumnIndex("_id"));						
			notification.count = c.getString(c.getColumnIndex("count"));
			notification.delayTime= c.getInt(c.getColumnIndex("delayTime"));
			notification.title = c.getString(c.getColumnIndex("title"));	
			notification.icon = c.getInt(c.getColumnIndex("icon"));
			notifications.add(notification);
		}
		c.close();
		return notifications;
	}
	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor queryTheCursor(){
		return db.rawQuery("SELECT * FROM PersonTable", null);
	}
	public void closeDB(){
		db.close();
	}
}
