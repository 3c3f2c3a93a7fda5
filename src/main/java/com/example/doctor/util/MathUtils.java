/*
 * Maps null Integer and Double values to zero, and gives milliseconds elapsed since an
 * epoch-millisecond timestamp.
 */
package com.example.doctor.util;

public class MathUtils {
	public static Integer getInteger(Integer i) {
		if (i == null){
			return 0;
		}
		return i;
	}
	
	public static Double getDouble(Double d) {
		if (d == null){
			return 0d;
		}
		return d;
	}
	
	public static long timeSubWithNow(long time) {
		return System.currentTimeMillis() - time;
	}
}
