/*
 * Creates and versions the SQLite file that holds the local notification table PersonTable. When
 * the version rises, the table is dropped and rebuilt, so stored rows are lost.
 */
package com.seltalix.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Database of local notifications; GvDBManager inserts by position, so the column order matters. */
public class GvDatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "GvNotification.db";
	/**
	 * Raising this makes onUpgrade run on existing installs, which empties PersonTable.
	 */
	private static final int DATABASE_VERSION = 1;

	public GvDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The delayTime column holds seconds; GameViewNotificationPushService multiplies it by
		// 1000 to get milliseconds.
		db.execSQL("CREATE TABLE IF NOT EXISTS PersonTable"
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, count TEXT, delayTime INTEGER, icon INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS PersonTable");
		onCreate(db);
	}
}
