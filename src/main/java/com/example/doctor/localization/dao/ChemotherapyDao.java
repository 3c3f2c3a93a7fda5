/*
 * greenDAO mapping between Chemotherapy objects and the CHEMOTHERAPY table: a nullable long key in
 * _id and nine text columns that describe one regimen for a patient. AbstractDao drives it,
 * calling bindValues for writes, readKey and readEntity for reads, and updateKeyAfterInsert after
 * an insert. Every value except the key is text, including numbers such as cycle count and surface
 * area, so callers do any conversion and SQL sorts those columns as text.
 */
package com.example.doctor.localization.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.example.doctor.localization.entity.Chemotherapy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table CHEMOTHERAPY.
 */
public class ChemotherapyDao extends AbstractDao<Chemotherapy, Long> {

    /**
     * Table name used by the generated SQL and the session.
     */
    public static final String TABLENAME = "CHEMOTHERAPY";

    /**
     * Properties of entity Chemotherapy.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinal n means bind index n+1 and cursor column offset+n; for example Medicine
         * is ordinal 8, bound at 9 and read at offset+8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * No foreign key ties this column to a patient table; queries do the matching.
         */
        public final static Property Patient_id = new Property(1, String.class, "patient_id", false, "PATIENT_ID");
        public final static Property Scheme_name = new Property(2, String.class, "scheme_name", false, "SCHEME_NAME");
        public final static Property Start_time = new Property(3, String.class, "start_time", false, "START_TIME");
        public final static Property Delivery_cycle = new Property(4, String.class, "delivery_cycle", false, "DELIVERY_CYCLE");
        public final static Property Cycle_number = new Property(5, String.class, "cycle_number", false, "CYCLE_NUMBER");
        public final static Property Surface_area = new Property(6, String.class, "surface_area", false, "SURFACE_AREA");
        /**
         * Stored as text like every column except the key, so a query that compares it as a number
         * needs a cast.
         */
        public final static Property Creatinine_clearance_rate = new Property(7, String.class, "creatinine_clearance_rate", false, "CREATININE_CLEARANCE_RATE");
        public final static Property Medicine = new Property(8, String.class, "medicine", false, "MEDICINE");
        public final static Property Remark = new Property(9, String.class, "remark", false, "REMARK");
    }


    public ChemotherapyDao(DaoConfig config) {
        super(config);
    }

    public ChemotherapyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating the table a second time fails with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column list must keep the same order as Properties; adding a column means new
        // positions in all five places that list columns: here, Properties, bindValues and both
        // readEntity methods.
        db.execSQL("CREATE TABLE " + constraint + "'CHEMOTHERAPY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PATIENT_ID' TEXT," + // 1: patient_id
                "'SCHEME_NAME' TEXT," + // 2: scheme_name
                "'START_TIME' TEXT," + // 3: start_time
                "'DELIVERY_CYCLE' TEXT," + // 4: delivery_cycle
                "'CYCLE_NUMBER' TEXT," + // 5: cycle_number
                "'SURFACE_AREA' TEXT," + // 6: surface_area
                "'CREATININE_CLEARANCE_RATE' TEXT," + // 7: creatinine_clearance_rate
                "'MEDICINE' TEXT," + // 8: medicine
                "'REMARK' TEXT);"); // 9: remark
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Chemotherapy entity) {
        // Clears bindings so a field that is null now is not filled with the previous entity's
        // value.
        stmt.clearBindings();

        // With no id bound SQLite assigns one; a set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Parameters 2 to 10 follow the column order; a null field leaves its parameter unbound
        // and stores NULL.
        String patient_id = entity.getPatient_id();
        if (patient_id != null) {
            stmt.bindString(2, patient_id);
        }

        String scheme_name = entity.getScheme_name();
        if (scheme_name != null) {
            stmt.bindString(3, scheme_name);
        }

        String start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindString(4, start_time);
        }

        String delivery_cycle = entity.getDelivery_cycle();
        if (delivery_cycle != null) {
            stmt.bindString(5, delivery_cycle);
        }

        String cycle_number = entity.getCycle_number();
        if (cycle_number != null) {
            stmt.bindString(6, cycle_number);
        }

        String surface_area = entity.getSurface_area();
        if (surface_area != null) {
            stmt.bindString(7, surface_area);
        }

        String creatinine_clearance_rate = entity.getCreatinine_clearance_rate();
        if (creatinine_clearance_rate != null) {
            stmt.bindString(8, creatinine_clearance_rate);
        }

        String medicine = entity.getMedicine();
        if (medicine != null) {
            stmt.bindString(9, medicine);
        }

        // The last parameter, 10, matches REMARK, the tenth column.
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(10, remark);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, giving null when the row has no id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Chemotherapy readEntity(Cursor cursor, int offset) {
        // Arguments go in column order because the constructor is positional; swapping two text
        // columns would still compile and would mix up the values.
        Chemotherapy entity = new Chemotherapy( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // patient_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // scheme_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // start_time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // delivery_cycle
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cycle_number
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // surface_area
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // creatinine_clearance_rate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // medicine
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // remark
        );
        // A new object is returned on each call; the other readEntity overload fills an existing
        // one instead.
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Chemotherapy entity, int offset) {
        // Refreshes an existing object in place, with the same null handling as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPatient_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScheme_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStart_time(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDelivery_cycle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCycle_number(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSurface_area(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreatinine_clearance_rate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMedicine(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRemark(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Chemotherapy entity, long rowId) {
        // Stores the new rowid on the object so later update or delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Chemotherapy entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Update is allowed for this entity type.
        return true;
    }

}
