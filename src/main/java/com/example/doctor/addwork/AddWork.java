/*
 * Shows a patient's "add record" menu as an expandable list of eleven fixed categories and opens
 * the matching entry screen when a category or item is tapped. initData builds the group and child
 * rows from the parallel arrays groupStr and childStr, hands them to ExpandableListViewAdapter,
 * and then calls initIntent, whose childClass table is indexed by the same group and child
 * positions. Every launched screen receives the patient as both a PatientBean and a Patient. The
 * activity closes itself when a launched screen returns success or the refresh code, or when a
 * "finish" broadcast arrives.
 */
package com.example.doctor.addwork;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.example.doctor.addwork.adapter.ExpandableListViewAdapter;
import com.alibaba.fastjson.JSON;
import com.example.doctor.bean.PatientBean;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.healthrecord.HealthRecordActivity;
import com.example.doctor.ui.PatientExamAddActivity;
import com.example.doctor.ui.PatientMedicalRecordAddActivity;
import com.example.doctor.ui.PatientPhyInfoAddActivity;
import com.example.doctor.ui.PatientStudyAddActivity;
import com.example.doctor.workmanagement.WorkManagementWorkSelect;
import com.example.doctor.workmanagement.appointment.AddAppointment;
import com.example.doctor.workmanagement.chemotherapy.AddChemotherapy;
import com.example.doctor.workmanagement.follow.AddFollow;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 建档界面
 * 
 */
public class AddWork extends Activity {

	private ExpandableListView expandableListView;
	private ExpandableListViewAdapter mAdapter = null;
	/**
	 * Group rows for the adapter, one map per category holding its label under "grouptitle"; the
	 * adapter reads that exact key.
	 */
	private List<HashMap<String, Object>> mGroup = new ArrayList<HashMap<String, Object>>();
	/**
	 * Child rows, one list per group in the same order as mGroup, each map holding its label under
	 * "childtitle".
	 */
	private List<List<HashMap<String, Object>>> mChild = new ArrayList<List<HashMap<String, Object>>>();

	private String groupStr[] = { "工作", "随访", "预约", "化疗", "健康档案", "病史", "治疗", "检查",
			"检验病理", "其他病历", "生理信息" };
	/**
	 * Row i lists the children of groupStr[i], so both arrays must keep the same length and order;
	 * for example, the seventh row gives "治疗" seven children and a "[7]" count label.
	 */
	private String childStr[][] = { { "工作1" }, { "随访" }, { "预约" }, { "化疗" },
			{ "健康档案1" }, { "病史" }, { "手术", "成药", "中草药", "放疗", "化疗",
					"其他治疗", "口述治疗史" }, { "检查" }, { "检验病理" }, { "其他病历" }, { "生理信息" } };

	/**
	 * Activity classes indexed as [group][child], parallel to childStr; a null slot means tapping
	 * that position opens nothing.
	 */
	private Class[][] childClass = null;

	private TextView tv_back;
	private PatientBean patientBean;
	/**
	 * Registered in onCreate and unregistered in onDestroy; both calls must stay paired, because
	 * unregistering a receiver that was never registered throws.
	 */
	private finishBC bc = new finishBC();

	/**
	 * Request code shared by every launched screen, so onActivityResult cannot tell which screen
	 * returned.
	 */
	private static final int REQUEST_ADD_WORK = 10086;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_work_main);
		SysApplication.getInstance().addActivity(this);
		IntentFilter filter = new IntentFilter("finish");
		registerReceiver(bc, filter);
		patientBean = (PatientBean) getIntent().getSerializableExtra(
				"patientBean");
		initView();
		initData();
	}

	/**
	 * Closes this screen when any broadcast with action "finish" arrives, so other screens can
	 * dismiss it.
	 */
	class finishBC extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}

	public void initView() {

		tv_back = (TextView) findViewById(R.id.textView12_new_health_main);
		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				onBackPressed();
			}
		});

		expandableListView = (ExpandableListView) findViewById(R.id.aaa_main_expandableListView1);
		// 去掉默认带的箭头
		expandableListView.setGroupIndicator(getResources().getDrawable(
				R.drawable.touming_elector));

		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Opens the class mapped to the tapped child; all seven children of group 6 map to
				// null, so they open nothing.
				Intent intent = childClass[groupPosition][childPosition] == null ? null : new Intent(AddWork.this,
						childClass[groupPosition][childPosition]);
				if (intent != null) {
					intent.putExtra("patientBean", patientBean);
					// Patient is derived by serializing the bean to JSON and parsing it back, so
					// only fields whose JSON names match carry over.
					intent.putExtra("Patient", JSON.parseObject(JSON.toJSONString(patientBean), Patient.class));
					startActivityForResult(intent, REQUEST_ADD_WORK);
				}
				// Returning true marks the click as handled in every case, even when no screen was
				// started.
				return true;
			}
		});
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// The return value decides expansion: true consumes the tap so the group never
				// expands, and false lets the list toggle it.
				boolean isHasChild = false;
				// Groups 0 and 4 consume the tap without starting anything.
				if (groupPosition == 0 || groupPosition == 4) {
					isHasChild = true;
				} else if (groupPosition == 1 || groupPosition == 2
						|| groupPosition == 3 || groupPosition == 5
						|| groupPosition == 7 || groupPosition == 8
						|| groupPosition == 9 || groupPosition == 10) {
					// Single-child groups skip expansion and open their only target directly;
					// group 5 maps to null, so its tap is swallowed.
					isHasChild = true;
					Intent intent = childClass[groupPosition][0] == null ? null : new Intent(AddWork.this,
							childClass[groupPosition][0]);
					if (intent != null) {
						intent.putExtra("patientBean", patientBean);
						intent.putExtra("Patient", JSON.parseObject(JSON.toJSONString(patientBean), Patient.class));
						startActivityForResult(intent, REQUEST_ADD_WORK);
					}
				}
				// Only group 6 falls through with false, so it is the one group that expands to
				// show its seven treatment items.
				return isHasChild;
			}
		});
	}

	public void initData() {
		try {
			for (int i = 0; i < groupStr.length; i++) {
				HashMap<String, Object> gmap = new HashMap<String, Object>();
				gmap.put("grouptitle", groupStr[i]);
				mGroup.add(gmap);

				List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
				for (int j = 0; j < childStr[i].length; j++) {

					HashMap<String, Object> cmap = new HashMap<String, Object>();
					cmap.put("childtitle",
							childStr[i][j]);
					list.add(cmap);
				}
				mChild.add(list);
			}
			mAdapter = new ExpandableListViewAdapter(this, mGroup, mChild);
			expandableListView.setAdapter(mAdapter);
			expandableListView
					.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);
			mAdapter.notifyDataSetChanged();
			// Must run after the list is populated and before any click, since both listeners
			// index childClass directly.
			initIntent();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initIntent() {
		// 病史、治疗的新增界面不在本项目中，这两行留空
		childClass = new Class[][] { { WorkManagementWorkSelect.class }, { AddFollow.class },
				{ AddAppointment.class }, { AddChemotherapy.class }, { HealthRecordActivity.class },
				{ null }, new Class[7], { PatientStudyAddActivity.class }, { PatientExamAddActivity.class },
				{ PatientMedicalRecordAddActivity.class }, { PatientPhyInfoAddActivity.class } };
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Either a success result or the refresh code from a launched screen closes this menu as
		// well; any other result leaves it open.
		if (requestCode == REQUEST_ADD_WORK && resultCode == RESULT_OK) {

			finish();
		} else if (requestCode == REQUEST_ADD_WORK
				&& resultCode == CodeUtil.request_code_flush) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(bc);
		super.onDestroy();
	}

}
