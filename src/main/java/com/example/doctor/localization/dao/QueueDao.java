/*
 * Maps Queue objects to the QUEUE table for greenDAO: a long _id key plus entity id, interface id,
 * data to send and an upload count, all kept as text. Property ordinals 0 to 4 match the CREATE
 * TABLE columns, bindValues parameters 1 to 5 and cursor positions offset to offset+4. Changing
 * one of them means changing all. Null fields are stored as NULL and read back as null.
 */
package com.example.doctor.localization.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.example.doctor.localization.entity.Queue;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table QUEUE.
 */
public class QueueDao extends AbstractDao<Queue, Long> {

    public static final String TABLENAME = "QUEUE";

    /**
     * Properties of entity Queue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property. _id is INTEGER PRIMARY KEY, so SQLite supplies the row id when it is
         * NULL on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EntityId = new Property(1, String.class, "entityId", false, "ENTITY_ID");
        public final static Property Interface_id = new Property(2, String.class, "interface_id", false, "INTERFACE_ID");
        public final static Property Send_data = new Property(3, String.class, "send_data", false, "SEND_DATA");
        /**
         * Kept as a String and stored as TEXT, so arithmetic needs parsing, and sorting by it puts
         * "10" before "9".
         */
        public final static Property UploadCount = new Property(4, String.class, "uploadCount", false, "UPLOAD_COUNT");
    }


    public QueueDao(DaoConfig config) {
        super(config);
    }

    public QueueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true the call adds IF NOT EXISTS and does nothing if QUEUE exists. With false a
        // second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'QUEUE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ENTITY_ID' TEXT," + // 1: entityId
                "'INTERFACE_ID' TEXT," + // 2: interface_id
                "'SEND_DATA' TEXT," + // 3: send_data
                "'UPLOAD_COUNT' TEXT);"); // 4: uploadCount
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Queue entity) {
        // The statement is shared across entities. Clearing turns each field skipped below into
        // NULL instead of an earlier entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, so SQLite assigns the next row id.
            stmt.bindLong(1, id);
        }

        String entityId = entity.getEntityId();
        if (entityId != null) {
            stmt.bindString(2, entityId);
        }

        String interface_id = entity.getInterface_id();
        if (interface_id != null) {
            stmt.bindString(3, interface_id);
        }

        String send_data = entity.getSend_data();
        if (send_data != null) {
            stmt.bindString(4, send_data);
        }

        String uploadCount = entity.getUploadCount();
        if (uploadCount != null) {
            // uploadCount is ordinal 4, bound as parameter 5 because SQL parameters start at 1.
            stmt.bindString(5, uploadCount);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key from column offset+0; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Queue readEntity(Cursor cursor, int offset) {
        // Reads five columns starting at offset. With offset 1, id is column 1 and uploadCount
        // column 5; NULL columns become null fields.
        Queue entity = new Queue( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // entityId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // interface_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // send_data
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // uploadCount
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Queue entity, int offset) {
        // Fills an existing Queue in the same order as the constructor above, setting null
        // wherever a column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEntityId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInterface_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSend_data(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUploadCount(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Queue entity, long rowId) {
        // Stores the row id produced by the insert in the entity and returns it as its key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Queue entity) {
        // Returns null for a null entity instead of throwing.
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
