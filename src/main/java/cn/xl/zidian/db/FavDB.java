/*
 * Static helpers that read and write the fav table through a FavDbHelper, turning each cursor row
 * into a Fav. Read methods return null when the query fails, while add and delete run their single
 * statement inside a transaction.
 */
package cn.xl.zidian.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.xl.zidian.bean.Fav;

import java.util.ArrayList;

public class FavDB {
  public static ArrayList<Fav> queryAll(FavDbHelper mDbHelper) {

    Cursor cursor = null;
    try {
      SQLiteDatabase rsd = mDbHelper.getReadableDatabase();

      String sql = "select * from fav";

      cursor = rsd.rawQuery(sql, null);
      if (cursor == null) {
        return null;
      }

      ArrayList<Fav> mFavs = new ArrayList<>();
      // Walks every row, so an empty table yields an empty list rather than null.
      while (cursor.moveToNext()) {
        mFavs.add(new Fav(cursor));
      }
      return mFavs;
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return null;
  }

  public static void add(FavDbHelper mDbHelper, Fav mFav) {
    SQLiteDatabase wsd = mDbHelper.getWritableDatabase();
    wsd.beginTransaction();
    // CONFLICT_REPLACE swaps out a row with a clashing key; the returned row id, or -1 on failure,
    // is narrowed to int and stored on mFav.
    long id = wsd.insertWithOnConflict("fav", null, mFav.getContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
    mFav.setId((int) id);
    wsd.setTransactionSuccessful();
    wsd.endTransaction();
  }

  public static void deleteTable(FavDbHelper mDbHelper) {
    SQLiteDatabase db = null;
    try {
      db = mDbHelper.getWritableDatabase();
      db.execSQL("delete from fav");
    } catch (Exception ex) {
    } finally {
      if (db != null) {
        // This closes the helper's shared connection; the next getWritableDatabase or
        // getReadableDatabase call opens it again.
        db.close();
      }
    }
  }


  public static void delete(FavDbHelper mDbHelper, String favText) {
    SQLiteDatabase wsd = mDbHelper.getWritableDatabase();
    wsd.beginTransaction();
    wsd.delete("fav", "text=?", new String[]{favText});
    wsd.setTransactionSuccessful();
    wsd.endTransaction();
  }

  public static void deleteAll(FavDbHelper mDbHelper) {
    mDbHelper.getWritableDatabase().delete("fav", null, null);
  }

  public static Fav query(FavDbHelper mDbHelper, String favText) {
    Cursor cursor = null;
    try {
      SQLiteDatabase rsd = mDbHelper.getReadableDatabase();
      cursor = rsd.query("fav", null, "text=?", new String[]{favText}, null, null, null);
      // Only the first matching row is read; no match gives null.
      if (cursor != null && cursor.moveToFirst()) {
        return new Fav(cursor);
      } else {
        return null;
      }
    } catch (Exception ex) {
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return null;
  }
}
