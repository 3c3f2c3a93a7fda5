/*
 * Shows a two-wheel dialog whose content depends on the string passed to the constructor. "时间"
 * gives an hour wheel (0–23) and a minute wheel (00–59) set to the current time. Any other
 * non-null string pairs liaochengArray with liangUnitArray. null pairs liaochengArray with
 * lcUnitArray. getYear and getMonth repeat the same branching to choose which array the selected
 * index is read from. Because of that, onCreate and the getters must be changed together.
 */
package com.example.doctor.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;

import com.jaldeno.doctor.R;

public class MedicalWheel extends Dialog { 
	
    /**
     * Shows hours in 时间 mode and liaochengArray otherwise; the name does not match these contents.
     */
    WheelView yearWheelView; //疗程
    /**
     * Shows minutes in 时间 mode and a unit list otherwise.
     */
    WheelView monthWheelView;//单位
    WheelView dayWheelView;
    
    /**
     * Set from the system clock in onCreate; only hours and mins give a wheel a starting position,
     * and only in 时间 mode.
     */
    int years,months,days,hours,mins;
    
    /**
     * Index 5 is "6", the default selection in both non-time modes; index 12 is "长期".
     */
    private String[] liaochengArray = new String[]{"1","2","3","4","5","6","7","8","9","10","11","12","长期"};
    /**
     * Used only when str is null; the default index 2 selects "月".
     */
    private String[] lcUnitArray = new String[]{"日","周","月","长期"};
    /**
     * Used for any non-null str other than "时间"; the default index 5 selects "支".
     */
    private String[] liangUnitArray = new String[]{"片","粒","包","滴","喷","支","贴","mg 毫克","ug 微克","g 克","ml 毫升","IU 单位","U 单位","万U 单位"};
    private String[] strHour = new String[]{"0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23"};
    /**
     * Filled with two-digit minute labels in onCreate before the minute wheel gets its adapter.
     */
    private String[] strMin = new String[60];
    
    private String str;
 
	/**
	 * str picks the wheel mode and is kept for the getters, which must use the same arrays.
	 */
	public MedicalWheel(Context context,String str) {
		super(context, R.style.WheelViewDialog); 
		this.str = str;
	}
	
    @Override 
    public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.medicalwheel);
        
        Time t = new Time();
        t.setToNow();
        
    	years = t.year;
    	months = t.month;
    	days = t.monthDay-1;
    	hours = t.hour;
    	mins = t.minute;
    	
    	// Pads single digits so minute 7 shows as "07" while minute 42 stays "42". The index
    	// always equals the minute, which lets setCurrentItem(mins) work directly.
    	for (int i = 0; i < 60; i++) {
			if(i<=9){
				strMin[i]="0"+i;
			}else{
				strMin[i] = i+"";
			}
		}
        
        // The time mode is chosen only for exactly "时间". Any other non-null value, "" included,
        // uses the dosage-unit list, and null uses the course-unit list.
        if(str!=null){
        	if(str.equals("时间")){
            	yearWheelView = (WheelView)this.findViewById(R.id.wheelviewDiagDateYear_medical); 
            	yearWheelView.setVisibleItems(5); //每屏显示最多item数  
            	yearWheelView.setCyclic(true);  //是否可循环滑动
            	yearWheelView.setAdapter(new ArrayWheelAdapter<String>(strHour)); 
            	// strHour starts at "0", so the hour itself is the index.
            	yearWheelView.setCurrentItem(hours);
            	
            	monthWheelView = (WheelView)this.findViewById(R.id.wheelviewDiagDateMonth_medical); 
            	monthWheelView.setVisibleItems(5); //每屏显示最多item数  
            	monthWheelView.setCyclic(true);  //是否可循环滑动
            	monthWheelView.setAdapter(new ArrayWheelAdapter<String>(strMin)); 
            	monthWheelView.setCurrentItem(mins); 
            	
            	Button cancelButton = (Button)this.findViewById(R.id.wheelviewDiagDateCancelButton_medical);
        		cancelButton.setOnClickListener( new View.OnClickListener() {     
                    @Override 
                    public void onClick(View v) { 
                    	dismiss();
                    }
                }); 
            	
            }else{
            	yearWheelView = (WheelView)this.findViewById(R.id.wheelviewDiagDateYear_medical); 
            	yearWheelView.setVisibleItems(5); //每屏显示最多item数  
            	yearWheelView.setCyclic(true);  //是否可循环滑动
            	yearWheelView.setAdapter(new ArrayWheelAdapter<String>(liaochengArray)); 
            	yearWheelView.setCurrentItem(5);
            	
            	monthWheelView = (WheelView)this.findViewById(R.id.wheelviewDiagDateMonth_medical); 
            	monthWheelView.setVisibleItems(5); //每屏显示最多item数  
            	monthWheelView.setCyclic(true);  //是否可循环滑动
            	monthWheelView.setAdapter(new ArrayWheelAdapter<String>(liangUnitArray)); 
            	monthWheelView.setCurrentItem(5); 
            	
            	Button cancelButton = (Button)this.findViewById(R.id.wheelviewDiagDateCancelButton_medical);
        		cancelButton.setOnClickListener( new View.OnClickListener() {     
                    @Override 
                    public void onClick(View v) { 
                    	dismiss();
                    }
                }); 
            }
        }else{
	    	yearWheelView = (WheelView)this.findViewById(R.id.wheelviewDiagDateYear_medical); 
	    	yearWheelView.setVisibleItems(5); //每屏显示最多item数  
	    	yearWheelView.setCyclic(true);  //是否可循环滑动
	    	yearWheelView.setAdapter(new ArrayWheelAdapter<String>(liaochengArray)); 
	    	yearWheelView.setCurrentItem(5);
	    	
	    	monthWheelView = (WheelView)this.findViewById(R.id.wheelviewDiagDateMonth_medical); 
	    	monthWheelView.setVisibleItems(5); //每屏显示最多item数  
	    	monthWheelView.setCyclic(true);  //是否可循环滑动
	    	monthWheelView.setAdapter(new ArrayWheelAdapter<String>(lcUnitArray)); 
	    	monthWheelView.setCurrentItem(2); 
	    	
	    	Button cancelButton = (Button)this.findViewById(R.id.wheelviewDiagDateCancelButton_medical);
    		cancelButton.setOnClickListener( new View.OnClickListener() {     
                @Override 
                public void onClick(View v) { 
                	dismiss();
                }
            }); 
        }
        
    }
    
	public String getYear() { 
		String year = "";
    	// "" is handled like null here, but both branches read liaochengArray, so the result
    	// matches what onCreate put on that wheel.
    	if(str!=null&&!"".equals(str)){
        	if(str.equals("时间")){
        		year = strHour[yearWheelView.getCurrentItem()];
        	}else{
        		year = liaochengArray[yearWheelView.getCurrentItem()];
        	}
    	}else{
    		year = liaochengArray[yearWheelView.getCurrentItem()];
    	}
		return year;
	}
	
	public String getMonth() { 
		String month = "";
    	// This branching must match onCreate. Non-null strings, "" included, read liangUnitArray,
    	// and null reads lcUnitArray; reading a different array than the wheel shows would return
    	// the wrong label or overrun the shorter array.
    	if(str!=null){
        	if(str.equals("时间")){
        		month = strMin[monthWheelView.getCurrentItem()];
        	}else{
        		month = liangUnitArray[monthWheelView.getCurrentItem()];
        	}
    	}else{
    		month = lcUnitArray[monthWheelView.getCurrentItem()];
    	}
		return month;
	}

}
