/*
 * Maps Patient objects to the PATIENT table for greenDAO: a long _id key and fifteen text columns
 * covering contact details, group, photo paths, age and next follow-up time. Every piece depends
 * on one shared column order. Properties ordinals 0 to 15, the CREATE TABLE column list,
 * bindValues parameters 1 to 16 and cursor positions offset+0 to offset+15 must all line up. On
 * insert, a null id is left for SQLite to fill, and updateKeyAfterInsert copies the new row id
 * back into the Patient.
 */
package com.example.doctor.localization.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.example.doctor.localization.entity.Patient;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table PATIENT.
 */
public class PatientDao extends AbstractDao<Patient, Long> {

    public static final String TABLENAME = "PATIENT";

    /**
     * Properties of entity Patient.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property. _id is INTEGER PRIMARY KEY, so SQLite assigns it as the row id when it
         * is NULL on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Mobile_phone = new Property(2, String.class, "mobile_phone", false, "MOBILE_PHONE");
        public final static Property Gender = new Property(3, String.class, "gender", false, "GENDER");
        public final static Property Birthday = new Property(4, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Marriage = new Property(5, String.class, "marriage", false, "MARRIAGE");
        public final static Property Address = new Property(6, String.class, "address", false, "ADDRESS");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property Contact = new Property(8, String.class, "contact", false, "CONTACT");
        public final static Property Contact_phone = new Property(9, String.class, "contact_phone", false, "CONTACT_PHONE");
        public final static Property Allergy_history = new Property(10, String.class, "allergy_history", false, "ALLERGY_HISTORY");
        /**
         * A text column, not a numeric link to PATIENT_GROUP's _id; any match between them is by
         * string value.
         */
        public final static Property Patient_group = new Property(11, String.class, "patient_group", false, "PATIENT_GROUP");
        public final static Property Photo = new Property(12, String.class, "photo", false, "PHOTO");
        public final static Property Photo_thumb_path = new Property(13, String.class, "photo_thumb_path", false, "PHOTO_THUMB_PATH");
        /**
         * Age is a String stored as TEXT. Ordering or comparing by it in a query compares text, so
         * "9" sorts after "10".
         */
        public final static Property Age = new Property(14, String.class, "age", false, "AGE");
        /**
         * Also TEXT, so ordering by it follows string order, which matches time order only if
         * every value uses the same fixed-width format.
         */
        public final static Property Next_follow_up_time = new Property(15, String.class, "next_follow_up_time", false, "NEXT_FOLLOW_UP_TIME");
    }


    public PatientDao(DaoConfig config) {
        super(config);
    }

    public PatientDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, the statement includes IF NOT EXISTS and leaves an existing PATIENT table
        // untouched. With false, creating it twice fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PATIENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'MOBILE_PHONE' TEXT," + // 2: mobile_phone
                "'GENDER' TEXT," + // 3: gender
                "'BIRTHDAY' TEXT," + // 4: birthday
                "'MARRIAGE' TEXT," + // 5: marriage
                "'ADDRESS' TEXT," + // 6: address
                "'EMAIL' TEXT," + // 7: email
                "'CONTACT' TEXT," + // 8: contact
                "'CONTACT_PHONE' TEXT," + // 9: contact_phone
                "'ALLERGY_HISTORY' TEXT," + // 10: allergy_history
                "'PATIENT_GROUP' TEXT," + // 11: patient_group
                "'PHOTO' TEXT," + // 12: photo
                "'PHOTO_THUMB_PATH' TEXT," + // 13: photo_thumb_path
                "'AGE' TEXT," + // 14: age
                "'NEXT_FOLLOW_UP_TIME' TEXT);"); // 15: next_follow_up_time
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Patient entity) {
        // The statement is reused across inserts. Clearing first makes each null field below NULL
        // instead of a leftover value from the previous Patient.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Skipped when null, so SQLite gives the row the next row id.
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            // Each field binds to its Property ordinal plus one: name, ordinal 1, goes to
            // parameter 2.
            stmt.bindString(2, name);
        }

        String mobile_phone = entity.getMobile_phone();
        if (mobile_phone != null) {
            stmt.bindString(3, mobile_phone);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(4, gender);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(5, birthday);
        }

        String marriage = entity.getMarriage();
        if (marriage != null) {
            stmt.bindString(6, marriage);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(7, address);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }

        String contact = entity.getContact();
        if (contact != null) {
            stmt.bindString(9, contact);
        }

        String contact_phone = entity.getContact_phone();
        if (contact_phone != null) {
            stmt.bindString(10, contact_phone);
        }

        String allergy_history = entity.getAllergy_history();
        if (allergy_history != null) {
            stmt.bindString(11, allergy_history);
        }

        String patient_group = entity.getPatient_group();
        if (patient_group != null) {
            // Bound as plain text; no lookup against the PATIENT_GROUP table happens here.
            stmt.bindString(12, patient_group);
        }

        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(13, photo);
        }

        String photo_thumb_path = entity.getPhoto_thumb_path();
        if (photo_thumb_path != null) {
            stmt.bindString(14, photo_thumb_path);
        }

        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(15, age);
        }

        String next_follow_up_time = entity.getNext_follow_up_time();
        if (next_follow_up_time != null) {
            // The last field: ordinal 15, parameter 16, matching the sixteenth column in
            // createTable.
            stmt.bindString(16, next_follow_up_time);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key alone from column offset+0, giving null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Patient readEntity(Cursor cursor, int offset) {
        // Builds a new Patient from sixteen consecutive columns starting at offset. With offset 2,
        // id comes from column 2 and next_follow_up_time from column 17. Any NULL column becomes a
        // null field.
        Patient entity = new Patient( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mobile_phone
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // gender
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // birthday
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // marriage
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // address
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // email
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // contact
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // contact_phone
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // allergy_history
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // patient_group
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // photo
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // photo_thumb_path
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // age
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // next_follow_up_time
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Patient entity, int offset) {
        // Refills an existing Patient from the row; fields whose columns are NULL are set to null,
        // not kept.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMobile_phone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGender(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBirthday(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMarriage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContact(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setContact_phone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAllergy_history(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPatient_group(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPhoto(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPhoto_thumb_path(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAge(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setNext_follow_up_time(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Patient entity, long rowId) {
        // Writes the row id SQLite assigned into the Patient and returns it, so the object now
        // carries its key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Patient entity) {
        // A null Patient gives a null key instead of a NullPointerException.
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
