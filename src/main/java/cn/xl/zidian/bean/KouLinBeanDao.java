/*
 * Maps KouLinBean objects to the KOU_LIN_BEAN table through greenDAO's AbstractDao, with columns
 * at positions 0 to 2. createTable, bindValues and readEntity all follow the same order: id,
 * numberText, isSelect. The boolean isSelect is stored as a non-null INTEGER 1 or 0. A null id is
 * left unbound on insert, and updateKeyAfterInsert writes the new row id back into the entity.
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
 * DAO for table "KOU_LIN_BEAN".
*/
public class KouLinBeanDao extends AbstractDao<KouLinBean, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "KOU_LIN_BEAN";

    /**
     * Properties of entity KouLinBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are position, Java type, field name, primary-key flag and column
         * name; the id is kept in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NumberText = new Property(1, String.class, "numberText", false, "numberText");
        /**
         * Uses the primitive boolean type, so the value is never null and is always stored.
         */
        public final static Property IsSelect = new Property(2, boolean.class, "isSelect", false, "isSelect");
    }


    public KouLinBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-aware constructor; DaoSession passes its cloned config here.
     */
    public KouLinBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, creating an existing table is a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // isSelect is NOT NULL, which matches bindValues always binding parameter 3.
        db.execSQL("CREATE TABLE " + constraint + "\"KOU_LIN_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: id
                "\"numberText\" TEXT," + // 1: numberText
                "\"isSelect\" INTEGER NOT NULL );"); // 2: isSelect
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KOU_LIN_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KouLinBean entity) {
        // Clears the previous entity's values, so a skipped null id or numberText binds NULL
        // instead of the old value.
        stmt.clearBindings();
 
        // A null id stays unbound, so SQLite assigns a new row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String numberText = entity.getNumberText();
        if (numberText != null) {
            stmt.bindString(2, numberText);
        }
        // Always bound, with true stored as 1 and false as 0.
        stmt.bindLong(3, entity.getIsSelect() ? 1L: 0L);
    }

    /**
     * Same mapping for a raw Android SQLiteStatement; keep it in step with the version above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KouLinBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String numberText = entity.getNumberText();
        if (numberText != null) {
            stmt.bindString(2, numberText);
        }
        stmt.bindLong(3, entity.getIsSelect() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the row's first column at offset; SQL NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public KouLinBean readEntity(Cursor cursor, int offset) {
        // Builds an entity from columns offset+0 to offset+2. isSelect is true for any non-zero
        // value, so a stored 1 gives true and 0 gives false.
        KouLinBean entity = new KouLinBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // numberText
            cursor.getShort(offset + 2) != 0 // isSelect
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KouLinBean entity, int offset) {
        // Overwrites every field of an existing instance using the same column mapping.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNumberText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsSelect(cursor.getShort(offset + 2) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(KouLinBean entity, long rowId) {
        // Copies the insert's row id into the entity so later updates or deletes address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(KouLinBean entity) {
        // Returns null for a null entity; hasKey below needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KouLinBean entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets update operations run for this entity.
        return true;
    }
    
}
