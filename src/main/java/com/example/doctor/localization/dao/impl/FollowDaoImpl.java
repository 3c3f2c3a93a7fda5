/*
 * Provides a singleton over the follow DAO taken from the DaoSession and forwards each CRUD call
 * to it without extra logic.
 */
package com.example.doctor.localization.dao.impl;

import android.content.Context;

import com.example.doctor.localization.DBHelper;
import com.example.doctor.localization.dao.DaoSession;
import com.example.doctor.localization.dao.FollowDao;
import com.example.doctor.localization.entity.Follow;

import java.util.List;

public class FollowDaoImpl {
	private static FollowDaoImpl instance;
	private FollowDao followDao;
	private static Context mContext;
	
	/**
	 * The first call's context opens the session; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static FollowDaoImpl getInstance(Context context){
		if(instance == null){
			instance = new FollowDaoImpl();
			if(null == mContext){
				mContext = context;
			}
			DaoSession session = DBHelper.getDaoSession(mContext);
			instance.followDao = session.getFollowDao();
		}
		return instance;
	}
	public void addFollow(Follow follow){
		followDao.insert(follow);
	}
	public void deleteByFollow(Follow follow){
		followDao.delete(follow);
	}
	public void deleteAllFollow(){
		followDao.deleteAll();
	}
	public void updateFollow(Follow follow){
		followDao.update(follow);
	}
	public List<Follow> readAllFollow(){
		return followDao.loadAll();
	}
	/**
	 * Returns null when no row has the given id.
	 */
	public Follow readFollowById(long id){
		return followDao.load(id);
	}
}
