/*
 * Holds one shared wrapper over the patient-group DAO, created from the DaoSession on first use.
 * Each method performs a single insert, delete, update or load through that DAO.
 */
package com.example.doctor.localization.dao.impl;

import android.content.Context;

import com.example.doctor.localization.DBHelper;
import com.example.doctor.localization.dao.DaoSession;
import com.example.doctor.localization.dao.PatientGroupDao;
import com.example.doctor.localization.entity.PatientGroup;

import java.util.List;

public class PatientGroupDaoImpl {
	private static PatientGroupDaoImpl instance;
	private PatientGroupDao patientGroupDao;
	private static Context mContext;
	/**
	 * The first caller's context opens the session; later calls return the existing instance
	 * unchanged.
	 */
	public static PatientGroupDaoImpl getInstance(Context context){
		if(instance == null){
			instance = new PatientGroupDaoImpl();
			if(null == mContext){
				mContext = context;
			}
			DaoSession session = DBHelper.getDaoSession(mContext);
			instance.patientGroupDao = session.getPatientGroupDao();
		}
		return instance;
	}
	public void addPatientGroup(PatientGroup patientGroup){
		patientGroupDao.insert(patientGroup);
	}
	/**
	 * Deletes by primary key, so the caller needs only the id and not a loaded entity.
	 */
	public void deleteById(long id){
		patientGroupDao.deleteByKey(id);
	}
	public void deleteAllPatientGroup(){
		patientGroupDao.deleteAll();
	}
	public void updatePatientGroup(PatientGroup patientGroup){
		patientGroupDao.update(patientGroup);
	}
	public List<PatientGroup> readAllPatientGroup(){
		return patientGroupDao.loadAll();
	}
	/**
	 * Returns null if no group row has this id.
	 */
	public PatientGroup readPatientGroupById(long id){
		return patientGroupDao.load(id);
	}
}
