/*
 * Gives callers one shared object for chemotherapy rows: it fetches the chemotherapy DAO from the
 * DaoSession on first use, then forwards each insert, delete, update and load to it unchanged.
 */
package com.example.doctor.localization.dao.impl;

import android.content.Context;

import com.example.doctor.localization.DBHelper;
import com.example.doctor.localization.dao.ChemotherapyDao;
import com.example.doctor.localization.dao.DaoSession;
import com.example.doctor.localization.entity.Chemotherapy;

import java.util.List;

public class ChemotherapyDaoImpl {
	private static ChemotherapyDaoImpl instance;
	/**
	 * Set once inside getInstance; every other method goes through this DAO.
	 */
	private ChemotherapyDao chemotherapyDao;
	private static Context mContext;
	
	public static ChemotherapyDaoImpl getInstance(Context context){
		if(instance == null){
			instance = new ChemotherapyDaoImpl();
			if(null == mContext){
				mContext = context;
			}
			// The session is obtained only at first creation, and its DAO is reused by every later
			// call.
			DaoSession session = DBHelper.getDaoSession(mContext);
			instance.chemotherapyDao = session.getChemotherapyDao();
		}
		return instance;
	}
	public void addChemotherapy(Chemotherapy chemotherapy){
		chemotherapyDao.insert(chemotherapy);
	}
	public void deleteByChemotherapy(Chemotherapy chemotherapy){
		chemotherapyDao.delete(chemotherapy);
	}
	/**
	 * Removes every chemotherapy row from the table, not only the cached entities.
	 */
	public void deleteAllChemotherapy(){
		chemotherapyDao.deleteAll();
	}
	public void updateChemotherapy(Chemotherapy chemotherapy){
		chemotherapyDao.update(chemotherapy);
	}
	public List<Chemotherapy> readAllChemotherapy(){
		return chemotherapyDao.loadAll();
	}
	public Chemotherapy readChemotherapyById(long id){
		return chemotherapyDao.load(id);
	}
}
