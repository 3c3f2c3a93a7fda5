/*
 * Maps MedicalRecord objects to the MEDICAL_RECORD table for greenDAO: a long _id key plus patient
 * id, record time, remark and reports, all stored as text. The column list in createTable, the
 * Property ordinals, the parameter numbers in bindValues and the cursor positions in both
 * readEntity methods must stay in step. Adding or reordering a column means changing all four
 * together. Null text fields go into the database as NULL and come back as null.
 */
package com.example.doctor.localization.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.example.doctor.localization.entity.MedicalRecord;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table MEDICAL_RECORD.
 */
public class MedicalRecordDao extends AbstractDao<MedicalRecord, Long> {

    public static final String TABLENAME = "MEDICAL_RECORD";

    /**
     * Properties of entity MedicalRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property is the primary key. _id is an INTEGER PRIMARY KEY, so SQLite fills it
         * with the row id when left NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Patient_id = new Property(1, String.class, "patient_id", false, "PATIENT_ID");
        /**
         * RECORD_TIME is TEXT, so ordering by it compares strings character by character, not as
         * times.
         */
        public final static Property Record_time = new Property(2, String.class, "record_time", false, "RECORD_TIME");
        public final static Property Remark = new Property(3, String.class, "remark", false, "REMARK");
        public final static Property Reports = new Property(4, String.class, "reports", false, "REPORTS");
    }


    public MedicalRecordDao(DaoConfig config) {
        super(config);
    }

    public MedicalRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // true adds IF NOT EXISTS, making the call harmless on a database that already has the
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MEDICAL_RECORD' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PATIENT_ID' TEXT," + // 1: patient_id
                "'RECORD_TIME' TEXT," + // 2: record_time
                "'REMARK' TEXT," + // 3: remark
                "'REPORTS' TEXT);"); // 4: reports
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MedicalRecord entity) {
        // Without clearing, a field that is null now would keep whatever the previous entity bound
        // at that position.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound (NULL), which lets SQLite choose the row id on insert.
            stmt.bindLong(1, id);
        }

        String patient_id = entity.getPatient_id();
        if (patient_id != null) {
            stmt.bindString(2, patient_id);
        }

        String record_time = entity.getRecord_time();
        if (record_time != null) {
            stmt.bindString(3, record_time);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }

        String reports = entity.getReports();
        if (reports != null) {
            // Reports is ordinal 4, bound as parameter 5 because SQL parameters start at 1.
            stmt.bindString(5, reports);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first of this entity's columns; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public MedicalRecord readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset+4. For offset 0, column 0 is id and column 4 is
        // reports; a NULL column becomes a null field.
        MedicalRecord entity = new MedicalRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // patient_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // record_time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // remark
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // reports
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MedicalRecord entity, int offset) {
        // Overwrites every field of the given object from the cursor, including setting fields to
        // null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPatient_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRecord_time(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReports(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MedicalRecord entity, long rowId) {
        // Stores the row id from the insert in the object and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MedicalRecord entity) {
        // Returns null rather than throwing when no entity is given.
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
