/*
 * Maps PatientGroup objects to the PATIENT_GROUP table for greenDAO: a long _id key plus
 * group_content and data_type text columns. bindValues writes the fields as SQL parameters 1 to 3,
 * and the readEntity methods read them back from cursor columns offset to offset+2, in the same
 * order as createTable. After an insert, updateKeyAfterInsert puts the row id SQLite produced into
 * the object.
 */
package com.example.doctor.localization.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.example.doctor.localization.entity.PatientGroup;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table PATIENT_GROUP.
 */
public class PatientGroupDao extends AbstractDao<PatientGroup, Long> {

    public static final String TABLENAME = "PATIENT_GROUP";

    /**
     * Properties of entity PatientGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only key property. Its _id column is INTEGER PRIMARY KEY, the SQLite row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Group_content = new Property(1, String.class, "group_content", false, "GROUP_CONTENT");
        public final static Property Data_type = new Property(2, String.class, "data_type", false, "DATA_TYPE");
    }


    public PatientGroupDao(DaoConfig config) {
        super(config);
    }

    public PatientGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // true turns the statement into CREATE TABLE IF NOT EXISTS so an existing table is left
        // alone.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PATIENT_GROUP' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'GROUP_CONTENT' TEXT," + // 1: group_content
                "'DATA_TYPE' TEXT);"); // 2: data_type
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PatientGroup entity) {
        // Clears earlier bindings so null fields skipped below go in as NULL rather than the last
        // entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id stays NULL, and SQLite then chooses the row id.
            stmt.bindLong(1, id);
        }

        String group_content = entity.getGroup_content();
        if (group_content != null) {
            stmt.bindString(2, group_content);
        }

        String data_type = entity.getData_type();
        if (data_type != null) {
            // data_type has ordinal 2 and binds to parameter 3, since SQL parameters start at 1.
            stmt.bindString(3, data_type);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's range; NULL yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public PatientGroup readEntity(Cursor cursor, int offset) {
        // Reads three columns starting at offset. With offset 0 they are id, group_content and
        // data_type in order; NULL columns become null fields.
        PatientGroup entity = new PatientGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // group_content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // data_type
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PatientGroup entity, int offset) {
        // Updates an existing object in place; a NULL column replaces the field with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroup_content(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setData_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PatientGroup entity, long rowId) {
        // Puts the new row id into the object so it can be found by key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(PatientGroup entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
