/*
 * Stores per-name template strings in one SQLite table, person, with an autoincrement id and text
 * columns for name, face and finger. A process-wide instance comes from getInstance, and the
 * public methods key their lookups, updates and deletes on the name column through private
 * helpers. An insert adds a new row each time, so one name can appear in several rows: the query
 * methods read only the first match, while updates and deletes affect all of them.
 */
package com.syrirex.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @filename   : ModelDB.java
 * @function   : 图像模板数据保存类，用于保存数据到本地
 *               {@link #queryAll()}
 *               {@link #queryFace(String)}
 *               {@link #queryFinger(String)}
 *               {@link #addItemFace(String, String)}
 *               {@link #addItemFinger(String, String)}
 *               {@link #updateItemFace(String, String)}
 *               {@link #updateItemFinger(String, String)}
 */

public class ModelDB extends SQLiteOpenHelper {

    private static final int DB_VERSION = 2;
    private static final String DB_NAME = "model.db";
    private static final String DB_TABLE = "person";

    public static final String COLUM_NAME = "name";
    public static final String COLUM_FINGER = "finger";
    public static final String COLUM_FACE = "face";

    /**
     * Shared instance, built from the application context rather than the caller's context.
     */
    private static ModelDB mDb = null;

    public ModelDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * The first call creates the helper; later calls return it and ignore their context.
     */
    public static ModelDB getInstance(Context context){
        if (mDb == null){
            mDb = new ModelDB(context.getApplicationContext());
        }
        return mDb;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        StringBuilder sql = new StringBuilder();

        sql.append("CREATE TABLE ");
        sql.append(DB_TABLE);
        sql.append(" (");
        sql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sql.append(COLUM_NAME);
        sql.append(" TEXT, ");
        sql.append(COLUM_FACE);
        sql.append(" TEXT, ");
        sql.append(COLUM_FINGER);
        sql.append(" TEXT");
        sql.append(")");

        sqLiteDatabase.execSQL(sql.toString());
    }

    /**
     * Empty, so raising DB_VERSION leaves the existing table and its rows unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails; the connection is closed
     * after each write.
     */
    private long insert(ContentValues values){
        SQLiteDatabase db = getWritableDatabase();
        long rowId = db.insert(DB_TABLE, null, values);
        db.close();
        return rowId;
    }

    private int update(String key, ContentValues values){
        SQLiteDatabase db = getWritableDatabase();
        int num = db.update(DB_TABLE, values, COLUM_NAME + "=?", new String[]{key});
        db.close();
        return num;
    }

    /**
     * Returns an open cursor over all rows with this name; callers must close it.
     */
    private Cursor query(String key){
        SQLiteDatabase db = getReadableDatabase();
        return db.query(DB_TABLE, null, ModelDB.COLUM_NAME + "=?", new String[]{key}, null, null, null);
    }

    /**
     * A null name removes every row in the table; returns the number of rows removed.
     */
    private int delete(String name){
        SQLiteDatabase db = getWritableDatabase();

        int num;

        if (name != null){
            num = db.delete(DB_TABLE, COLUM_NAME + "=?", new String[]{name});
        }
        else
        {
            num = db.delete(DB_TABLE, null, null);
        }
        return num;
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor queryAll() {
        SQLiteDatabase db = getReadableDatabase();
        return db.query(DB_TABLE, null, null, null, null, null, null);
    }

    public String queryFinger(String key){
        Cursor cursor = query(key);
        String finger = null;

        // Only the first matching row is read; a name with no rows, or a row whose finger column
        // was never set, yields null.
        if (cursor.getCount() >= 1){
            cursor.moveToFirst();
            finger = cursor.getString(cursor.getColumnIndex(COLUM_FINGER));
        }
        cursor.close();
        return finger;
    }

    public String queryFace(String key){
        Cursor cursor = query(key);
        String face = null;

        if (cursor.getCount() >= 1){
            cursor.moveToFirst();
            face = cursor.getString(cursor.getColumnIndex(COLUM_FACE));
        }
        cursor.close();
        return face;
    }

    public long addItemFinger(String key, String value){
        // A null key or value returns -1 without touching the database, the same value insert
        // gives on failure.
        if ((value == null) || (key == null))  return -1;

        ContentValues values = new ContentValues();
        values.put(COLUM_NAME, key);
        values.put(COLUM_FINGER, value);

        return insert(values);
    }

    public long addItemFace(String key, String value){
        if ((value == null) || (key == null))  return -1;

        ContentValues values = new ContentValues();
        values.put(COLUM_NAME, key);
        values.put(COLUM_FACE, value);

        return insert(values);
    }

    /**
     * Rewrites the finger column of every row with this name and returns how many rows changed, or
     * 0 when none match.
     */
    public int updateItemFinger(String key, String value){
        if ((value == null) || (key == null))  return -1;

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUM_FINGER, value);

        int num = update(key, values);

        db.close();

        return num;
    }

    public int updateItemFace(String key, String value){
        if ((value == null) || (key == null))  return -1;

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUM_FACE, value);

        int num = update(key,values);

        db.close();

        return num;
    }

    public int deleteItem(String name){
        return delete(name);
    }

    /**
     * True when at least one row has this name, whatever its face or finger values.
     */
    public boolean isItemExist(String name){
        Cursor cursor = query(name);
        int num = cursor.getCount();
        cursor.close();

        return num > 0;
    }
}
