/*
 * Opens fav.db through a single shared SQLiteOpenHelper and creates the fav table the first time
 * the file is made.
 */
package cn.xl.zidian.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavDbHelper extends SQLiteOpenHelper {


  public Context context;
  private static FavDbHelper dbHelper;
  public static final String DB_NAME = "fav.db";
  /**
   * onUpgrade is empty, so raising this version only records the new number and leaves the
   * existing table unchanged.
   */
  private static final int DB_VERSION = 2;
  private static final String CREATE_MATTER_TABLE_SQL = "CREATE TABLE fav(id INTEGER PRIMARY KEY AUTOINCREMENT,text TEXT, scid TEXT, py TEXT, pinyin TEXT );";


  private SQLiteDatabase db;

  public static FavDbHelper getDbHelper(Context context) {
    if (null == dbHelper) {
      synchronized (FavDbHelper.class) {
        if (null == dbHelper) {
          dbHelper = new FavDbHelper(context);
        }
      }
    }
    return dbHelper;
  }

  private FavDbHelper(Context context) {
    super(context, DB_NAME, null, DB_VERSION);
    this.context = context;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // onCreate runs only when the database file does not exist yet.
    this.db = db;
    this.db.execSQL(CREATE_MATTER_TABLE_SQL);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

}
