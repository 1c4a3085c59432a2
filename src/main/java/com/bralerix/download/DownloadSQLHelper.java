/*
 * A process-wide singleton over one table keyed by url; init must run before any other call, save
 * replaces the row of a url already present, and delete removes it. The caller's object is stored
 * as Java-serialized bytes, and reading turns absent or unreadable bytes back into null, so a
 * restored DownloadInfo may lack the object it was saved with. Restored rows start at status
 * PREPARE and percent 0, since neither is stored.
 */
package com.bralerix.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The downloads not yet ended, kept so that they go on after a restart: url, file, type and the
 * caller's object when it is Serializable.
 */
public class DownloadSQLHelper {
    private static final String TABLE = "download_info";
    private static DownloadSQLHelper sInstance;
    private DownloadDBHelper mDBHelper;

    public static synchronized DownloadSQLHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadSQLHelper();
        }
        return sInstance;
    }

    public void init(Context context) {
        mDBHelper = new DownloadDBHelper(context);
    }

    static String getCreateTableSQL() {
        return "CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, save_path TEXT, type INTEGER, download_obj BLOB)";
    }

    public List<DownloadInfo> getDownloadInfos() {
        List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
        // Columns are read by position, so their order must match the CREATE TABLE statement: url,
        // save_path, type, download_obj.
        Cursor cursor = mDBHelper.getReadableDatabase().query(TABLE, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            DownloadInfo info = new DownloadInfo(cursor.getString(0), cursor.getString(1));
            info.setType(cursor.getInt(2));
            info.setDownloadObj(fromBytes(cursor.getBlob(3)));
            infos.add(info);
        }
        cursor.close();
        return infos;
    }

    void save(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("url", info.getUrlStr());
        values.put("save_path", info.getSavePath());
        values.put("type", info.getType());
        values.put("download_obj", toBytes(info.getDownloadObj()));
        // CONFLICT_REPLACE turns a second save of the same url into an update, so Downloader can
        // save on construction and again on each start.
        mDBHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    void delete(String url) {
        mDBHelper.getWritableDatabase().delete(TABLE, "url = ?", new String[]{url});
    }

    private static byte[] toBytes(Object object) {
        // A null or non-serializable object is stored as a null blob.
        if (!(object instanceof Serializable)) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    private static Object fromBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
