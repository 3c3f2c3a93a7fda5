/*
 * Shows a date-picking dialog with cyclic year, month and day wheels. The year list is fixed at
 * 2000 to 2030. onCreate reads the system time and turns each wheel to today. The year and day
 * positions come from looking up the label built from today's value, and the month position is
 * used as an index directly. The getters return the selected label with its last character
 * removed, and they rely on the wheels that onCreate assigns.
 */
package com.example.doctor.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.example.doctor.util.StringUtils;
import com.jaldeno.doctor.R;

public class CopyOfDiagDatePickertimes extends Dialog { 
	
    WheelView yearWheelView; 
    WheelView monthWheelView;
    WheelView dayWheelView;
    
    /**
     * Set from the system clock in onCreate. Only years, months and days position the wheels.
     */
    int years,months,days,hours,mins;
    
    /**
     * Index equals year minus 2000, so "2015年" sits at index 15.
     */
    private String[] year_str = new String[]{"2000年","2001年","2002年","2003年","2004年","2005年","2006年","2007年","2008年","2009年","2010年","2011年","2012年","2013年","2014年","2015年","2016年","2017年","2018年","2019年","2020年","2021年","2022年","2023年","2024年","2025年","2026年","2027年","2028年","2029年","2030年"};
    private String[] month_str = new String[]{"1月","2月","3月","4月","5月","6月","7月","8月","9月","10月","11月","12月"};
    private String[] day_str = new String[]{"1日","2日","3日","4日","5日","6日","7日","8日","9日","10日","11日","12日","13日","14日","15日","16日","17日","18日","19日","20日","21日","22日","23日","24日","25日","26日","27日","28日","29日","30日","31日"};
 
	public CopyOfDiagDatePickertimes(Context context) {
		super(context, R.style.WheelViewDialog); 
	}
	
    @Override 
    public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.wheelview_diag_date_picker);
        
        Time t = new Time();//获取Time对象 
        
        t.setToNow();//取得系统时间
    	
    	years  = t.year; 	
    	months = t.month;	
    	days   = t.monthDay;	
    	hours  = t.hour;  
    	mins  = t.minute; 
    	
        Log.i("XMPP", "years"+years+"months"+months+days+"dayshours"+hours);
        
    	yearWheelView = (WheelView)this.findViewById(R.id.wheelviewDiagDateYear); 
    	yearWheelView.setVisibleItems(5); //每屏显示最多item数  
    	yearWheelView.setCyclic(true);  //是否可循环滑动
    	yearWheelView.setAdapter(new ArrayWheelAdapter<String>(year_str)); 
    	// Builds the same text a label carries, e.g. 2015 becomes "2015年", and positions the wheel
    	// at that label's place in year_str.
    	yearWheelView.setCurrentItem(StringUtils.indexOfArray(years+"年", year_str));
    	
    	monthWheelView = (WheelView)this.findViewById(R.id.wheelviewDiagDateMonth); 
    	monthWheelView.setVisibleItems(5); //每屏显示最多item数  
    	monthWheelView.setCyclic(true);  //是否可循环滑动
    	monthWheelView.setAdapter(new ArrayWheelAdapter<String>(month_str)); 
    	// Time.month is zero-based, matching month_str where index 0 is "1月".
    	monthWheelView.setCurrentItem(months); 
    	
    	dayWheelView = (WheelView)this.findViewById(R.id.wheelviewDiagDateDay); 
    	dayWheelView.setVisibleItems(5); //每屏显示最多item数  
    	dayWheelView.setCyclic(true);  //是否可循环滑动
    	dayWheelView.setAdapter(new ArrayWheelAdapter<String>(day_str)); 
    	// Day 9 becomes "9日", which is found at index 8 of day_str.
    	dayWheelView.setCurrentItem(StringUtils.indexOfArray(days+"日", day_str));
    	
    	Button cancelButton = (Button)this.findViewById(R.id.wheelviewDiagDateCancelButton);
		cancelButton.setOnClickListener( new View.OnClickListener() {     
            @Override 
            public void onClick(View v) { 
            	dismiss();
            }
        });  
    	
    }
    
	/**
	 * Strips the "年" suffix, so "2008年" returns "2008"; getMonth and getDay strip "月" and "日" the
	 * same way.
	 */
	public String getYear() { 
		String year = year_str[yearWheelView.getCurrentItem()];
		
		return year.substring(0,year.length()-1);
	}
	
	public String getMonth() { 
		String month = month_str[monthWheelView.getCurrentItem()];

		
		return month.substring(0,month.length()-1);
	}
    
	public String getDay() { 
		String day = day_str[dayWheelView.getCurrentItem()];
		
		return day.substring(0,day.length()-1);
	}

}
