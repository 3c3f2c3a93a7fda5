/*
 * Maps Researchs objects to rows of the RESEARCHS SQLite table through greenDAO, which calls the
 * overridden hooks itself. createTable lays out eight columns, Properties gives them ordinals 0 to
 * 7, bindValues writes each field to statement parameter ordinal+1, and both readEntity methods
 * read cursor column offset+ordinal. These orderings must move together: changing a column means
 * editing createTable, Properties, bindValues, both readEntity methods and the full Researchs
 * constructor in step.
 */
package com.example.doctor.localization.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.example.doctor.localization.entity.Researchs;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table RESEARCHS.
 */
public class ResearchsDao extends AbstractDao<Researchs, Long> {

    public static final String TABLENAME = "RESEARCHS";

    /**
     * Properties of entity Researchs.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true argument marks this as the only primary key; it maps field id to column _id,
         * while every other property uses its upper-cased field name as its column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Doctor_id = new Property(1, String.class, "doctor_id", false, "DOCTOR_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Intro = new Property(3, String.class, "intro", false, "INTRO");
        /**
         * Like every non-key column this is stored as TEXT, so SQL comparisons on it are textual
         * and "10" sorts before "9".
         */
        public final static Property Patient_count = new Property(4, String.class, "patient_count", false, "PATIENT_COUNT");
        public final static Property Upload_state = new Property(5, String.class, "upload_state", false, "UPLOAD_STATE");
        public final static Property Created_at = new Property(6, String.class, "created_at", false, "CREATED_AT");
        public final static Property Image_url = new Property(7, String.class, "image_url", false, "IMAGE_URL");
    }


    public ResearchsDao(DaoConfig config) {
        super(config);
    }

    public ResearchsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space keeps the clause apart from the table name; with false the statement
        // fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must equal the Property ordinals, because binding and reading address
        // columns only by position.
        db.execSQL("CREATE TABLE " + constraint + "'RESEARCHS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'DOCTOR_ID' TEXT," + // 1: doctor_id
                "'NAME' TEXT," + // 2: name
                "'INTRO' TEXT," + // 3: intro
                "'PATIENT_COUNT' TEXT," + // 4: patient_count
                "'UPLOAD_STATE' TEXT," + // 5: upload_state
                "'CREATED_AT' TEXT," + // 6: created_at
                "'IMAGE_URL' TEXT);"); // 7: image_url
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Researchs entity) {
        // The statement is reused across inserts, so this clears the previous entity's values;
        // without it a null field would keep the last value instead of becoming NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, and since _id is INTEGER PRIMARY KEY SQLite then
        // assigns a fresh row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // SQLite parameters count from 1, so Name, ordinal 2, binds at 3.
        String doctor_id = entity.getDoctor_id();
        if (doctor_id != null) {
            stmt.bindString(2, doctor_id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(4, intro);
        }

        String patient_count = entity.getPatient_count();
        if (patient_count != null) {
            stmt.bindString(5, patient_count);
        }

        String upload_state = entity.getUpload_state();
        if (upload_state != null) {
            stmt.bindString(6, upload_state);
        }

        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(7, created_at);
        }

        String image_url = entity.getImage_url();
        if (image_url != null) {
            stmt.bindString(8, image_url);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads at offset so the key is found even when the entity's columns do not start at
        // cursor column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Researchs readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which equals the column order; a NULL column
        // gives null, not 0 or an empty string.
        Researchs entity = new Researchs( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // doctor_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // intro
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // patient_count
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // upload_state
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // created_at
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // image_url
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Researchs entity, int offset) {
        // Refills an existing object with the same layout, overwriting each field, with null where
        // the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDoctor_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIntro(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPatient_count(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpload_state(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreated_at(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImage_url(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Researchs entity, long rowId) {
        // Writes the row id SQLite produced back into the entity, so a later update or delete
        // targets that row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Researchs entity) {
        // Yields null both for a null entity and for one whose id was never set.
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
