/*
 * Lets the user pick one of three tasks for a patient. Each button opens its own screen and passes
 * along the Patient received in the starting intent. onCreate registers the activity with two
 * activity registries, reads the patient, looks up the views in init() and then attaches the click
 * listeners. The listeners need those fields, so they can only be attached after init() has set
 * them.
 */
package com.example.doctor.workmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.doctor.localization.entity.Patient;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.exit.BackSysApplication;
import com.example.doctor.util.exit.SysApplication;
import com.example.doctor.workmanagement.appointment.AddAppointment;
import com.example.doctor.workmanagement.chemotherapy.AddChemotherapy;
import com.example.doctor.workmanagement.follow.AddFollow;
import com.jaldeno.doctor.R;

public class WorkManagementWorkSelect extends BaseActivity {
	
	private TextView title_left;
	
	private Button content_bt_follow;
	private Button content_bt_yuyue;
	private Button content_bt_hualiao;
	
	/**
	 * Read once in onCreate and handed unchanged to whichever task screen is opened.
	 */
	private Patient patient;//选择某一个病人
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_management_workselect);
		SysApplication.getInstance().addActivity(this);
		BackSysApplication.getInstance().addActivity(this);
		
		// The starting intent must carry a Patient under "patient". Without any extras,
		// getExtras() returns null and this line throws.
		patient = (Patient) getIntent().getExtras().get("patient");
		
		// Must run before the listeners below are attached, because it assigns the title and
		// button fields they use.
		init();
		initData();
		
		title_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes this screen and returns to the previous activity on the back stack.
				finish();
			}
		});
		
		//随访
		content_bt_follow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WorkManagementWorkSelect.this, AddFollow.class);
				// The incoming extra is read under "patient" but passed on under "Patient", so the
				// opened screens have to read the capitalized key.
				intent.putExtra("Patient", patient);
				startActivity(intent);
			}
		});
		
		//预约
		content_bt_yuyue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WorkManagementWorkSelect.this, AddAppointment.class);
				intent.putExtra("Patient", patient);
				startActivity(intent);
			}
		});
		
		//化疗
		content_bt_hualiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WorkManagementWorkSelect.this, AddChemotherapy.class);
				intent.putExtra("Patient", patient);
				startActivity(intent);
			}
		});
	}
	
	private void init() {
		title_left = (TextView) findViewById(R.id.work_management_workselect_title_left);
		
		content_bt_follow = (Button) findViewById(R.id.work_management_workselect_content_bt_follow);
		content_bt_yuyue = (Button) findViewById(R.id.work_management_workselect_content_bt_yuyue);
		content_bt_hualiao = (Button) findViewById(R.id.work_management_workselect_content_bt_hualiao);
	}
	
	private void initData() {
		
	}
}
