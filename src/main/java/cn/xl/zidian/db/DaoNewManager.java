/*
 * Keeps one process-wide greenDAO session over the xinhua.db database and wraps it for
 * ContentModel and StartAdvTable records. Every public data method goes through getNewDaoSession,
 * which lazily builds the DaoMaster from the helper's writable database and then the session, so
 * no setup call is needed first. closeDataBase drops the helper, master and session, and the next
 * data call rebuilds them. Inserts replace rows with the same key, and queries return lists
 * straight from the DAO.
 */
package cn.xl.zidian.db;

import android.content.Context;

import cn.xl.zidian.bean.ContentModel;
import cn.xl.zidian.bean.ContentModelDao;
import cn.xl.zidian.bean.DaoMaster;
import cn.xl.zidian.bean.DaoSession;
import cn.xl.zidian.bean.StartAdvTable;
import cn.xl.zidian.bean.StartAdvTableDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DbManager
 */

public class DaoNewManager<T> {

  /**
   * Volatile so the double-checked lock in getInstance sees a fully built instance from other
   * threads.
   */
  private static volatile DaoNewManager mDaoManager;

  private Context context;
  private static final String DB_NAME = "xinhua.db";  // 数据库名称
  private DaoMaster mNewDaoMaster;
  private DaoSession mNewDaoSession;
  private XinHuaDevHelper xinHuaDevHelper;


  /**
   * 获取DaoManager的单例。
   */
  public static DaoNewManager getInstance(Context context) {
    if (mDaoManager == null) {
      synchronized (DaoNewManager.class) {
        if (mDaoManager == null) {
          mDaoManager = new DaoNewManager(context);
        }
      }
    }
    return mDaoManager;
  }

  private DaoNewManager(Context context) {
    // Keeps the application context so the singleton does not hold on to an Activity that was
    // passed in.
    this.context = context.getApplicationContext();
  }

  private DaoMaster getNewDaoMaster() {
    if (mNewDaoMaster == null) {
      xinHuaDevHelper = new XinHuaDevHelper(context, DB_NAME, null);
      mNewDaoMaster = new DaoMaster(xinHuaDevHelper.getWritableDatabase());
    }
    return mNewDaoMaster;
  }

  public DaoSession getNewDaoSession() {
    if (mNewDaoSession == null) {
      if (mNewDaoMaster == null) {
        mNewDaoMaster = getNewDaoMaster();
      }
      mNewDaoSession = mNewDaoMaster.newSession();
    }
    return mNewDaoSession;
  }


  /**
   * 插入数据
   */
  public void insertNewData(T model) {
    // Dispatches on the runtime type; a model of any other type is ignored without error.
    if (model instanceof ContentModel) {
      getNewDaoSession().getContentModelDao().insertOrReplace((ContentModel) model);
    } else if (model instanceof StartAdvTable) {
      getNewDaoSession().getStartAdvTableDao().insertOrReplace((StartAdvTable) model);
    }
  }

  /**
   * 删除一条记录。
   *
   */
  public void deleteNewData(ContentModel contentModel) {
    getNewDaoSession().getContentModelDao().deleteByKey(contentModel.getId());
  }

  public void deleteNewAll() {
    getNewDaoSession().getContentModelDao().deleteAll();
  }

  public void deleteAdv() {
    getNewDaoSession().getStartAdvTableDao().deleteAll();
  }

  /**
   * 按字查询
   */
  public List<ContentModel> searchByText(String text) {

    QueryBuilder<ContentModel> queryBuilder = getNewDaoSession().getContentModelDao().queryBuilder();

    return queryBuilder.where(ContentModelDao.Properties.Zi.eq(text)).list();
  }

  /**
   * 按更新时间查询广告
   */
  public List<StartAdvTable> searchByAdv(String adv) {

    QueryBuilder<StartAdvTable> queryBuilder = getNewDaoSession().getStartAdvTableDao().queryBuilder();

    return queryBuilder.where(StartAdvTableDao.Properties.LastUpdateTime.eq(adv)).list();
  }


  /**
   * 查询所有记录
   */
  public List<ContentModel> searchAllData() {
    return getNewDaoSession().getContentModelDao().loadAll();
  }

  /**
   * 查询所有广告
   */
  public List<StartAdvTable> searchAllAdv() {
    return getNewDaoSession().getStartAdvTableDao().loadAll();
  }

  /* 打开输出日志 */
  public void setDebug(boolean flag) {
    // Both flags are static, so they switch SQL and argument logging for every QueryBuilder in the
    // process.
    QueryBuilder.LOG_SQL = flag;
    QueryBuilder.LOG_VALUES = flag;
  }


  /**
   * 关闭数据库
   */
  public void closeDataBase() {
    // The helper is closed before the session is cleared; after both, the fields are null and
    // getNewDaoSession will reopen the database on its next call.
    closeHelper();
    closeDaoSession();
  }

  /**
   * 关闭Session
   */
  private void closeDaoSession() {
    if (mNewDaoSession != null) {
      // Clears the session's identity cache so entities loaded earlier are not handed back from it
      // after reopening.
      mNewDaoSession.clear();
      mNewDaoSession = null;
    }
  }

  /**
   * 关闭帮助类
   */
  private void closeHelper() {
    if (xinHuaDevHelper != null) {
      xinHuaDevHelper.close();
      xinHuaDevHelper = null;
    }
    if (mNewDaoMaster != null) {
      mNewDaoMaster = null;
    }
  }


}
