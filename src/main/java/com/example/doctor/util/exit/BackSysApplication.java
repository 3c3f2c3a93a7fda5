/*
 * A second activity registry with its own list and its own singleton, so its exit() finishes only
 * the screens added to this group.
 */
package com.example.doctor.util.exit;

/**
 * 添加工作（随访、化疗）流程里打开的 Activity，单独一组。
 */
public class BackSysApplication extends SysApplication {

	private static BackSysApplication instance;

	public synchronized static BackSysApplication getInstance() {
		if (null == instance) {
			instance = new BackSysApplication();
		}
		return instance;
	}
}
