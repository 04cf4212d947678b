/*
 * Maps ContentModel objects to rows of the CONTENT_MODEL table through greenDAO's AbstractDao.
 * Properties fixes each column's position from 0 to 8, and every method uses those positions the
 * same way. createTable declares the columns in that order, bindValues puts field i into statement
 * parameter i+1, and readEntity reads field i from cursor column offset+i. The Long id is the
 * primary key: a null id is left unbound so SQLite picks the row id on insert, and
 * updateKeyAfterInsert then copies that id back into the entity.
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
 * DAO for table "CONTENT_MODEL".
*/
public class ContentModelDao extends AbstractDao<ContentModel, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable; queries built from this
     * DAO refer to it.
     */
    public static final String TABLENAME = "CONTENT_MODEL";

    /**
     * Properties of entity ContentModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are position, Java type, field name, primary-key flag and column
         * name; the id field is stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * createTable declares zi UNIQUE, so a plain insert of a second row with the same zi fails
         * on that constraint.
         */
        public final static Property Zi = new Property(1, String.class, "zi", false, "zi");
        public final static Property Py = new Property(2, String.class, "py", false, "py");
        public final static Property Pinyin = new Property(3, String.class, "pinyin", false, "pinyin");
        public final static Property Wubi = new Property(4, String.class, "wubi", false, "wubi");
        public final static Property Bushou = new Property(5, String.class, "bushou", false, "bushou");
        public final static Property Bihua = new Property(6, String.class, "bihua", false, "bihua");
        public final static Property Zijie = new Property(7, String.class, "zijie", false, "zijie");
        public final static Property Xiangjie = new Property(8, String.class, "xiangjie", false, "xiangjie");
    }


    /**
     * Builds the DAO without a session, so it is not tied to a DaoSession.
     */
    public ContentModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-aware constructor; DaoSession uses it with its own cloned config.
     */
    public ContentModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must stay in step with the Properties positions and the bind parameter
        // numbers; AUTOINCREMENT keeps SQLite from reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTENT_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: id
                "\"zi\" TEXT UNIQUE ," + // 1: zi
                "\"py\" TEXT," + // 2: py
                "\"pinyin\" TEXT," + // 3: pinyin
                "\"wubi\" TEXT," + // 4: wubi
                "\"bushou\" TEXT," + // 5: bushou
                "\"bihua\" TEXT," + // 6: bihua
                "\"zijie\" TEXT," + // 7: zijie
                "\"xiangjie\" TEXT);"); // 8: xiangjie
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTENT_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContentModel entity) {
        // The statement is reused for many entities and null fields are skipped rather than bound.
        // Without clearing, a null zi would keep the previous entity's zi; after clearing, skipped
        // parameters are NULL.
        stmt.clearBindings();
 
        // A null id stays unbound (NULL), so an insert lets SQLite assign a new row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String zi = entity.getZi();
        if (zi != null) {
            stmt.bindString(2, zi);
        }
 
        String py = entity.getPy();
        if (py != null) {
            stmt.bindString(3, py);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(4, pinyin);
        }
 
        String wubi = entity.getWubi();
        if (wubi != null) {
            stmt.bindString(5, wubi);
        }
 
        String bushou = entity.getBushou();
        if (bushou != null) {
            stmt.bindString(6, bushou);
        }
 
        String bihua = entity.getBihua();
        if (bihua != null) {
            stmt.bindString(7, bihua);
        }
 
        String zijie = entity.getZijie();
        if (zijie != null) {
            stmt.bindString(8, zijie);
        }
 
        String xiangjie = entity.getXiangjie();
        if (xiangjie != null) {
            stmt.bindString(9, xiangjie);
        }
    }

    /**
     * Same mapping for a raw Android SQLiteStatement; any change to the DatabaseStatement version
     * must be repeated here.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContentModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String zi = entity.getZi();
        if (zi != null) {
            stmt.bindString(2, zi);
        }
 
        String py = entity.getPy();
        if (py != null) {
            stmt.bindString(3, py);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(4, pinyin);
        }
 
        String wubi = entity.getWubi();
        if (wubi != null) {
            stmt.bindString(5, wubi);
        }
 
        String bushou = entity.getBushou();
        if (bushou != null) {
            stmt.bindString(6, bushou);
        }
 
        String bihua = entity.getBihua();
        if (bihua != null) {
            stmt.bindString(7, bihua);
        }
 
        String zijie = entity.getZijie();
        if (zijie != null) {
            stmt.bindString(8, zijie);
        }
 
        String xiangjie = entity.getXiangjie();
        if (xiangjie != null) {
            stmt.bindString(9, xiangjie);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the first column of the row, which starts at offset; with offset 3 the
        // id is read from column 3. SQL NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ContentModel readEntity(Cursor cursor, int offset) {
        // Each column maps to its field in Properties order. SQL NULL becomes null, while an empty
        // string stays "".
        ContentModel entity = new ContentModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // zi
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // py
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pinyin
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // wubi
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bushou
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bihua
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // zijie
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // xiangjie
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContentModel entity, int offset) {
        // Refreshes an existing instance in place with the same column mapping, overwriting every
        // field, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setZi(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPy(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPinyin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWubi(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBushou(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBihua(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setZijie(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setXiangjie(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ContentModel entity, long rowId) {
        // Stores the insert's row id in the entity so later updates or deletes find its row;
        // inserting with a null id that gets row 42 sets id to 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ContentModel entity) {
        // Accepts a null entity and returns null, while hasKey below calls getId directly and
        // needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContentModel entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets update operations run for this entity.
        return true;
    }
    
}
