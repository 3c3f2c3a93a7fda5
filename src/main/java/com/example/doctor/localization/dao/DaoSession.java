/*
 * Holds one greenDAO session over a SQLiteDatabase. For each of nine entity types, it takes the
 * shared DaoConfig from the supplied map and clones it. It gives the clone its own identity scope,
 * builds the DAO on that clone and registers the DAO under the entity class. The generic entity
 * methods inherited from AbstractDaoSession find a DAO through that registration, and the typed
 * getters hand out the same DAO objects. clear() empties only the per-session caches and leaves
 * database rows untouched.
 */
package com.example.doctor.localization.dao;

import android.database.sqlite.SQLiteDatabase;

import com.example.doctor.localization.entity.Appointment;
import com.example.doctor.localization.entity.Chemotherapy;
import com.example.doctor.localization.entity.Follow;
import com.example.doctor.localization.entity.MedicalRecord;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.localization.entity.PatientGroup;
import com.example.doctor.localization.entity.Queue;
import com.example.doctor.localization.entity.Researchs;
import com.example.doctor.localization.entity.TimeLine;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configs; each one carries the identity scope that caches
     * entities loaded in this session.
     */
    private final DaoConfig patientDaoConfig;
    private final DaoConfig patientGroupDaoConfig;
    private final DaoConfig queueDaoConfig;
    private final DaoConfig researchsDaoConfig;
    private final DaoConfig medicalRecordDaoConfig;
    private final DaoConfig timeLineDaoConfig;
    private final DaoConfig appointmentDaoConfig;
    private final DaoConfig chemotherapyDaoConfig;
    private final DaoConfig followDaoConfig;

    /**
     * One DAO per entity type, built once in the constructor and never replaced, so each getter
     * always returns the same instance.
     */
    private final PatientDao patientDao;
    private final PatientGroupDao patientGroupDao;
    private final QueueDao queueDao;
    private final ResearchsDao researchsDao;
    private final MedicalRecordDao medicalRecordDao;
    private final TimeLineDao timeLineDao;
    private final AppointmentDao appointmentDao;
    private final ChemotherapyDao chemotherapyDao;
    private final FollowDao followDao;

    /**
     * The map must hold a config for each of the nine DAO classes, or the get(...).clone() call
     * for a missing one throws NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up here private to this session, so two sessions
        // built from the same map do not share cached entities.
        patientDaoConfig = daoConfigMap.get(PatientDao.class).clone();
        patientDaoConfig.initIdentityScope(type);

        patientGroupDaoConfig = daoConfigMap.get(PatientGroupDao.class).clone();
        patientGroupDaoConfig.initIdentityScope(type);

        queueDaoConfig = daoConfigMap.get(QueueDao.class).clone();
        queueDaoConfig.initIdentityScope(type);

        researchsDaoConfig = daoConfigMap.get(ResearchsDao.class).clone();
        researchsDaoConfig.initIdentityScope(type);

        medicalRecordDaoConfig = daoConfigMap.get(MedicalRecordDao.class).clone();
        medicalRecordDaoConfig.initIdentityScope(type);

        timeLineDaoConfig = daoConfigMap.get(TimeLineDao.class).clone();
        timeLineDaoConfig.initIdentityScope(type);

        appointmentDaoConfig = daoConfigMap.get(AppointmentDao.class).clone();
        appointmentDaoConfig.initIdentityScope(type);

        chemotherapyDaoConfig = daoConfigMap.get(ChemotherapyDao.class).clone();
        chemotherapyDaoConfig.initIdentityScope(type);

        followDaoConfig = daoConfigMap.get(FollowDao.class).clone();
        followDaoConfig.initIdentityScope(type);

        // Each DAO is built on its cloned config and keeps a reference to this session.
        patientDao = new PatientDao(patientDaoConfig, this);
        patientGroupDao = new PatientGroupDao(patientGroupDaoConfig, this);
        queueDao = new QueueDao(queueDaoConfig, this);
        researchsDao = new ResearchsDao(researchsDaoConfig, this);
        medicalRecordDao = new MedicalRecordDao(medicalRecordDaoConfig, this);
        timeLineDao = new TimeLineDao(timeLineDaoConfig, this);
        appointmentDao = new AppointmentDao(appointmentDaoConfig, this);
        chemotherapyDao = new ChemotherapyDao(chemotherapyDaoConfig, this);
        followDao = new FollowDao(followDaoConfig, this);

        // Registration maps each entity class to its DAO; without it, inherited calls such as
        // insert(entity) on the session could not find the DAO for that class.
        registerDao(Patient.class, patientDao);
        registerDao(PatientGroup.class, patientGroupDao);
        registerDao(Queue.class, queueDao);
        registerDao(Researchs.class, researchsDao);
        registerDao(MedicalRecord.class, medicalRecordDao);
        registerDao(TimeLine.class, timeLineDao);
        registerDao(Appointment.class, appointmentDao);
        registerDao(Chemotherapy.class, chemotherapyDao);
        registerDao(Follow.class, followDao);
    }
    
    /**
     * Empties each config's identity scope so later loads read rows from the database again;
     * stored data is not changed.
     */
    public void clear() {
        patientDaoConfig.getIdentityScope().clear();
        patientGroupDaoConfig.getIdentityScope().clear();
        queueDaoConfig.getIdentityScope().clear();
        researchsDaoConfig.getIdentityScope().clear();
        medicalRecordDaoConfig.getIdentityScope().clear();
        timeLineDaoConfig.getIdentityScope().clear();
        appointmentDaoConfig.getIdentityScope().clear();
        chemotherapyDaoConfig.getIdentityScope().clear();
        followDaoConfig.getIdentityScope().clear();
    }

    /**
     * Typed accessors; the singleton wrappers in the impl package fetch their DAO from here.
     */
    public PatientDao getPatientDao() {
        return patientDao;
    }

    public PatientGroupDao getPatientGroupDao() {
        return patientGroupDao;
    }

    public QueueDao getQueueDao() {
        return queueDao;
    }

    public ResearchsDao getResearchsDao() {
        return researchsDao;
    }

    public MedicalRecordDao getMedicalRecordDao() {
        return medicalRecordDao;
    }

    public TimeLineDao getTimeLineDao() {
        return timeLineDao;
    }

    public AppointmentDao getAppointmentDao() {
        return appointmentDao;
    }

    public ChemotherapyDao getChemotherapyDao() {
        return chemotherapyDao;
    }

    public FollowDao getFollowDao() {
        return followDao;
    }

}
