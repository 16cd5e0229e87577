/*
 * Reads and updates the bundled quotes SQLite database. Each method builds a DatabaseHelper, calls
 * createDataBase so the asset copy exists, opens the shared static connection with openDataBase,
 * runs one query and closes the connection again. Rows from quotes become StatusItem objects whose
 * status and category text are decrypted through Utils.get. getAllQuotes chooses a query and an
 * ordering from STATUS_TYPE. Category 35 is hidden from the category list, and its quotes are
 * returned by getStatusByCategoryID(32).
 */
package com.brararex.social.status.collections.dbutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brararex.social.status.collections.model.CategoryItem;
import com.brararex.social.status.collections.model.StatusItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DbUtils {

    private Context c;

    public DbUtils(Context c) {
        this.c = c;
    }

    /**
     * Toggles the favourite flag rather than setting it: an item that is currently a favourite
     * gets 0, any other item gets 1. Returns true only when the update matched a row. A
     * non-numeric id throws NumberFormatException, which is caught, so the method returns false.
     */
    public boolean addToFavourite(StatusItem quotes) {
        DatabaseHelper dbHelper = new DatabaseHelper(c);
        try {
            int id = Integer.parseInt(quotes.getId());
            dbHelper.createDataBase();
            SQLiteDatabase _database = dbHelper.openDataBase();


            int fav = quotes.isFavourite() ? 0 : 1;
            ContentValues cv = new ContentValues();
            cv.put("favourite", fav);

            // id is a parsed int, so the where clause is always numeric, for example "_id=42".
            int up = _database.update("quotes", cv, "_id" + "=" + id, null);
            dbHelper.closedatabase();
            if (up > 0) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after a failure. The earlier close makes this one a no-op, because
            // closedatabase checks isOpen first.
            dbHelper.closedatabase();

        }
        return false;
    }

    /**
     * Reads the columns by index: 1 as the id, 2 as the name and 3 as the third constructor value.
     * Rows with a negative column 3 are dropped. Any exception is swallowed, and the categories
     * collected up to that point are returned.
     */
    public List<CategoryItem> getCategories() {

        List<CategoryItem> list = new ArrayList<CategoryItem>();
        DatabaseHelper mDbHelper = new DatabaseHelper(c);


        try {
            mDbHelper.createDataBase();
            SQLiteDatabase myDatabase = mDbHelper.openDataBase();

            Cursor cursor = myDatabase.rawQuery("select * from categories", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int j = 0; j < cursor.getCount(); j++) {

                    if (cursor.getInt(3) >= 0) {

                        // This path skips the moveToNext at the end of the loop, so it must
                        // advance the cursor itself, or the same row would be read again.
                        if (cursor.getInt(1) == 35) {
                            cursor.moveToNext();
                            continue;
                        }
                        list.add(new CategoryItem(cursor.getInt(1), cursor.getString(2), cursor.getInt(3)));
                    }

                    cursor.moveToNext();
                }
            }

            cursor.close();
            // This closes the shared static connection directly. openDataBase reopens it on the
            // next call because it checks isOpen.
            myDatabase.close();

        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Case 1 returns the table order, 2 a shuffled order, 3 the list sorted by status text, 4 the
     * favourites only and 5 the favourites sorted. getStatus returns an empty list on failure
     * rather than null, so every case yields a list.
     */
    public List<StatusItem> getAllQuotes(STATUS_TYPE type) {
        List<StatusItem> quotes = null;
        switch (type.getType()) {
            case 1:
                quotes = getStatus("select * from quotes");
                break;
            case 2:
                quotes = getStatus("select * from quotes");
                Collections.shuffle(quotes);
                break;
            case 3:
                quotes = getStatus("select * from quotes");
                Collections.sort(quotes, new SortComparator());
                break;
            case 4:
                quotes = getStatus("select * from quotes where favourite=1");
                break;
            case 5:
                quotes = getStatus("select * from quotes where favourite=1");
                if (quotes != null && quotes.size() > 0)
                    Collections.sort(quotes, new SortComparator());
                break;

        }
        return quotes;
    }

    /**
     * Static so that callers without a DbUtils instance can use it. Returns 0 if the query fails
     * or yields no row.
     */
    public static int getFavouriteCount(Context c) {


        DatabaseHelper dbOpenHelper = new DatabaseHelper(c);
        int count = 0;
        try {
            dbOpenHelper.createDataBase();
            SQLiteDatabase myDataBase = dbOpenHelper.openDataBase();
            Cursor cc = myDataBase
                    .rawQuery("Select count(*) from quotes where favourite=1", null);

            if (cc.getCount() > 0) {
                cc.moveToFirst();
                count = cc.getInt(0);
            }
            cc.close();
            myDataBase.close();
            dbOpenHelper.closedatabase();
        } catch (Exception e) {
        } finally {
            dbOpenHelper.closedatabase();
        }


        return count;
    }

    /**
     * Maps column 0 to the id, 2 to the category name, 3 to the status text and 4 to the favourite
     * flag. Any exception stops the loop, and the rows read so far are returned.
     */
    private List<StatusItem> getStatus(String query) {

        List<StatusItem> list = new ArrayList<StatusItem>();
        DatabaseHelper mDbHelper = new DatabaseHelper(c);


        try {
            mDbHelper.createDataBase();
            SQLiteDatabase myDatabase = mDbHelper.openDataBase();

            Cursor cursor = myDatabase.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int j = 0; j < cursor.getCount(); j++) {
                    StatusItem item = new StatusItem();
                    item.setId(cursor.getString(0));
                    item.setStatus(Utils.get(cursor.getString(3)));
                    item.setCategoryName(Utils.get(cursor.getString(2)));
                    // Only the text "1" marks a favourite. A null or non-numeric value throws,
                    // which ends reading at this row.
                    item.setFavourite((Integer.parseInt(cursor.getString(4)) == 1));
                    list.add(item);

                    cursor.moveToNext();
                }

            }

            cursor.close();
            myDatabase.close();
            Log.e("size",""+list.size());
            mDbHelper.closedatabase();

        } catch (Exception e) {
        } finally {
            mDbHelper.closedatabase();
        }


        return list;
    }

    public List<StatusItem> getStatusByCategoryID(int catId) {

        List<StatusItem> list = new ArrayList<StatusItem>();
        // catId is an int, so it is concatenated into the SQL without quoting.
        String id = "" + catId;
        // category 35 is shown together with category 32
        if (catId == 32) {
            // For 32 the clause becomes "categoryId=32 OR categoryId=35".
            id = 32 + " OR categoryId=" + 35;
        }
        DatabaseHelper mDbHelper = new DatabaseHelper(c);


        try {
            mDbHelper.createDataBase();
            SQLiteDatabase myDatabase = mDbHelper.openDataBase();

            Cursor cursor = myDatabase.rawQuery("select * from quotes where categoryId=" + id, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int j = 0; j < cursor.getCount(); j++) {
                    StatusItem item = new StatusItem();
                    item.setId(cursor.getString(0));
                    item.setStatus(Utils.get(cursor.getString(3)));
                    item.setCategoryName(Utils.get(cursor.getString(2)));
                    item.setFavourite((Integer.parseInt(cursor.getString(4)) == 1));
                    list.add(item);
                    cursor.moveToNext();
                }

            }

            cursor.close();
            myDatabase.close();
            Log.e("size",""+list.size());
            mDbHelper.closedatabase();
            // The list is sorted only when loading finished without an exception. A partial list
            // left by a failure is returned in table order.
            if (list.size() > 0)
                Collections.sort(list, new SortComparator());

        } catch (Exception e) {
        } finally {
            mDbHelper.closedatabase();
        }


        return list;
    }

    /**
     * getAllQuotes switches on these numbers, so a new constant also needs a matching case there,
     * or the method returns null.
     */
    public enum STATUS_TYPE {
        ALL(1), SUFFLE(2), SORTED(3), FAVOURITE(4), FAVOURITE_SORTED(5);
        final int type;


        STATUS_TYPE(int type) {
            this.type = type;
        }

        int getType() {
            return type;
        }
    }
}
