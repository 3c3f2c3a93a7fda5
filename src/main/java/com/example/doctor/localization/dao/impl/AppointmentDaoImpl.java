/*
 * Wraps the appointment DAO from the shared DaoSession in a lazily created singleton and passes
 * inserts, deletes, updates and loads straight through to it.
 */
package com.example.doctor.localization.dao.impl;

import android.content.Context;

import com.example.doctor.localization.DBHelper;
import com.example.doctor.localization.dao.AppointmentDao;
import com.example.doctor.localization.dao.DaoSession;
import com.example.doctor.localization.entity.Appointment;

import java.util.List;

public class AppointmentDaoImpl {
	private static AppointmentDaoImpl instance;
	private AppointmentDao appointmentDao;
	/**
	 * Only the context from the first getInstance call is kept and used to open the session.
	 */
	private static Context mContext;
	
	/**
	 * Once the instance exists, later calls return it at once and ignore their context argument.
	 */
	public static AppointmentDaoImpl getInstance(Context context){
		if(instance == null){
			instance = new AppointmentDaoImpl();
			if(null == mContext){
				mContext = context;
			}
			DaoSession session = DBHelper.getDaoSession(mContext);
			instance.appointmentDao = session.getAppointmentDao();
		}
		return instance;
	}
	public void addAppointment(Appointment appointment){
		appointmentDao.insert(appointment);
	}
	public void deleteByAppointment(Appointment appointment){
		appointmentDao.delete(appointment);
	}
	public void deleteAllAppointment(){
		appointmentDao.deleteAll();
	}
	public void updateAppointment(Appointment appointment){
		appointmentDao.update(appointment);
	}
	public List<Appointment> readAllAppointment(){
		return appointmentDao.loadAll();
	}
	/**
	 * The long is boxed to the DAO key; returns null when no row has that id.
	 */
	public Appointment readAppointmentById(long id){
		return appointmentDao.load(id);
	}
}
