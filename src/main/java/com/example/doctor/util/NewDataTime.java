/*
 * Captures the current time into static fields when constructed: hour of day (0 to 23), minute,
 * the date as yyyy-MM-dd, and zero-padded year, month and day strings.
 */
package com.example.doctor.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NewDataTime {

	public static int hours;
	public static  int mins;
	public static String date;
	public static String year;
	public static String month;
	public static String day;

	/**
	 * Every construction overwrites the shared fields, so all readers see the latest snapshot;
	 * before the first one they hold 0 and null.
	 */
	public NewDataTime(){
		 SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");	    
		 SimpleDateFormat formatter2 = new SimpleDateFormat ("");	    
		    Calendar c = Calendar.getInstance();
		  //得到24小时  
		    hours =c.get(Calendar.HOUR_OF_DAY);  
		  //得到分钟  
		    mins =c.get(Calendar.MINUTE);
		    date = formatter.format(new Date());
		    year=new SimpleDateFormat("yyyy").format(new Date());
		    month=new SimpleDateFormat("MM").format(new Date());
		    day=new SimpleDateFormat("dd").format(new Date());
		    Log.i("TAG", "shijian " + date.toString());
	}
	
}
