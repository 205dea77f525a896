/*
 * Holds the schema for the sales_info table and the two steps that create it and rebuild it on a
 * version change. onUpgrade drops the table and calls onCreate, so every stored row is lost
 * whenever the version changes.
 */
package com.sellaza.retailergear.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DBTable {
    /**
     * SQLite autoincrements _ID, and the other three columns are plain nullable text.
     */
    private static final String CREATE_SALES_INFO = "create table " + "sales_info" + "("
            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "title" + " text null,"
            + "description" + " text null,"
            + "date" + " text null"
            + ")";

    String smsCode;
    String smsBody;
    String dialCode;
    String operator;
    String details;
    String processType;
    String opPacakge;

    public static void onCreate(SQLiteDatabase database){

        database.execSQL(CREATE_SALES_INFO);

    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion){
        Log.e(DBTable.class.getName(),"Upgrading database from version "
                + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        // IF EXISTS keeps the drop from failing when the table was never created.
        database.execSQL("DROP TABLE IF EXISTS sales_info");
        onCreate(database);
    }
}
