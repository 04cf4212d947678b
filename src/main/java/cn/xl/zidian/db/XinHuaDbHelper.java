/*
 * Looks up character entries in the xhzd_surnfu table of a dictionary SQLite file under the app's
 * databases folder and maps rows into ContentBean objects. getXinHuaDbHelper opens the file into a
 * shared static handle, and each query method closes that handle in its finally block, so
 * getXinHuaDbHelper has to be called again before every query. Lookups come as an exact match on
 * one column, a random pick, or a combined search by character, pinyin, radical or wubi code.
 */
package cn.xl.zidian.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.xl.zidian.R;
import cn.xl.zidian.bean.ContentBean;

import java.util.ArrayList;
import java.util.List;

public class XinHuaDbHelper {

  public static final int RAW = R.raw.xhzd;
  public static final String DB_NAME = "xinhuazidian.sqlite";

  private static XinHuaDbHelper mXinHuaDbHelper;
  /**
   * Shared by all calls and replaced by each getXinHuaDbHelper call.
   */
  private static SQLiteDatabase sqLiteDatabase;
  private Context context;
  private String TABLE = "xhzd_surnfu";
  private final String ZI = "zi";
  private final String PY = "py";
  private final String PINYIN = "pinyin";
  private final String WUBI = "wubi";
  private final String BUSHOU = "bushou";
  private final String BIHUA = "bihua";
  /**
   * The column read for setZijie is named jijie, as in the select lists below.
   */
  private final String ZIJIE = "jijie";
  private final String XIANGJIE = "xiangjie";

  private XinHuaDbHelper(Context context) {
    this.context = context.getApplicationContext();
  }

  public static XinHuaDbHelper getXinHuaDbHelper(Context context) {
    if (null == mXinHuaDbHelper) {
      mXinHuaDbHelper = new XinHuaDbHelper(context);
    }
    String Db_Path = context.getApplicationInfo().dataDir + "/databases";
    // openOrCreateDatabase creates an empty file if none exists at this path; queries against it
    // then fail and are caught inside the query methods.
    sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(Db_Path + "/" + DB_NAME, null);
    return mXinHuaDbHelper;
  }

  public ContentBean findContent(String field, String text) {
    Cursor cursor = null;
    ContentBean contentBean = null;
    try {
      // field is put into the SQL text as a column name, so it must be a column of the table; only
      // text is bound as an argument.
      cursor = sqLiteDatabase.query(TABLE, null, field + "=?" , new String[]{text}, null, null, null);
      // Each row overwrites contentBean, so with several matches the last one is returned; no
      // match or an error gives null.
      while (cursor.moveToNext()) {
        contentBean = new ContentBean();
        contentBean.setZi(cursor.getString(cursor.getColumnIndex(ZI)));
        contentBean.setPy(cursor.getString(cursor.getColumnIndex(PY)));
        contentBean.setPinyin(cursor.getString(cursor.getColumnIndex(PINYIN)));
        contentBean.setBihua(cursor.getString(cursor.getColumnIndex(BIHUA)));
        contentBean.setBushou(cursor.getString(cursor.getColumnIndex(BUSHOU)));
        contentBean.setZijie(cursor.getString(cursor.getColumnIndex(ZIJIE)));
        contentBean.setXiangjie(cursor.getString(cursor.getColumnIndex(XIANGJIE)));
        contentBean.setWubi(cursor.getString(cursor.getColumnIndex(WUBI)));
      }

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
      if (null != sqLiteDatabase) {
        sqLiteDatabase.close();
      }
    }

    return contentBean;
  }

  public ContentBean findRadom() {
    Cursor cursor = null;
    ContentBean contentBean = null;
    try {
      // Picks one row at random with id strictly between 2000 and 4500.
      String sql = "select id,zi,py,wubi,bushou,bihua,pinyin,jijie,xiangjie from xhzd_surnfu where id>2000 and id<4500 order by random() limit 1 ";
      cursor = sqLiteDatabase.rawQuery(sql, null);
      while (cursor.moveToNext()) {
        contentBean = new ContentBean();
        contentBean.setZi(cursor.getString(cursor.getColumnIndex(ZI)));
        contentBean.setPy(cursor.getString(cursor.getColumnIndex(PY)));
        contentBean.setPinyin(cursor.getString(cursor.getColumnIndex(PINYIN)));
        contentBean.setBihua(cursor.getString(cursor.getColumnIndex(BIHUA)));
        contentBean.setBushou(cursor.getString(cursor.getColumnIndex(BUSHOU)));
        contentBean.setZijie(cursor.getString(cursor.getColumnIndex(ZIJIE)));
        contentBean.setXiangjie(cursor.getString(cursor.getColumnIndex(XIANGJIE)));
        contentBean.setWubi(cursor.getString(cursor.getColumnIndex(WUBI)));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
      if (null != sqLiteDatabase) {
        sqLiteDatabase.close();
      }
    }
    return contentBean;
  }

  /*
  * param zi 字、拼音、部首或五笔
  * */
  public List<ContentBean> findTextList(String zi) {
    Cursor cursor = null;
    String sql = null;
    boolean isMore = false;
    boolean isEquals = false;
    boolean isABC;
    List<ContentBean> contentBeanList = new ArrayList<>();
    try {
      sql = "select id,zi,py,wubi,bushou,bihua,pinyin,jijie,xiangjie from xhzd_surnfu where zi =? or  pinyin =? or  py  like ? or  bushou =? or  wubi =? order by bihua,zi,pinyin,bushou,wubi asc";
      // Letters-only input, including the empty string, counts as a pinyin-style query and gets
      // the stricter filter below.
      isABC = zi.matches("[a-zA-Z]*");
      // The py argument is wrapped in % so it matches anywhere; for example input a matches py
      // values ba or ma,mo.
      cursor = sqLiteDatabase.rawQuery(sql, new String[]{zi, zi, "%" + zi + "%", zi, zi});
      while (cursor.moveToNext()) {
        isMore = false;
        isEquals = false;
        cursor.getColumnIndex(PY);
        String  mPY = cursor.getString(cursor.getColumnIndex(PY));
        String  mWuBi = cursor.getString(cursor.getColumnIndex(WUBI));
        if (mPY.equals(zi)) {
          isEquals = true;
        }
        // py can hold several readings separated by commas; for input ma and py ma,mo the split
        // gives ma and mo, so isMore becomes true.
        if (mPY.contains(",")) {
          String[] split = mPY.split(",");
          for (int i = 0; i < split.length; i++) {
            if (split[i].equals(zi)) {
              isMore = true;
              break;
            }

          }
        }
        // Keeps a row if its py equals the input or one of its comma-separated parts, or if its
        // wubi equals the input, and keeps every row when the input has a non-letter character; so
        // input a drops the row with py ba that the LIKE matched.
        if ((isMore || isEquals || !isABC || zi.equals(mWuBi))) {
          ContentBean contentBean = new ContentBean();
          contentBean.setZi(cursor.getString(cursor.getColumnIndex(ZI)));
          contentBean.setPy(mPY);
          contentBean.setPinyin(cursor.getString(cursor.getColumnIndex(PINYIN)));
          contentBean.setBihua(cursor.getString(cursor.getColumnIndex(BIHUA)));
          contentBean.setBushou(cursor.getString(cursor.getColumnIndex(BUSHOU)));
          contentBean.setZijie(cursor.getString(cursor.getColumnIndex(ZIJIE)));
          contentBean.setXiangjie(cursor.getString(cursor.getColumnIndex(XIANGJIE)));
          contentBean.setWubi(cursor.getString(cursor.getColumnIndex(WUBI)));
          contentBeanList.add(contentBean);
        }

      }
    } catch (Exception e) {
      Log.i("findRadom: ", e.getMessage());
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
      if (null != sqLiteDatabase) {
        sqLiteDatabase.close();
      }
    }
    return contentBeanList;
  }


  /**
   * Both getters return the same static handle, which the last query may already have closed.
   */
  public SQLiteDatabase getReadableDatabase() {
    return sqLiteDatabase;
  }

  public SQLiteDatabase getWritableDatabase() {
    return sqLiteDatabase;
  }


}
