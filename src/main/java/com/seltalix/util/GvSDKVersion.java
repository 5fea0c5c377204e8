/*
 * Keeps a list of package names in a local SQLite database holding one table of autoincrement ids
 * and name text. Each write method opens the database, runs one statement and closes it. The
 * cursor query leaves the database open for the caller, while the list query closes it after
 * copying the rows.
 */
package com.seltalix.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class GvSDKVersion extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "MyAppVersionDataBase";  // 資料庫名稱
    private static final String TABLE_NAME   = "MyAppVersion_Table";  // 表格名稱
    // 表格欄位名稱
    public static final String FIELD_id = "_id";
    public static final String FIELD_PACKAGENAME  = "MyAppVersion_PackageName";

    // 建構子
    public GvSDKVersion(Context context) {
        // Version 1; raising DATABASE_VERSION makes onUpgrade drop the table along with every
        // stored name.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // 必須要多載的建立資料表格函式
    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is an autoincrement key, so a deleted id is not handed out again; the name column
        // accepts any text, duplicates included.
        String sql = "CREATE TABLE " + TABLE_NAME + " (" +
                FIELD_id + " INTEGER primary key autoincrement, " +
                FIELD_PACKAGENAME  + " text)";
        db.execSQL(sql);

    }

    // 必須要多載的更新資料庫函式
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    // 新增參數指定的物件
    public long insertData(String packagename) {
        // 建立準備寫入資料的ContentValues物件
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the new row id, or -1 when the insert fails, as SQLiteDatabase.insert does.
        ContentValues cv = new ContentValues();
        // 加入ContentValues物件包裝的新增資料


        cv.put(FIELD_PACKAGENAME, packagename);
        // 執行新增
        long id =db.insert(TABLE_NAME, null, cv);
        db.close();
        return id;
    }

    // 刪除參數指定編號的資料
    public void deleteData(String id) {
        // 刪除條件
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is bound as a parameter; an id with no matching row deletes nothing.
        String where = FIELD_id + " = ?";
        // 刪除的條件參數
        String[] whereValue ={ id };
        // 執行刪除
        db.delete(TABLE_NAME, where, whereValue);
        db.close();
    }

    // 刪除所有資料
    public void deleteAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row, while the autoincrement counter keeps counting
        // up.
        db.delete(TABLE_NAME,null,null);
        db.close();
    }
    // 修改參數指定的資料
    public void updateData(int id, String packagename) {
        SQLiteDatabase db = this.getWritableDatabase();
        // 建立對應的where條件
        String where = FIELD_id + " = ?";
        // A row with no matching id is left alone; nothing is inserted in its place.
        String[] whereValue = {Integer.toString(id)};
        // 使用ContentValues包裝修改後的各欄位資料
        ContentValues cv = new ContentValues();
        cv.put(FIELD_PACKAGENAME, packagename);
        // 執行修改資料
        db.update(TABLE_NAME, cv, where, whereValue);
        db.close();
    }

    public Cursor selectAllData(){

        SQLiteDatabase db = this.getReadableDatabase(); // 讀取資料庫
        // Returns rows in ascending _id order. The database stays open because the cursor reads
        // from it, so the caller must close the cursor.
        return db.query(TABLE_NAME, null, null, null, null, null, FIELD_id);  // 查詢所有資料
    }

    public List<String> selectAllData(int db_column) {
        List<String> labels = new ArrayList<String>();

        String selectQuery = "SELECT  * FROM " + TABLE_NAME;

        SQLiteDatabase db = this.getReadableDatabase(); // 讀取資料庫

        Cursor cursor =  db.rawQuery(selectQuery, null);

        // Walks from the last row to the first, so the list is the reverse of the query order.
        // db_column indexes the SELECT * columns, 0 for _id and 1 for the package name. An empty
        // table gives an empty list.
        if (cursor.moveToLast()) {
            do {
                labels.add(cursor.getString(db_column));
            } while (cursor.moveToPrevious());
        }

        cursor.close();
        db.close();

        return labels;
    }

}
