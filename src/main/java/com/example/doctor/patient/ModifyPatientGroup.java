/*
 * Shows every patient group with a checkbox, pre-checked from the patient passed in the "Patient"
 * extra, and keeps the checked group ids as strings in checkeds_array. Leaving with back rebuilds
 * the patient's comma-separated group string from that list, saves the patient, queues a
 * "change_tr.json" request, flushes the queue on a new thread and returns a result. The edit
 * button opens EditPatientGroupActivity; when it returns, initData rebuilds the rows from storage.
 * In experience mode checkbox toggles leave checkeds_array unchanged.
 */
package com.example.doctor.patient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.doctor.AppClient;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.localization.dao.impl.PatientDaoImpl;
import com.example.doctor.localization.dao.impl.PatientGroupDaoImpl;
import com.example.doctor.localization.dao.impl.QueueDaoImpl;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.localization.entity.PatientGroup;
import com.example.doctor.localization.queue.QueueManager;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.workmanagement.daoimpl.WorkManagementDaoImpl;
import com.jaldeno.doctor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModifyPatientGroup extends BaseActivity {
	TextView tv_back, tv_edit;
	LinearLayout ll_group;
	List<PatientGroup> groups;
	WorkManagementDaoImpl daoImpl;
	Handler handler;
	PatientGroupDaoImpl patientGroupDaoImpl;
	PatientDaoImpl patientDaoImpl;
	private Patient patient;// 接收传值
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	List<String> checkeds_array = new ArrayList<String>();
	String[] checkeds = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.modify_patientgroup, null);
		setContentView(view);
		ExperienceView.init_exe(view, this, AppClient.doctor_name,
				AppClient.PASSWORD, AppClient.remember_token);
		daoImpl = WorkManagementDaoImpl.getinstance(this);
		patientGroupDaoImpl = PatientGroupDaoImpl.getInstance(getApplicationContext());
		patientDaoImpl = PatientDaoImpl.getInstance(getApplicationContext());
		initView();
		initData();
	}

	private void initView() {
		tv_back = (TextView) findViewById(R.id.modify_patientgroup_title_tv_back);
		tv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		tv_edit = (TextView) findViewById(R.id.modify_patientgroup_title_tv_edit);
		tv_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ModifyPatientGroup.this,
						EditPatientGroupActivity.class);
				intent.putExtra("back", "选择分组");
				// The request code lets onActivityResult recognise this return and rebuild the
				// rows, since groups may have been added or removed there.
				startActivityForResult(intent, CodeUtil.request_code_modify_patient_group_edit);
			}
		});
		
		ll_group = (LinearLayout) findViewById(R.id.modify_patientgroup_ll_group);
	}

	private void initData() {
		patient = (Patient) getIntent().getSerializableExtra("Patient");
		// Comma-separated ids, e.g. "2,5" gives "2" and "5". Since the patient is re-read from the
		// Intent on every call, a rebuild after editing resets checkeds_array to the patient's
		// stored ids.
		checkeds = patient.getPatient_group().split(",");
		if (checkeds != null) {
			checkeds_array.clear();
			for (int i = 0; i < checkeds.length; i++) {
				checkeds_array.add(checkeds[i]);
			}
		}
		ll_group.removeAllViews();
		groups = patientGroupDaoImpl.readAllPatientGroup();
		for (int j = 0; j < groups.size(); j++) {
			PatientGroup group = groups.get(j);
			createView(group);
		}
	}

	private void createView(PatientGroup group) {
		View view = LayoutInflater.from(ModifyPatientGroup.this).inflate(R.layout.modify_paitentgroup_item, null);
		// The id as a string tags both the row and the checkbox, matching the string ids held in
		// checkeds_array.
		String id = group.getId() + "";
		String gname = group.getGroup_content();
		view.setTag(id);
		TextView tv_gname = (TextView) view.findViewById(R.id.modifypaitentgroup_groupname);
		final CheckBox cb_isChecked = (CheckBox) view.findViewById(R.id.modifypaitentgroup_ischecked);
		cb_isChecked.setTag(id);
		cb_isChecked.setOnCheckedChangeListener(onCheckedChangeListener);
		LinearLayout ll_selected_group = (LinearLayout) view.findViewById(R.id.modif_ll_patient_group_selected);
		ll_selected_group.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// performClick toggles the box and fires its listener, so tapping anywhere on the
				// row acts like tapping the checkbox.
				cb_isChecked.performClick();
			}
		});
		tv_gname.setText(gname);
		// The listener is already attached, so these setChecked calls fire it; its contains checks
		// make them change nothing.
		if (checkeds_array.contains(id)) {
			cb_isChecked.setChecked(true);
		} else {
			cb_isChecked.setChecked(false);
		}
		ll_group.addView(view);
	}
	
	public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			String id = (String) buttonView.getTag();
			// The list only changes when the new state disagrees with it, which keeps ids from
			// being added twice.
			if (isChecked && !checkeds_array.contains(id)) {
				if(AppClient.isExcMode) {
					ExperienceView.init_isexpmode(ModifyPatientGroup.this);
				}else {
					checkeds_array.add(id);
				}
			} else if (!isChecked && checkeds_array.contains(id)) {
				if(AppClient.isExcMode) {
					ExperienceView.init_isexpmode(ModifyPatientGroup.this);
				}else {
					checkeds_array.remove(id);
				}
			}
		}
	};
	
	@Override
	public void onBackPressed()
	{
		String groupsString = "";
		for (int i = 0; i < checkeds_array.size(); i++) {
			String gId = checkeds_array.get(i);
			// "0" is dropped whenever other ids are present: ["0","4"] gives "4", while ["0"]
			// alone gives "0".
			if(!"0".equals(gId) || checkeds_array.size() <= 1){
				groupsString += gId + ",";
			}
		}
		// An empty selection is stored as "0".
		if(checkeds_array.size()==0){
			groupsString ="0,";
		}
		// Removes the trailing comma left by the loop, e.g. "4," becomes "4".
		groupsString = groupsString.substring(0,groupsString.length()-1);
		patient.setPatient_group(groupsString);
		patientDaoImpl.updatePatient(patient);
		QueueDaoImpl.getInstance(getApplicationContext()).addAllQueue(patient, "change_tr.json", "");
		new Thread(){

			@Override
			public void run() {
				QueueManager.getInstance(getApplicationContext()).getAllQueue();
			}
			
		}.start();
		Intent intent = new Intent();
		// The caller receives request_code_modify_patient_group as the result code.
		setResult(CodeUtil.request_code_modify_patient_group, intent);
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code is checked, so the rows are rebuilt however the edit screen was
		// closed.
		if(requestCode == CodeUtil.request_code_modify_patient_group_edit){
			ll_group.removeAllViews();
			initData();
		}
	}
	
}
