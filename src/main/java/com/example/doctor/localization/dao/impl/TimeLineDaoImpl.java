/*
 * Persists time-line entries through a singleton that holds the time-line DAO from the DaoSession.
 * Entries can be saved as given or built from separate fields as locally created entries owned by
 * the current doctor. The per-patient read returns entries newest first.
 */
package com.example.doctor.localization.dao.impl;

import android.content.Context;

import com.example.doctor.AppClient;
import com.example.doctor.localization.DBHelper;
import com.example.doctor.localization.dao.DaoSession;
import com.example.doctor.localization.dao.TimeLineDao;
import com.example.doctor.localization.entity.TimeLine;

import de.greenrobot.dao.query.Query;

import java.util.List;

/**
 * 时间轴实现类
 */
public class TimeLineDaoImpl {
	private static TimeLineDaoImpl instance;
	private TimeLineDao timeLineDao;
	private static Context mContext;
	/**
	 * The first call's context opens the session; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static TimeLineDaoImpl getInstance(Context context){
		if(instance == null){
			instance = new TimeLineDaoImpl();
			if(null == mContext){
				mContext = context;
			}
			DaoSession session = DBHelper.getDaoSession(mContext);
			instance.timeLineDao = session.getTimeLineDao();
		}
		return instance;
	}
	/**
	 * Deletes any row with this entity's key first, so the following insert does not clash with an
	 * existing row of the same key.
	 */
	public void addTimeLine(TimeLine timeLine){
		deleteByTimeLine(timeLine);
		timeLineDao.insert(timeLine);
	}
	public void deleteByTimeLine(TimeLine timeLine){
		timeLineDao.delete(timeLine);
	}
	public void deleteAllTimeLine(){
		timeLineDao.deleteAll();
	}
	public void updateTimeLine(TimeLine timeLine){
		timeLineDao.update(timeLine);
	}
	public List<TimeLine> readAllTimeLine(){
		return timeLineDao.loadAll();
	}

	/**
	 * Matches patient_id exactly, then sorts by record_time descending and breaks ties by id
	 * descending; for example, two entries with equal record_time list the higher id first.
	 */
	public List<TimeLine> readAllTimeLinesByPatientId(String pidString){
		Query<TimeLine> query = timeLineDao.queryBuilder()
				.where(TimeLineDao.Properties.Patient_id.eq(pidString))
				.orderDesc(TimeLineDao.Properties.Record_time).orderDesc(TimeLineDao.Properties.Id)
				.build();
		return query.list();
	}
	
	public TimeLine readTimeLineById(long id){
		return timeLineDao.load(id);	
	}

	  /**
	   * Builds a new entry whose end_time equals record_time, with empty record_id and updated_at,
	   * the owner taken from AppClient.doctor_id, and local set to mark it as local. The same
	   * object is returned after insert.
	   */
	  public TimeLine addTimeLine(String record_time,
			String state, 
			String patient_id,
			String first_level,
			String second_level,
			String content,
			String photo_path,
			String audio_path){
		TimeLine timeLine = new TimeLine();
		timeLine.setRecord_id("");
		timeLine.setRecord_time(record_time);
		timeLine.setState(state);
		timeLine.setPatient_id(patient_id);
		timeLine.setOwner_id(AppClient.doctor_id);
		timeLine.setFirst_level(first_level);
		timeLine.setSecond_level(second_level);
		timeLine.setContent(content);
		timeLine.setPhoto_path(photo_path);
		timeLine.setAudio_path(audio_path);
		timeLine.setEnd_time(record_time);
		timeLine.setUpdated_at("");
		timeLine.setLocal("local");//标识为本地时间轴
		timeLineDao.insert(timeLine);
		return timeLine;
	}
}
