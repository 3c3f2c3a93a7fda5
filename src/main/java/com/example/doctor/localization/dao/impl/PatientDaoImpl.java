/*
 * Exposes patient storage through one lazily built instance that holds the patient DAO from the
 * DaoSession and forwards each add, delete, update and read call to it directly.
 */
package com.example.doctor.localization.dao.impl;

import android.content.Context;

import com.example.doctor.localization.DBHelper;
import com.example.doctor.localization.dao.DaoSession;
import com.example.doctor.localization.dao.PatientDao;
import com.example.doctor.localization.entity.Patient;

import java.util.List;

/**
 * 患者实现类
 */
public class PatientDaoImpl {
	private static PatientDaoImpl instance;
	private PatientDao patientDao;
	private static Context mContext;
	
	/**
	 * Only the first call creates the instance and opens the session with its context; later calls
	 * reuse both.
	 */
	public static PatientDaoImpl getInstance(Context context){
		if(instance == null){
			instance = new PatientDaoImpl();
			if(null == mContext){
				mContext = context;
			}
			DaoSession session = DBHelper.getDaoSession(mContext);
			instance.patientDao = session.getPatientDao();
		}
		return instance;
	}
	public void addPatient(Patient patient){
		patientDao.insert(patient);
	}
	public void deleteByPatient(Patient patient){
		patientDao.delete(patient);
	}
	public void deleteAllPatient(){
		patientDao.deleteAll();
	}
	public void updatePatient(Patient patient){
		patientDao.update(patient);
	}
	public List<Patient> readAllPatient(){
		return patientDao.loadAll();
	}
	/**
	 * Returns null when no patient row has this id.
	 */
	public Patient readPatientById(long id){
		return patientDao.load(id);
	}
}
