/*
 * Maps Follow objects to rows of the FOLLOW table for greenDAO: a long _id key plus four text
 * columns. Properties, createTable, bindValues and both readEntity methods share one column order.
 * Property ordinal n is SQL parameter n+1 in bindValues and cursor column offset+n when reading.
 * On insert, if _id was null, SQLite picks a row id, and updateKeyAfterInsert writes it back into
 * the object.
 */
package com.example.doctor.localization.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.example.doctor.localization.entity.Follow;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table FOLLOW.
 */
public class FollowDao extends AbstractDao<Follow, Long> {

    public static final String TABLENAME = "FOLLOW";

    /**
     * Properties of entity Follow.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument true marks this as the key. Its column _id is declared INTEGER
         * PRIMARY KEY, which SQLite uses as the row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Patient_id = new Property(1, String.class, "patient_id", false, "PATIENT_ID");
        public final static Property Followup_begintime = new Property(2, String.class, "followup_begintime", false, "FOLLOWUP_BEGINTIME");
        public final static Property Follow_ups = new Property(3, String.class, "follow_ups", false, "FOLLOW_UPS");
        public final static Property Remark = new Property(4, String.class, "remark", false, "REMARK");
    }


    public FollowDao(DaoConfig config) {
        super(config);
    }

    public FollowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'FOLLOW' and does
        // nothing for an existing table. With false it fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FOLLOW' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PATIENT_ID' TEXT," + // 1: patient_id
                "'FOLLOWUP_BEGINTIME' TEXT," + // 2: followup_begintime
                "'FOLLOW_UPS' TEXT," + // 3: follow_ups
                "'REMARK' TEXT);"); // 4: remark
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Follow entity) {
        // The same statement object is reused for many entities. Clearing first makes every field
        // skipped below NULL rather than the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, so _id is NULL and SQLite assigns the next row id on insert.
            stmt.bindLong(1, id);
        }

        String patient_id = entity.getPatient_id();
        if (patient_id != null) {
            stmt.bindString(2, patient_id);
        }

        String followup_begintime = entity.getFollowup_begintime();
        if (followup_begintime != null) {
            stmt.bindString(3, followup_begintime);
        }

        String follow_ups = entity.getFollow_ups();
        if (follow_ups != null) {
            stmt.bindString(4, follow_ups);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            // Remark has ordinal 4 in Properties, so it binds to parameter 5; parameters count
            // from 1 while ordinals count from 0.
            stmt.bindString(5, remark);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 holds _id, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Follow readEntity(Cursor cursor, int offset) {
        // offset lets the five columns start partway along a row. With offset 3, id comes from
        // column 3 and remark from column 7.
        Follow entity = new Follow( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // patient_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // followup_begintime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // follow_ups
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // remark
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Follow entity, int offset) {
        // Fills an existing object in place, in the same column order as the constructor call
        // above. A NULL column overwrites the field with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPatient_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFollowup_begintime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFollow_ups(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemark(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Follow entity, long rowId) {
        // Copies the row id SQLite produced into the object, so later updates and deletes find its
        // row by key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Follow entity) {
        // A null entity yields a null key instead of a NullPointerException.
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
