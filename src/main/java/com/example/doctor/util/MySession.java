/*
 * Lazily creates one process-wide instance that holds a plain key-value map; callers reach it
 * through getMySession and store values with put.
 */
package com.example.doctor.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程内共享的键值存放处。
 */
public class MySession {

	private static MySession mySession;
	private Map<String, Object> map = new HashMap<String, Object>();

	private MySession() {
	}

	/**
	 * Synchronized so that concurrent first calls still create just one instance.
	 */
	public synchronized static MySession getMySession() {
		if (mySession == null) {
			mySession = new MySession();
		}
		return mySession;
	}

	public void put(String key, Object value) {
		map.put(key, value);
	}
}
