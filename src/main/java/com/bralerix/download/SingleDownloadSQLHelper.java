package com.bralerix.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * How many bytes of each download are in its file, so that a download started again asks only
 * for the rest.
 */
public class SingleDownloadSQLHelper {
    private static final String TABLE = "single_download";
    private static SingleDownloadSQLHelper sInstance;
    private DownloadDBHelper mDBHelper;

    public static synchronized SingleDownloadSQLHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SingleDownloadSQLHelper();
        }
        return sInstance;
    }

    public void init(Context context) {
        mDBHelper = new DownloadDBHelper(context);
    }

    static String getCreateTableSQL() {
        return "CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, done_size INTEGER)";
    }

    /** The bytes of the url already saved, or 0. */
    long getDoneSize(String url) {
        Cursor cursor = mDBHelper.getReadableDatabase().query(TABLE, new String[]{"done_size"}, "url = ?",
                new String[]{url}, null, null, null);
        long done = cursor.moveToFirst() ? cursor.getLong(0) : 0;
        cursor.close();
        return done;
    }

    void save(String url, long doneSize) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("done_size", doneSize);
        mDBHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    void delete(String url) {
        mDBHelper.getWritableDatabase().delete(TABLE, "url = ?", new String[]{url});
    }
}
