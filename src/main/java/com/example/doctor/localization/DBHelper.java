package com.example.doctor.localization;

import android.content.Context;

import com.example.doctor.localization.dao.DaoMaster;
import com.example.doctor.localization.dao.DaoSession;

/**
 * 本地数据库 (greenDAO). Holds one DaoMaster and one DaoSession for the app; logout sets both to
 * null so the next call opens them again.
 */
public class DBHelper {
	private static final String DB_NAME = "doctor_local.db";
	private static DaoMaster daoMaster;
	private static DaoSession daoSession;

	private static DaoMaster getDaoMaster(Context context) {
		if (daoMaster == null) {
			DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), DB_NAME, null);
			daoMaster = new DaoMaster(helper.getWritableDatabase());
		}
		return daoMaster;
	}

	public static DaoSession getDaoSession(Context context) {
		if (daoSession == null) {
			daoSession = getDaoMaster(context).newSession();
		}
		return daoSession;
	}

	public static void setDaoMaster(DaoMaster daoMaster) {
		DBHelper.daoMaster = daoMaster;
	}

	public static void setDaoSession(DaoSession daoSession) {
		DBHelper.daoSession = daoSession;
	}
}
