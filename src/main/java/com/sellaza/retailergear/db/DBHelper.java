/*
 * Keeps one process-wide SQLiteOpenHelper for retailer.db at version 1 and passes schema creation
 * and upgrades to DBTable. Callers run raw SQL through it: executeQuery returns a cursor from the
 * readable database, and executeDMLQuery runs a statement on the writable one and reports failure
 * as false instead of throwing.
 */
package com.sellaza.retailergear.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * The app's one database. The tables are made by DBTable.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "retailer.db";
    private static final int DATABASE_VERSION = 1;
    private static DBHelper mDBHelper = null;

    private DBHelper(Context context) {
        // The application context is kept, so the singleton does not hold on to the activity that
        // first asked for it.
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * synchronized so two threads calling first at the same moment cannot create two helpers.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (mDBHelper == null) {
            mDBHelper = new DBHelper(context);
        }
        return mDBHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        DBTable.onCreate(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        DBTable.onUpgrade(database, oldVersion, newVersion);
    }

    public Cursor executeQuery(String sql) {
        // The caller owns the returned cursor and must close it.
        return getReadableDatabase().rawQuery(sql, null);
    }

    public boolean executeDMLQuery(String sql) {
        // An empty argument array runs the statement with no bindings.
        return executeDMLQuery(sql, new Object[0]);
    }

    public boolean executeDMLQuery(String sql, Object[] bindArgs) {
        try {
            // execSQL is for statements that return no rows; any exception, from the SQL or the
            // arguments, is logged and turned into false.
            getWritableDatabase().execSQL(sql, bindArgs);
            return true;
        } catch (Exception e) {
            Log.e("DBHelper", "failed: " + e.toString());
            return false;
        }
    }
}
