/*
 * Ties the nine table DAOs into one schema at version 1. createAllTables runs each table's CREATE
 * statement, and OpenHelper calls it when Android first creates the database file. The constructor
 * registers every DAO class so that newSession can pass their configurations to each DaoSession it
 * builds. Callers open a database through OpenHelper, wrap it in a DaoMaster, then get sessions
 * from it.
 */
package com.example.doctor.localization.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper, so raising it makes Android call onUpgrade when it opens a
     * database stored with a lower number.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        PatientDao.createTable(db, ifNotExists);
        PatientGroupDao.createTable(db, ifNotExists);
        QueueDao.createTable(db, ifNotExists);
        ResearchsDao.createTable(db, ifNotExists);
        MedicalRecordDao.createTable(db, ifNotExists);
        TimeLineDao.createTable(db, ifNotExists);
        AppointmentDao.createTable(db, ifNotExists);
        ChemotherapyDao.createTable(db, ifNotExists);
        FollowDao.createTable(db, ifNotExists);
    }

    /**
     * Creates the tables the first time the database file is made.
     */
    public static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // false leaves out IF NOT EXISTS. That holds because onCreate only runs on a newly
            // created database that has no tables yet.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(PatientDao.class);
        registerDaoClass(PatientGroupDao.class);
        registerDaoClass(QueueDao.class);
        registerDaoClass(ResearchsDao.class);
        registerDaoClass(MedicalRecordDao.class);
        registerDaoClass(TimeLineDao.class);
        registerDaoClass(AppointmentDao.class);
        registerDaoClass(ChemotherapyDao.class);
        registerDaoClass(FollowDao.class);
    }

    public DaoSession newSession() {
        // The default uses a session-wide identity scope, so loading the same key twice within one
        // session gives back the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
