/*
 * Screen with two rows that open AddMyColleagueContants and AddMyColleagueTongXin, plus two back
 * controls. Every exit through onBackPressed, including the hardware back key, first sends a
 * broadcast with action "get_mycoleague", so a receiver registered for that action is told that
 * this screen is closing.
 */
package com.example.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

public class MyColleagueAddDoctor extends BaseActivity {

	private LinearLayout bt_myColleagueReturnButton;
	private LinearLayout ll_contants_add_doctor;
	private LinearLayout ll_contants_add_doctor_tongxin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_colleague_add_doctor);
		
		SysApplication.getInstance().addActivity(this);
		
		// Must run before the listeners below are attached, because it assigns the three fields
		// they use; otherwise setOnClickListener would be called on null.
		init();
		
		// The title view and the back row both go through onBackPressed rather than finish(), so
		// the broadcast is sent for them too.
		findViewById(R.id.iv_activity_patient_health_consultTextView).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		bt_myColleagueReturnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 onBackPressed();
			}
		});
		
		ll_contants_add_doctor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyColleagueAddDoctor.this, AddMyColleagueContants.class));
			}
		});
		
		ll_contants_add_doctor_tongxin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyColleagueAddDoctor.this, AddMyColleagueTongXin.class));
			}
		});
		
	}
	
	public void init(){
		bt_myColleagueReturnButton = (LinearLayout) this.findViewById(R.id.add_doctor_back);
		ll_contants_add_doctor = (LinearLayout) this.findViewById(R.id.my_colleague_add_contants);
		ll_contants_add_doctor_tongxin = (LinearLayout) this.findViewById(R.id.my_colleague_add_tongxin);
	}

	@Override
	public void onBackPressed() {
		// The broadcast is sent before super.onBackPressed finishes the activity.
		Intent intent = new Intent("get_mycoleague");
		sendBroadcast(intent);
		super.onBackPressed();
	}
}
