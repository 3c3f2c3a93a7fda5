/*
 * Keeps one shared wrapper around the medical-record DAO, created on the first getInstance call
 * from the DaoSession. Each method forwards a single insert, delete, update or load to that DAO.
 */
package com.example.doctor.localization.dao.impl;

import android.content.Context;

import com.example.doctor.localization.DBHelper;
import com.example.doctor.localization.dao.DaoSession;
import com.example.doctor.localization.dao.MedicalRecordDao;
import com.example.doctor.localization.entity.MedicalRecord;

import java.util.List;

public class MedicalRecordDaoImpl {
	private static MedicalRecordDaoImpl instance;
	private MedicalRecordDao medicalRecordDao;
	/**
	 * Static so the first context stays available; once set it is never replaced.
	 */
	private static Context mContext;
	
	public static MedicalRecordDaoImpl getInstance(Context context){
		if(instance == null){
			instance = new MedicalRecordDaoImpl();
			if(null == mContext){
				mContext = context;
			}
			DaoSession session = DBHelper.getDaoSession(mContext);
			instance.medicalRecordDao = session.getMedicalRecordDao();
		}
		return instance;
	}
	
	public void addMedicalRecord(MedicalRecord medicalRecord){
		medicalRecordDao.insert(medicalRecord);
	}
	
	/**
	 * Deletes the row whose key matches the entity's key.
	 */
	public void deleteByMedicalRecord(MedicalRecord medicalRecord){
		medicalRecordDao.delete(medicalRecord);
	}
	
	public void deleteAllMedicalRecord(){
		medicalRecordDao.deleteAll();
	}
	
	public void updateMedicalRecord(MedicalRecord medicalRecord){
		medicalRecordDao.update(medicalRecord);
	}
	
	public List<MedicalRecord> readAllMedicalRecord(){
		return medicalRecordDao.loadAll();
	}
	
	/**
	 * The long id is boxed to the DAO key; returns null if no matching row exists.
	 */
	public MedicalRecord readMedicalRecordById(long id){
		return medicalRecordDao.load(id);
	}
}
