/*
 * Maps DiscernFileBean objects to rows of DISCERN_FILE_BEAN for greenDAO. The static methods
 * create and drop the table. The two bindValues overloads copy an entity into a prepared insert or
 * update statement, and the readEntity overloads copy a cursor row back. All of them share the
 * same column positions: the Properties ordinal is the cursor offset, and the ordinal plus one is
 * the statement bind index. After an insert, updateKeyAfterInsert stores the new row id on the
 * entity so that later updates and deletes can find the row.
 */
package com.valrobex.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "DISCERN_FILE_BEAN".
*/
public class DiscernFileBeanDao extends AbstractDao<DiscernFileBean, Long> {

    public static final String TABLENAME = "DISCERN_FILE_BEAN";

    /**
     * Properties of entity DiscernFileBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the field index, Java type, field name, primary-key flag and column
         * name. Only Id is the key, and it is stored in the column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileName = new Property(1, String.class, "fileName", false, "FILE_NAME");
        public final static Property DiscernData = new Property(2, String.class, "discernData", false, "DISCERN_DATA");
        public final static Property UseType = new Property(3, String.class, "useType", false, "USE_TYPE");
        public final static Property FilePath = new Property(4, String.class, "filePath", false, "FILE_PATH");
        public final static Property LineHe = new Property(5, String.class, "lineHe", false, "LINE_HE");
        public final static Property DiscernType = new Property(6, String.class, "discernType", false, "DISCERN_TYPE");
        public final static Property CreateTime = new Property(7, String.class, "createTime", false, "CREATE_TIME");
    }


    public DiscernFileBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists, instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" makes the key SQLite's rowid, so a row inserted with an
        // unbound id gets the next free value.
        db.execSQL("CREATE TABLE " + constraint + "\"DISCERN_FILE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FILE_NAME\" TEXT," + // 1: fileName
                "\"DISCERN_DATA\" TEXT," + // 2: discernData
                "\"USE_TYPE\" TEXT," + // 3: useType
                "\"FILE_PATH\" TEXT," + // 4: filePath
                "\"LINE_HE\" TEXT," + // 5: lineHe
                "\"DISCERN_TYPE\" TEXT," + // 6: discernType
                "\"CREATE_TIME\" TEXT);"); // 7: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table fails with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISCERN_FILE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiscernFileBean entity) {
        // Statements are reused between entities, so old bindings are cleared first. Any field
        // left null is then simply not bound and is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one above the Properties ordinal; for example, fileName
            // with ordinal 1 binds at index 2.
            stmt.bindLong(1, id);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }
 
        String discernData = entity.getDiscernData();
        if (discernData != null) {
            stmt.bindString(3, discernData);
        }
 
        String useType = entity.getUseType();
        if (useType != null) {
            stmt.bindString(4, useType);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(5, filePath);
        }
 
        String lineHe = entity.getLineHe();
        if (lineHe != null) {
            stmt.bindString(6, lineHe);
        }
 
        String discernType = entity.getDiscernType();
        if (discernType != null) {
            stmt.bindString(7, discernType);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(8, createTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DiscernFileBean entity) {
        // This is the same binding as the DatabaseStatement overload, for a raw SQLiteStatement,
        // and both must keep the same index order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }
 
        String discernData = entity.getDiscernData();
        if (discernData != null) {
            stmt.bindString(3, discernData);
        }
 
        String useType = entity.getUseType();
        if (useType != null) {
            stmt.bindString(4, useType);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(5, filePath);
        }
 
        String lineHe = entity.getLineHe();
        if (lineHe != null) {
            stmt.bindString(6, lineHe);
        }
 
        String discernType = entity.getDiscernType();
        if (discernType != null) {
            stmt.bindString(7, discernType);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(8, createTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, which is non-zero when its
        // columns follow other columns in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DiscernFileBean readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so SQL NULL becomes a Java null rather than
        // the 0 that getLong would return.
        DiscernFileBean entity = new DiscernFileBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // discernData
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // useType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // filePath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lineHe
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // discernType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DiscernFileBean entity, int offset) {
        // Fills an existing entity in place and overwrites every field, setting null wherever the
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDiscernData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUseType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFilePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLineHe(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDiscernType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DiscernFileBean entity, long rowId) {
        // rowId is the id SQLite assigned; writing it back makes hasKey report the entity as
        // stored.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DiscernFileBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DiscernFileBean entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO apply update calls to existing rows of this table.
        return true;
    }
    
}
