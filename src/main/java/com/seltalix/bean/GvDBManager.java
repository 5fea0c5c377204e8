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
	 * @param persons
	 */
	public void add(List<NotificationBean> persons){		
		// All rows go in one transaction, so a failure on any row leaves none inserted.
		db.beginTransaction();
		try{
			for(NotificationBean person : persons){
			 // The null first value lets the database assign the id column.
			 db.execSQL("INSERT INTO PersonTable VALUES(null, ?, ?, ?,?)"
					 , new Object[]{person.title, person.count,person.delayTime,person.icon});
	
			}
			 db.setTransactionSuccessful();
		}
		finally{
			 db.endTransaction();
		}
	}
	/**
	 * store count in the delayTime column of rows with the given title
	 * @param p
	 */

	public void updatecount(NotificationBean p){
		ContentValues cv = new ContentValues();
		// The count goes into the delayTime column, not count.
		cv.put("delayTime", p.count);	
		db.update("PersonTable", cv,"title = ?", new String[] { p.title });
	}

	/**
	 *delete notifications whose delay time is at least the given one;
	 * 
	 */
	public void deleteOldPerson(NotificationBean p){
		// Rows whose delayTime equals the given one are deleted too.
		db.delete("PersonTable", "delayTime >= ?"
				, new String[]{String.valueOf(p.delayTime)});
	}
	
	public List<NotificationBean> query(){
		ArrayList<NotificationBean> persons = new ArrayList<NotificationBean>();
		Cursor c = queryTheCursor();
		// The cursor is closed only after a normal loop; an exception while reading leaves it
		// open.
		while (c.moveToNext()) {
			NotificationBean person = new NotificationBean();
			person._id = c.getInt(c.getColumnIndex("_id"));						
			person.count = c.getString(c.getColumnIndex("count"));
			person.delayTime= c.getInt(c.getColumnIndex("delayTime"));
			person.title = c.getString(c.getColumnIndex("title"));	
			person.icon = c.getInt(c.getColumnIndex("icon"));
			persons.add(person);
		}
		c.close();
		return persons;
	}
	public Cursor queryTheCursor(){
		Cursor c = db.rawQuery("SELECT * FROM PersonTable", null);
		return c;
	}
	public void closeDB(){
		db.close();
	}
}
