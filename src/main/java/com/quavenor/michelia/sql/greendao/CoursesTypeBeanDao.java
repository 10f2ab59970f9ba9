/*
 * Maps CoursesTypeBean objects to a two-column table: a nullable Long id stored as the _id INTEGER
 * PRIMARY KEY, and a text name. greenDAO calls bindValues when writing, readKey and readEntity
 * when reading a cursor row, and updateKeyAfterInsert to copy SQLite's row id back into the
 * entity. Column positions are fixed: id is cursor column 0 and bind index 1, name is column 1 and
 * bind index 2. createTable, Properties and every bind and read method must agree on them.
 */
package com.quavenor.michelia.sql.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.quavenor.michelia.entity.CoursesTypeBean;

// Written by hand as greenDAO 3.2.2's generator makes it.
/**
 * DAO for table "COURSES_TYPE_BEAN".
 */
public class CoursesTypeBeanDao extends AbstractDao<CoursesTypeBean, Long> {

    public static final String TABLENAME = "COURSES_TYPE_BEAN";

    /**
     * Properties of entity CoursesTypeBean.
     */
    public static class Properties {
        /**
         * Property index 0 is the key in column _id; this index is the cursor offset used by
         * readKey and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public CoursesTypeBeanDao(DaoConfig config) {
        super(config);
    }

    public CoursesTypeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "COURSES_TYPE_BEAN"
        // ..., so running it on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COURSES_TYPE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSES_TYPE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CoursesTypeBean entity) {
        // Clears earlier bindings because the statement is reused. A null id or name is skipped
        // and stays SQL NULL; for the INTEGER PRIMARY KEY this lets SQLite assign a new row id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    /**
     * Same binding for the plain Android SQLiteStatement; both overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CoursesTypeBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so with offset 3 the key
        // is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CoursesTypeBean readEntity(Cursor cursor, int offset) {
        // NULL columns become null fields rather than 0 or empty text.
        CoursesTypeBean entity = new CoursesTypeBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CoursesTypeBean entity, int offset) {
        // Overwrites both fields of the given entity, setting a field to null when its column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(CoursesTypeBean entity, long rowId) {
        // An entity inserted with a null id that lands in row 7 afterwards returns 7 from getId().
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CoursesTypeBean entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CoursesTypeBean entity) {
        // Unlike getKey, this dereferences the entity, so a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update operations for this entity type.
        return true;
    }
}
