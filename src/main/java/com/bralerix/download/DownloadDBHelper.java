/*
 * Opens the "download_db" SQLite database at schema version 2 and creates the single-download and
 * download tables on a fresh install.
 */
package com.bralerix.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DownloadDBHelper extends SQLiteOpenHelper
{
    private static final String DOWNLOAD_DB_NAME = "download_db";

    private static final int DB_VERSION = 2;

    public DownloadDBHelper(Context context)
    {
        super(context, DOWNLOAD_DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(SingleDownloadSQLHelper.getCreateTableSQL());
        db.execSQL(DownloadSQLHelper.getCreateTableSQL());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Moving from version 1 adds only the DownloadSQLHelper table, so version 1 held only the
        // single-download table; any other version pair leaves the schema as it is.
        if (oldVersion == 1 && newVersion == 2)
        {
            db.execSQL(DownloadSQLHelper.getCreateTableSQL());
        }
    }
}
