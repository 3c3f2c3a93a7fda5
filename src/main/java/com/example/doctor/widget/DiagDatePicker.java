/*
 * Shows a dialog with three cyclic wheels for year, month and day, preset to today's date when the
 * dialog is created. onCreate reads the current time, fills each wheel from its label array and
 * selects the matching entry. The getters then read the selected positions back and strip the unit
 * suffix. The getters use wheel views that are assigned only in onCreate, so the dialog must have
 * been created before any of them is called.
 */
package com.example.doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.example.doctor.util.StringUtils;
import com.example.doctor.wheelview.ArrayWheelAdapter;
import com.example.doctor.wheelview.WheelView;
import com.jaldeno.doctor.R;

public class DiagDatePicker extends Dialog{

	/**
	 * Year labels run from 2010 through 2030, which is 21 entries. Each label ends in a
	 * one-character unit suffix that the getters remove.
	 */
	private String[] year_str = {"2010年","2011年","2012年","2013年","2014年","2015年","2016年","2017年","2018年","2019年","2020年",
			"2021年","2022年","2023年","2024年","2025年","2026年","2027年","2028年","2029年","2030年"};
	private String[] month_str = {"1月","2月","3月","4月","5月","6月","7月","8月","9月","10月","11月","12月"};
	private String[] day_str = {"1日","2日","3日","4日","5日","6日","7日","8日","9日","10日","11日","12日",
								"13日","14日","15日","16日","17日","18日","19日","20日","21日","22日","23日","24日",
								"25日","26日","27日","28日","29日","30日","31日"};
	
	public DiagDatePicker(Context context) {
		super(context, R.style.WheelViewDialog);
	}
	
	WheelView yearWheelView;//年份
	WheelView monthWheelView;//月份
	WheelView dayWheelView;//天数
	int years,months,days,hours,mins;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheelview_diag_date_picker);
		
		//当前的时间：
		Time t=new Time();
		t.setToNow(); // 取得系统时间。 
		
		years = t.year;
		// Time.month counts from 0, so it indexes month_str directly: in March t.month is 2, which
		// selects "3月".
		months = t.month;
		days   = t.monthDay;
		hours  = t.hour;
		mins   = t.minute;
		
		Log.i("XMPP", "years"+years+"months"+months+days+"dayshours"+hours);
		
		yearWheelView = (WheelView) findViewById(R.id.wheelviewDiagDateYear);
		yearWheelView.setVisibleItems(5);
        yearWheelView.setCyclic(true);
        yearWheelView.setAdapter(new ArrayWheelAdapter<String>(year_str));
        // The wheel position is found by searching for the label text. For example, the year 2015
        // becomes "2015年", which is at index 5.
        yearWheelView.setCurrentItem(StringUtils.indexOfArray(years+"年", year_str));
        
        monthWheelView = (WheelView) findViewById(R.id.wheelviewDiagDateMonth);
		monthWheelView.setVisibleItems(5);
        monthWheelView.setCyclic(true);
        monthWheelView.setAdapter(new ArrayWheelAdapter<String>(month_str));
        monthWheelView.setCurrentItem(months);
        
        dayWheelView = (WheelView) findViewById(R.id.wheelviewDiagDateDay);
		dayWheelView.setVisibleItems(5);
        dayWheelView.setCyclic(true);
        dayWheelView.setAdapter(new ArrayWheelAdapter<String>(day_str));
        // Time.monthDay counts from 1, so day 15 is looked up as "15日" and found at index 14.
        dayWheelView.setCurrentItem(StringUtils.indexOfArray(days+"日", day_str));
        
		
		Button cancelButton = (Button)findViewById(R.id.wheelviewDiagDateCancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	
	/**
	 * Drops the last character of the selected label, so "2015年" gives "2015".
	 */
	public String getYear(){
		String str =year_str[yearWheelView.getCurrentItem()];
		return str.substring(0, str.length()-1);
	}
	
	public String getMonth(){
		String str =  month_str[monthWheelView.getCurrentItem()];
		return str.substring(0, str.length()-1);
	}
	
	public String getDay(){
		String str =  day_str[dayWheelView.getCurrentItem()];
		return str.substring(0, str.length()-1);
	}

}
