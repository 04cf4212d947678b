package cn.xl.zidian.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.xl.zidian.bean.DaoMaster;
import cn.xl.zidian.bean.StartAdvTableDao;

import org.greenrobot.greendao.database.Database;

/**
 * Open helper of xinhua.db: an upgrade keeps the favourites (CONTENT_MODEL) and renews the ad table.
 */
public class XinHuaDevHelper extends DaoMaster.OpenHelper {

    public XinHuaDevHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Only the ad table is dropped. createAllTables with true skips tables that already exist,
        // so the favourites survive and the ad table comes back empty.
        StartAdvTableDao.dropTable(db, true);
        DaoMaster.createAllTables(db, true);
    }
}
