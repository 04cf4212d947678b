/*
 * Creates one DAO for each of the three entities, using a shared map of DaoConfig objects. The
 * constructor first copies each config and sets up its identity scope. Only then does it build the
 * DAO and register it under its entity class, so session-level operations can find it. clear()
 * empties those per-session caches without touching the database.
 */
package cn.xl.zidian.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs; each holds its DAO's identity scope, which clear()
     * empties.
     */
    private final DaoConfig contentModelDaoConfig;
    private final DaoConfig startAdvTableDaoConfig;
    private final DaoConfig kouLinBeanDaoConfig;

    private final ContentModelDao contentModelDao;
    private final StartAdvTableDao startAdvTableDao;
    private final KouLinBeanDao kouLinBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope instead of sharing the map's. The map
        // must hold an entry for each DAO class, or get returns null and clone throws.
        contentModelDaoConfig = daoConfigMap.get(ContentModelDao.class).clone();
        contentModelDaoConfig.initIdentityScope(type);

        startAdvTableDaoConfig = daoConfigMap.get(StartAdvTableDao.class).clone();
        startAdvTableDaoConfig.initIdentityScope(type);

        kouLinBeanDaoConfig = daoConfigMap.get(KouLinBeanDao.class).clone();
        kouLinBeanDaoConfig.initIdentityScope(type);

        contentModelDao = new ContentModelDao(contentModelDaoConfig, this);
        startAdvTableDao = new StartAdvTableDao(startAdvTableDaoConfig, this);
        kouLinBeanDao = new KouLinBeanDao(kouLinBeanDaoConfig, this);

        // Links each entity class to its DAO so generic session methods can find the DAO from an
        // object's class.
        registerDao(ContentModel.class, contentModelDao);
        registerDao(StartAdvTable.class, startAdvTableDao);
        registerDao(KouLinBean.class, kouLinBeanDao);
    }
    
    /**
     * Drops the cached entities of all three DAOs, so later loads read from the database; stored
     * rows are not changed.
     */
    public void clear() {
        contentModelDaoConfig.clearIdentityScope();
        startAdvTableDaoConfig.clearIdentityScope();
        kouLinBeanDaoConfig.clearIdentityScope();
    }

    public ContentModelDao getContentModelDao() {
        return contentModelDao;
    }

    public StartAdvTableDao getStartAdvTableDao() {
        return startAdvTableDao;
    }

    public KouLinBeanDao getKouLinBeanDao() {
        return kouLinBeanDao;
    }

}
