/*
 * Each registry instance keeps a list of screens. addActivity prunes finishing ones before adding,
 * and exit finishes the rest and empties the list. The constructor is protected so that a subclass
 * can hold a separate list.
 */
package com.example.doctor.util.exit;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import android.app.Activity;

/**
 * 保存打开过的 Activity，exit() 时全部结束，退出程序。
 */
public class SysApplication {

	private List<Activity> mList = new LinkedList<Activity>();
	private static SysApplication instance;

	protected SysApplication() {
	}

	public synchronized static SysApplication getInstance() {
		if (null == instance) {
			instance = new SysApplication();
		}
		return instance;
	}

	/** Screens already finished are dropped first, so they aren't held until exit. */
	public void addActivity(Activity activity) {
		for (Iterator<Activity> it = mList.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		mList.add(activity);
	}

	/** 结束所有 Activity */
	public void exit() {
		for (Activity activity : mList) {
			// Nulls and screens already finishing are skipped, so finish is not called on them
			// again.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		mList.clear();
	}

	public void onLowMemory() {
		System.gc();
	}
}
