/*
 * Maps StartAdvTable objects to rows of START_ADV_TABLE and back through greenDAO's AbstractDao.
 * Column positions are fixed: 0 id, 1 actType, 2 image, 3 lastUpdateTime, 4 url. Properties,
 * createTable, both bindValues and both readEntity must agree on them, with statement parameters
 * counted from 1 and cursor columns from offset. The key is the autoincrement _id: an entity with
 * a null id is inserted, then has its new row id written back into it by updateKeyAfterInsert.
 */
package cn.xl.zidian.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "START_ADV_TABLE".
*/
public class StartAdvTableDao extends AbstractDao<StartAdvTable, Long> {

    /**
     * The same name is also written out in the SQL of createTable and dropTable, so renaming means
     * changing all three.
     */
    public static final String TABLENAME = "START_ADV_TABLE";

    /**
     * Properties of entity StartAdvTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; only Id
         * is the key, and it maps to the column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ActType = new Property(1, int.class, "actType", false, "actType");
        public final static Property Image = new Property(2, String.class, "image", false, "image");
        public final static Property LastUpdateTime = new Property(3, int.class, "lastUpdateTime", false, "lastUpdateTime");
        public final static Property Url = new Property(4, String.class, "url", false, "url");
    }


    public StartAdvTableDao(DaoConfig config) {
        super(config);
    }
    
    public StartAdvTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The two int fields are NOT NULL because a primitive always has a value, while image and
        // url may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"START_ADV_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: id
                "\"actType\" INTEGER NOT NULL ," + // 1: actType
                "\"image\" TEXT," + // 2: image
                "\"lastUpdateTime\" INTEGER NOT NULL ," + // 3: lastUpdateTime
                "\"url\" TEXT);"); // 4: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists the DROP fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"START_ADV_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StartAdvTable entity) {
        // Clearing first makes every parameter not bound below NULL; without it, a null image or
        // url would reuse the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next _id, for example 5 when
        // the largest so far is 4.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally; an unset actType is stored as 0.
        stmt.bindLong(2, entity.getActType());
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }
        stmt.bindLong(4, entity.getLastUpdateTime());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StartAdvTable entity) {
        // Same binding for the platform statement type; any column change has to be made in both
        // methods.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getActType());
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }
        stmt.bindLong(4, entity.getLastUpdateTime());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this DAO's columns start anywhere in a wider cursor; the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StartAdvTable readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order, which matches the column order of createTable.
        StartAdvTable entity = new StartAdvTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // actType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // image
            cursor.getInt(offset + 3), // lastUpdateTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StartAdvTable entity, int offset) {
        // Fills an existing object instead of creating one, with the same null handling as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActType(cursor.getInt(offset + 1));
        entity.setImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastUpdateTime(cursor.getInt(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(StartAdvTable entity, long rowId) {
        // Writes the row id from the insert into the entity, so a later save of the same object
        // updates that row instead of inserting another.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StartAdvTable entity) {
        // A null entity gives a null key here rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StartAdvTable entity) {
        // Unlike getKey, this needs a non-null entity; a null id means the entity has not been
        // stored yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True, so rows of this table may be updated in place through their key.
        return true;
    }
    
}
