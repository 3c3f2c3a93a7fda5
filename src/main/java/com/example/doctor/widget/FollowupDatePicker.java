/*
 * Shows a follow-up picker dialog of five cyclic wheels: a number and a unit for the begin offset,
 * a number and a unit for the end offset, and an interval count. onCreate builds each wheel from
 * its label array and starts it on the middle entry. Only the three number wheels are kept in
 * fields. The getters return their selected positions rather than label text, and they need
 * onCreate to have run first.
 */
package com.example.doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.doctor.wheelview.ArrayWheelAdapter;
import com.example.doctor.wheelview.WheelView;
import com.jaldeno.doctor.R;

//随访datepicker
public class FollowupDatePicker extends Dialog{

	public FollowupDatePicker(Context context) {
		super(context, R.style.WheelViewDialog);
	}
	
	/**
	 * Only these three wheels can be read after onCreate. The two unit wheels are local variables
	 * in onCreate, so this class does not expose their choice.
	 */
	WheelView beginyear1WheelView;
	WheelView endyear1WheelView;
	WheelView timeWheelView;
	
	
	private String[] beginyear1_str = {"0","1","2","3","4","5","6","7","8","9","10"};
	private String[] beginyear2_str = {"月","年","天"};
	/**
	 * Has one more entry than beginyear1_str: position 11 is "以后" rather than a number.
	 */
	private String[] endyear1_str   = {"0","1","2","3","4","5","6","7","8","9","10","以后"};
	private String[] endyear2_str   = {"月","年","天"};
	private String[] time1_str      = {"0","1","2","3","4","5","6","7","8","9","10","11","12"};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheelview_followup_date_picker);
		
		beginyear1WheelView = (WheelView) findViewById(R.id.wheelviewFollowupDateBeginYear1);
		beginyear1WheelView.setVisibleItems(6);
		beginyear1WheelView.setCyclic(true);
		beginyear1WheelView.setAdapter(new ArrayWheelAdapter<String>(beginyear1_str));
		// Integer division picks the middle entry: 11/2 = 5, which shows "5". The unit wheels
		// start at 3/2 = 1 ("年"), the end wheel at 12/2 = 6 and the interval wheel at 13/2 = 6.
		beginyear1WheelView.setCurrentItem(beginyear1_str.length/2);
        
		
		WheelView beginyear2WheelView = (WheelView) findViewById(R.id.wheelviewFollowupDateBeginYear2);
		beginyear2WheelView.setVisibleItems(6);
		beginyear2WheelView.setCyclic(true);
		beginyear2WheelView.setAdapter(new ArrayWheelAdapter<String>(beginyear2_str));
		beginyear2WheelView.setCurrentItem(beginyear2_str.length/2);
        

		endyear1WheelView = (WheelView) findViewById(R.id.wheelviewFollowupEndYear1);
		endyear1WheelView.setVisibleItems(6);
		endyear1WheelView.setCyclic(true);
		endyear1WheelView.setAdapter(new ArrayWheelAdapter<String>(endyear1_str));
		endyear1WheelView.setCurrentItem(endyear1_str.length/2);
        
		
		WheelView endyear2WheelView = (WheelView) findViewById(R.id.wheelviewFollowupEndYear2);
		endyear2WheelView.setVisibleItems(6);
		endyear2WheelView.setCyclic(true);
		endyear2WheelView.setAdapter(new ArrayWheelAdapter<String>(endyear2_str));
		endyear2WheelView.setCurrentItem(endyear2_str.length/2);
        
		timeWheelView = (WheelView) findViewById(R.id.wheelviewFollowupTime);
		timeWheelView.setVisibleItems(6);
		timeWheelView.setCyclic(true);
		timeWheelView.setAdapter(new ArrayWheelAdapter<String>(time1_str));
		timeWheelView.setCurrentItem(time1_str.length/2);
        
		
		Button cancelButton = (Button)findViewById(R.id.wheelviewFollowupDateCancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	//获得“距以前”的选中位置
	public int getBeginyear(){		
		return beginyear1WheelView.getCurrentItem();
	}
	
	//获得“距以后”的选中位置
	public int getEndyear(){		
		// Positions 0 to 10 equal the number shown. Position 11 is the "以后" entry, so callers must
		// handle it separately from a count.
		return endyear1WheelView.getCurrentItem();
	}
	
	//获得“随访间隔”的选中位置
	public int getTime(){		
		return timeWheelView.getCurrentItem();
	}

}
