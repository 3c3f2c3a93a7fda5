/*
 * greenDAO mapping between Appointment objects and the APPOINTMENT table, which has a nullable
 * long key in column _id and three text columns. AbstractDao calls bindValues to fill insert and
 * update statements, readEntity to build objects from query cursors, and updateKeyAfterInsert to
 * hand a new row's id back to its object. Column order must match in createTable, Properties,
 * bindValues and both readEntity methods.
 */
package com.example.doctor.localization.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.example.doctor.localization.entity.Appointment;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table APPOINTMENT.
 */
public class AppointmentDao extends AbstractDao<Appointment, Long> {

    public static final String TABLENAME = "APPOINTMENT";

    /**
     * Properties of entity Appointment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is the cursor offset used below and one less than the bind index; the fourth
         * argument marks the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Patient_id = new Property(1, String.class, "patient_id", false, "PATIENT_ID");
        public final static Property Todo_time = new Property(2, String.class, "todo_time", false, "TODO_TIME");
        public final static Property Remark = new Property(3, String.class, "remark", false, "REMARK");
    }


    public AppointmentDao(DaoConfig config) {
        super(config);
    }

    public AppointmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone; with false a second create fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column makes SQLite assign a rowid when no id is bound.
        db.execSQL("CREATE TABLE " + constraint + "'APPOINTMENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PATIENT_ID' TEXT," + // 1: patient_id
                "'TODO_TIME' TEXT," + // 2: todo_time
                "'REMARK' TEXT);"); // 3: remark
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Appointment entity) {
        // Statements are reused, so bindings left from the previous entity are cleared first;
        // parameters left unbound then go in as NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, so the insert gets a new rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String patient_id = entity.getPatient_id();
        if (patient_id != null) {
            stmt.bindString(2, patient_id);
        }

        String todo_time = entity.getTodo_time();
        if (todo_time != null) {
            stmt.bindString(3, todo_time);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read when this table's columns start partway into a row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Appointment readEntity(Cursor cursor, int offset) {
        // Null columns become null fields rather than 0 or empty text.
        Appointment entity = new Appointment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // patient_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // todo_time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // remark
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Appointment entity, int offset) {
        // Overwrites every field of an existing object to refresh it in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPatient_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTodo_time(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Appointment entity, long rowId) {
        // Writes SQLite's rowid back so the object can be updated or deleted later.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Appointment entity) {
        // A null entity has no key, so this returns null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Entities of this type may be changed and written back with update.
        return true;
    }

}
