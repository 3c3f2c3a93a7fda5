/*
 * Shows a dialog with three cyclic wheels for picking a year, month and day. onCreate builds the
 * year labels from 1900 up to at least the current year, fills each wheel from its label array and
 * turns it to today's date. The getters read back the selected label with its one-character unit
 * suffix removed. The getters read the wheel fields that onCreate assigns, so they can only be
 * used after the dialog has been created.
 */
package com.example.doctor.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.jaldeno.doctor.R;

public class CopyOfCopyOfDiagDatePickertimesBrithDay extends Dialog { 
	
    WheelView yearWheelView; 
    WheelView monthWheelView;
    WheelView dayWheelView;
    
    /**
     * Filled from the system clock in onCreate. months is zero-based, as Time.month is, so it
     * indexes month_str directly; days is one-based.
     */
    int years,months,days,hours,mins;
    /**
     * Next year number written into year_str; the loop in onCreate advances it by one for each
     * slot.
     */
    int j = 1900;
 
    /**
     * At least 115 slots filled from 1900 up; onCreate widens it so the labels reach the current year.
     */
    private String[] year_str = new String[115];
    
    private String[] month_str = new String[]{"1月","2月","3月","4月","5月","6月","7月","8月","9月","10月","11月","12月"};
    private String[] day_str = new String[]{"1日","2日","3日","4日","5日","6日","7日","8日","9日","10日","11日","12日","13日","14日","15日","16日","17日","18日","19日","20日","21日","22日","23日","24日","25日","26日","27日","28日","29日","30日","31日"};
 
	public CopyOfCopyOfDiagDatePickertimesBrithDay(Context context) {
		super(context, R.style.WheelViewDialog); 
	}
	
    @Override 
    public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.wheelview_diag_date_picker);
        
        Time t = new Time();
        t.setToNow();
        // Keeps at least 115 slots, growing to cover the current year: for 2020, 2020 - 1900 + 1 =
        // 121 slots, ending at "2020年".
        year_str = new String[Math.max(year_str.length, t.year - 1900 + 1)];
        
        for (int i=0;i<year_str.length;i++ ) {
        	year_str[i] = j+"年";
        	j++;
		}
        
    	years = t.year;
    	months = t.month;
    	days = t.monthDay;
    	hours = t.hour;
    	mins = t.minute;
        Log.i("XMPP", "years"+years+"months"+months+days+"dayshours"+hours);
    	yearWheelView = (WheelView)this.findViewById(R.id.wheelviewDiagDateYear); 
    	yearWheelView.setVisibleItems(5); //每屏显示最多item数  
    	yearWheelView.setCyclic(true);  //是否可循环滑动
    	yearWheelView.setAdapter(new ArrayWheelAdapter<String>(year_str)); 
    	// year_str starts at 1900, so the current year maps to this index
    	yearWheelView.setCurrentItem(years - 1900);
    	
    	monthWheelView = (WheelView)this.findViewById(R.id.wheelviewDiagDateMonth); 
    	monthWheelView.setVisibleItems(5); //每屏显示最多item数  
    	monthWheelView.setCyclic(true);  //是否可循环滑动
    	monthWheelView.setAdapter(new ArrayWheelAdapter<String>(month_str)); 
    	// Time.month runs 0 to 11, matching month_str where index 0 is "1月".
    	monthWheelView.setCurrentItem(months); 
    	
    	dayWheelView = (WheelView)this.findViewById(R.id.wheelviewDiagDateDay); 
    	dayWheelView.setVisibleItems(5); //每屏显示最多item数  
    	dayWheelView.setCyclic(true);  //是否可循环滑动
    	dayWheelView.setAdapter(new ArrayWheelAdapter<String>(day_str)); 
    	// monthDay starts at 1 and day_str index 0 is "1日", so day 15 maps to index 14.
    	dayWheelView.setCurrentItem(days-1);
    	
    	Button cancelButton = (Button)this.findViewById(R.id.wheelviewDiagDateCancelButton);
		cancelButton.setOnClickListener( new View.OnClickListener() {     
            @Override 
            public void onClick(View v) { 
            	dismiss();
            }
        });  
    	
    }
    
	/**
	 * Drops the trailing unit character, so "2020年" returns "2020". The same rule holds for the
	 * month and day getters.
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
