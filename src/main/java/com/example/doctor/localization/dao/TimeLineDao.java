/*
 * Stores TimeLine objects in the TIME_LINE SQLite table, following the same pattern as the
 * research table but with fourteen columns. createTable defines the columns, Properties assigns
 * ordinals 0 to 13, and bindValues and the two readEntity methods convert between fields and those
 * positions. After an insert, updateKeyAfterInsert puts the generated row id into the entity,
 * which getKey then returns for later updates and deletes. All non-key values, including times and
 * ids from other records, are kept as TEXT.
 */
package com.example.doctor.localization.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.example.doctor.localization.entity.TimeLine;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table TIME_LINE.
 */
public class TimeLineDao extends AbstractDao<TimeLine, Long> {

    /**
     * Must match the name quoted in createTable.
     */
    public static final String TABLENAME = "TIME_LINE";

    /**
     * Properties of entity TimeLine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key; it stores field id in column _id, unlike the
         * others, whose column names are their field names upper-cased.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * RECORD_ID is a separate TEXT column and is not the table key; two rows with the same
         * record_id can both be stored because nothing here makes it unique.
         */
        public final static Property Record_id = new Property(1, String.class, "record_id", false, "RECORD_ID");
        /**
         * Times such as this one, END_TIME and UPDATED_AT are TEXT, so ordering by them in SQL
         * compares strings character by character.
         */
        public final static Property Record_time = new Property(2, String.class, "record_time", false, "RECORD_TIME");
        public final static Property State = new Property(3, String.class, "state", false, "STATE");
        public final static Property Patient_id = new Property(4, String.class, "patient_id", false, "PATIENT_ID");
        public final static Property Owner_id = new Property(5, String.class, "owner_id", false, "OWNER_ID");
        public final static Property First_level = new Property(6, String.class, "first_level", false, "FIRST_LEVEL");
        public final static Property Second_level = new Property(7, String.class, "second_level", false, "SECOND_LEVEL");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property Photo_path = new Property(9, String.class, "photo_path", false, "PHOTO_PATH");
        public final static Property Audio_path = new Property(10, String.class, "audio_path", false, "AUDIO_PATH");
        public final static Property End_time = new Property(11, String.class, "end_time", false, "END_TIME");
        public final static Property Updated_at = new Property(12, String.class, "updated_at", false, "UPDATED_AT");
        /**
         * Last ordinal, 13; a new column would take ordinal 14 and parameter 15 and has to be
         * added at the end of createTable as well.
         */
        public final static Property Local = new Property(13, String.class, "local", false, "LOCAL");
    }


    /**
     * Builds a DAO without a session; the second constructor hands the session to the base class
     * too.
     */
    public TimeLineDao(DaoConfig config) {
        super(config);
    }

    public TimeLineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, an existing table is kept unchanged, so columns added later do not appear in
        // a table that already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Positions in this statement are what bindValues and readEntity rely on, so reordering
        // columns here without changing them would put values in the wrong fields.
        db.execSQL("CREATE TABLE " + constraint + "'TIME_LINE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'RECORD_ID' TEXT," + // 1: record_id
                "'RECORD_TIME' TEXT," + // 2: record_time
                "'STATE' TEXT," + // 3: state
                "'PATIENT_ID' TEXT," + // 4: patient_id
                "'OWNER_ID' TEXT," + // 5: owner_id
                "'FIRST_LEVEL' TEXT," + // 6: first_level
                "'SECOND_LEVEL' TEXT," + // 7: second_level
                "'CONTENT' TEXT," + // 8: content
                "'PHOTO_PATH' TEXT," + // 9: photo_path
                "'AUDIO_PATH' TEXT," + // 10: audio_path
                "'END_TIME' TEXT," + // 11: end_time
                "'UPDATED_AT' TEXT," + // 12: updated_at
                "'LOCAL' TEXT);"); // 13: local
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TimeLine entity) {
        // Clears values left from the previous entity on this reused statement, so each null field
        // below is stored as NULL.
        stmt.clearBindings();

        // When id is null parameter 1 stays NULL and SQLite chooses the row id for the INTEGER
        // PRIMARY KEY column.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Every field binds at ordinal+1; record_id has ordinal 1 and goes to parameter 2.
        String record_id = entity.getRecord_id();
        if (record_id != null) {
            stmt.bindString(2, record_id);
        }

        String record_time = entity.getRecord_time();
        if (record_time != null) {
            stmt.bindString(3, record_time);
        }

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(4, state);
        }

        String patient_id = entity.getPatient_id();
        if (patient_id != null) {
            stmt.bindString(5, patient_id);
        }

        String owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindString(6, owner_id);
        }

        String first_level = entity.getFirst_level();
        if (first_level != null) {
            stmt.bindString(7, first_level);
        }

        String second_level = entity.getSecond_level();
        if (second_level != null) {
            stmt.bindString(8, second_level);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }

        String photo_path = entity.getPhoto_path();
        if (photo_path != null) {
            stmt.bindString(10, photo_path);
        }

        String audio_path = entity.getAudio_path();
        if (audio_path != null) {
            stmt.bindString(11, audio_path);
        }

        String end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindString(12, end_time);
        }

        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(13, updated_at);
        }

        String local = entity.getLocal();
        if (local != null) {
            // Local, ordinal 13, binds at 14, the last parameter of the 14 columns.
            stmt.bindString(14, local);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is the first of the entity's columns, found at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TimeLine readEntity(Cursor cursor, int offset) {
        // Constructor arguments are in column order; a NULL column becomes a null field.
        TimeLine entity = new TimeLine( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // record_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // record_time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // state
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // patient_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // owner_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // first_level
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // second_level
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // photo_path
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // audio_path
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // end_time
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // updated_at
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // local
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TimeLine entity, int offset) {
        // Overwrites all fourteen fields of the given object from the row at offset, nulling any
        // field whose column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecord_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRecord_time(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setState(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPatient_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOwner_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFirst_level(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSecond_level(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPhoto_path(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAudio_path(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEnd_time(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUpdated_at(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLocal(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TimeLine entity, long rowId) {
        // Copies the SQLite row id into the entity after an insert, so getKey returns it
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(TimeLine entity) {
        // A null entity and an entity that was never inserted both give a null key.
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
