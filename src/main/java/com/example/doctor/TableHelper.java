/*
 * Holds the message table name as a shared string.
 */
package com.example.doctor;

public class TableHelper {
	public static String msgtab = "msgtab";		//消息的数据表
	
}
