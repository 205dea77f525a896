/*
 * Reads and writes rows of the sales_info table through DBHelper, turning them into SalesOffer
 * objects. A single instance is created on the first getInstance call and reused after that, and
 * that first call also creates the shared static mSalesOfferList. Reads go through a cursor that
 * is closed in finally, and writes return the Boolean from DBHelper's DML call. Inserts build
 * their SQL text with quotes doubled, while updates pass their values as bound arguments.
 */
package com.sellaza.retailergear.db;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.sellaza.retailergear.model.SalesOffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppManager {

    private static final String TAG = "AppManager";
    public static ArrayList<SalesOffer> mSalesOfferList;
    private static AppManager mAppManager = null;
    public Context context = null;
    private AppManager(Context c) {

        context = c;

    }

    /**
     * The Context given on the first call is the one kept; later calls return the existing
     * instance and ignore their argument.
     */
    public static AppManager getInstance(Context c) {

        if (mAppManager == null) {

            mAppManager = new AppManager(c);
            mSalesOfferList  = new ArrayList<>();

        }
        return mAppManager;
    }

    // Doubles single quotes so a value cannot break out of its SQL string literal
    private static String escapeSql(String value) {
        // Example: O'Brien becomes O''Brien, which SQLite reads back as O'Brien inside a quoted
        // literal; null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Every row becomes a SalesOffer with an empty fourth value, and the list is sorted by title
     * ignoring case before it is returned; an empty table yields an empty list.
     */
    public ArrayList<SalesOffer> retrieveSalesInfoAll(Context context) {
        ArrayList<SalesOffer> salesOffers = new ArrayList<>();
        if (salesOffers.size() > 0)
            salesOffers.clear();
        Cursor cursor = null;
        try {

            String query = "SELECT * FROM sales_info";
            cursor = DBHelper.getInstance(context).executeQuery(query);

            // moveToFirst is false for an empty result, which skips both the loop and the sort.
            if (cursor.moveToFirst()) {
                do {

                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String description = cursor.getString(cursor.getColumnIndex("description"));
                    String date = cursor.getString(cursor.getColumnIndex("date"));
                    salesOffers.add(new SalesOffer(title, description, date, ""));

                } while (cursor.moveToNext());
                Collections.sort(salesOffers, new SalesInfoSorting());
            }

        } catch (Exception ex) {
            // Any failure, such as a null title during sorting, is printed here, and the rows
            // gathered so far are returned.
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return salesOffers;
    }
    class SalesInfoSorting implements Comparator<SalesOffer> {
        @Override
        public int compare(SalesOffer s1, SalesOffer s2) {

            // Upper-casing both titles makes the order case-insensitive, so "apple" sorts before
            // "Banana"; a null title throws.
            return s1.getTitle().toUpperCase().compareTo(s2.getTitle().toUpperCase());
        }
    }

    /**
     * Removes every row of sales_info and returns whatever success flag DBHelper reports.
     */
    public Boolean DeleteSalesInfoAll(Context context) {
        String sql1 = "DELETE FROM sales_info";
        Log.e("Delete sql", "" + sql1);

        if (DBHelper.getInstance(context).executeDMLQuery(sql1)) {
            Log.e("hes", "inserted");
            return true;
        } else {
            Log.e("hes", "DELETE FROM AppConstants.TABLE_INTERNET_DATA");
            return false;
        }

    }
    public Boolean addSalesInfo(Context context, String title, String description, String date) {
        // Each value is escaped and wrapped in single quotes; a null argument turns into the word
        // null inside quotes, so it is stored as that text rather than as SQL NULL.
        String sql = "INSERT INTO sales_info" +
                "(" +
                "title," +
                "description," +
                "date" +
                ")VALUES(" +
                "'" + escapeSql(title) + "'," +
                "'" + escapeSql(description) + "'," +
                "'" + escapeSql(date) + "'" +

                ")";
        Log.e("Dept info insert sql", "" + sql);

        if (DBHelper.getInstance(context).executeDMLQuery(sql)) {
            Log.e("hes", "inserted");
            return true;
        } else {
            Log.e("hes", sql + " insertion failed");
            return false;
        }
    }
    public Boolean updateSalesInfo(Context context,
                                      String title_new,
                                      String description_new,
                                      String date_new,
                                      String title_old,
                                      String description_old,
                                      String date_old
    ) {
        // Rows are matched on all three old values at once, so every row equal on title,
        // description and date is changed together; because = never matches NULL in SQL, a null
        // old value matches no row.
        String sql = "UPDATE " + "sales_info"
                + " SET "
                + "title" + " = ?,"
                + "description" + " = ?,"
                + "date" + " = ?"
                + " WHERE "
                + "title" + " = ? AND "
                + "description" + " = ? AND "
                + "date" + " = ?";

        Log.e("Dept info insert sql", "" + sql);

        // The six arguments bind to the placeholders in order: the three new values for SET, then
        // the three old values for WHERE.
        if (DBHelper.getInstance(context).executeDMLQuery(sql, new Object[]{title_new, description_new, date_new, title_old, description_old, date_old})) {
            Log.e("05_16_dev", ":sql:" + sql);
            return true;
        } else {
            Log.e("05_16_dev", ":wroooooooooooooooooooooong:" + "UPDATE " + sql + " insertion failed");
            return false;
        }

    }
}
