/*
 * Adds one basic physiological reading for the patient passed as "patientBean". A spinner over
 * projectArray picks the item, and each selection rebuilds the form area with that item's layout
 * and rebinds the matching EditText fields. save checks the date and time, reads the selected
 * item's value through getContent, and posts the patient id, the record time and a one-element
 * JSON list of itemtype and content. On a success response it sets the result
 * CodeUtil.request_code_flush and finishes. The date and time fields start at the current moment
 * and open pickers when touched.
 */
package com.example.doctor.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.asynchttp.DialogTextListener;
import com.example.asynchttp.HttpUtil;
import com.example.doctor.AppClient;
import com.example.doctor.adapter.SpinnerAdapter;
import com.example.doctor.bean.PatientBean;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新增基础生理信息（extra "patientBean"），与 PatientPhyInfoModifyActivity 共用布局和子表单。
 * 项目可选 体温/体重/血压/心率/空腹血糖；保存成功返回 CodeUtil.request_code_flush。
 */
public class PatientPhyInfoAddActivity extends BaseActivity implements View.OnTouchListener {

	/**
	 * Spinner positions index this array both in the selection listener and in save, and index 0
	 * (体温) is the form shown first.
	 */
	private final String[] projectArray = { "体温", "体重", "血压", "心率", "空腹血糖" };
	/**
	 * These fill the spinners of the temperature form (27 to 43, then digits 0 to 9) and the
	 * blood-sugar form (0 to 30, then 0 to 9). getContent reads the EditText fields of those
	 * forms, not these spinners.
	 */
	private final String[] tiwen = { "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39",
			"40", "41", "42", "43" };
	private final String[] ten = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	private final String[] thirty = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13",
			"14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30" };

	private PatientBean patientBean;
	private EditText et_date, et_time;
	private Spinner sp_project;
	private LinearLayout ll_context;
	// 各子表单里取值的输入框
	private EditText et_tiwen, et_tizhong, et_shousuo, et_shuzhang, et_maibo, et_xuetang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_patient_phy_info_add);
		SysApplication.getInstance().addActivity(this);
		patientBean = (PatientBean) getIntent().getSerializableExtra("patientBean");

		OnClickListener back = new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		// Three different views close the screen without saving, and all share one listener.
		findViewById(R.id.doctorpatientinfoTextView).setOnClickListener(back);
		findViewById(R.id.doctorpatientinfo).setOnClickListener(back);
		findViewById(R.id.doctor_patient_treat_add_cancel).setOnClickListener(back);
		((TextView) findViewById(R.id.activity_patient_health_record_title_name)).setText("新增基础生理信息");
		((TextView) findViewById(R.id.activity_patient_health_record_add_project)).setText("项目　　");
		// The layout is shared with the modify screen: the fixed project text is hidden here and
		// the spinner is shown in its place.
		findViewById(R.id.activity_patient_health_record_add_project_value_tv).setVisibility(View.GONE);

		// 默认当前日期和时间
		Date now = new Date();
		et_date = (EditText) findViewById(R.id.activity_patient_health_record_add_record_time);
		// The time field carries seconds from the clock at start, while the time picker later
		// always writes :00 seconds.
		et_date.setText(new SimpleDateFormat("yyyy-MM-dd").format(now));
		et_date.setOnTouchListener(this);
		et_time = (EditText) findViewById(R.id.activity_patient_health_record_add_record_hourmin);
		et_time.setText(new SimpleDateFormat("HH:mm:ss").format(now));
		et_time.setOnTouchListener(this);

		ll_context = (LinearLayout) findViewById(R.id.activity_patient_health_record_add_context);
		sp_project = (Spinner) findViewById(R.id.activity_patient_health_record_add_project_value);
		sp_project.setVisibility(View.VISIBLE);
		sp_project.setAdapter(new SpinnerAdapter(this, android.R.layout.simple_spinner_item, projectArray));
		sp_project.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				initForm(projectArray[position]);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Built directly so a form is present at once; because initForm clears the container
		// first, a later rebuild from the listener replaces it rather than stacking.
		initForm(projectArray[0]);

		findViewById(R.id.doctor_patient_treat_add_save).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/** 按项目换子表单（布局同修改页） */
	private void initForm(String project) {
		// Only one form is ever attached. Fields of other items may still point at views from
		// earlier builds, but getContent reads only the fields of the item currently selected.
		ll_context.removeAllViews();
		View view;
		if ("体温".equals(project)) {
			view = LayoutInflater.from(this).inflate(R.layout.health_record_add_tiwen, null);
			((Spinner) view.findViewById(R.id.health_record_add_tiwen1))
					.setAdapter(new SpinnerAdapter(this, android.R.layout.simple_spinner_item, tiwen));
			((Spinner) view.findViewById(R.id.health_record_add_tiwen2))
					.setAdapter(new SpinnerAdapter(this, android.R.layout.simple_spinner_item, ten));
			et_tiwen = (EditText) view.findViewById(R.id.editText1_tiwen_value);
		} else if ("体重".equals(project)) {
			view = LayoutInflater.from(this).inflate(R.layout.health_record_add_tizhong, null);
			et_tizhong = (EditText) view.findViewById(R.id.health_record_add_tizhong1);
		} else if ("血压".equals(project)) {
			view = LayoutInflater.from(this).inflate(R.layout.health_record_add_xueya, null);
			et_shousuo = (EditText) view.findViewById(R.id.health_record_add_shousuo);
			et_shuzhang = (EditText) view.findViewById(R.id.health_record_add_shuzhang);
		} else if ("心率".equals(project)) {
			view = LayoutInflater.from(this).inflate(R.layout.health_record_add_maibo, null);
			et_maibo = (EditText) view.findViewById(R.id.health_record_add_maibo1);
		} else {
			view = LayoutInflater.from(this).inflate(R.layout.health_record_add_xuetang, null);
			((Spinner) view.findViewById(R.id.health_record_add_xuetang1))
					.setAdapter(new SpinnerAdapter(this, android.R.layout.simple_spinner_item, thirty));
			((Spinner) view.findViewById(R.id.health_record_add_xuetang2))
					.setAdapter(new SpinnerAdapter(this, android.R.layout.simple_spinner_item, ten));
			et_xuetang = (EditText) view.findViewById(R.id.editText1_xuetang_value);
		}
		ll_context.addView(view);
	}

	/** 取当前项目的值，空时提示并返回 null；血压存为 "收缩压-舒张压" */
	private String getContent(String project) {
		String content;
		String hint;
		if ("体温".equals(project)) {
			content = et_tiwen.getText().toString().trim();
			hint = "请输入体温";
		} else if ("体重".equals(project)) {
			content = et_tizhong.getText().toString().trim();
			hint = "请填写体重";
		} else if ("血压".equals(project)) {
			// A blank systolic value gets its own toast and returns null. With a blank diastolic
			// value, content becomes empty, so the shared check below shows 请填写舒张压. Otherwise
			// systolic 120 and diastolic 80 give "120-80", joined without trimming.
			if (StringUtils.isBlank(et_shousuo.getText().toString())) {
				Toast.makeText(this, "请填写收缩压", Toast.LENGTH_SHORT).show();
				return null;
			}
			content = StringUtils.isBlank(et_shuzhang.getText().toString()) ? ""
					: et_shousuo.getText() + "-" + et_shuzhang.getText();
			hint = "请填写舒张压";
		} else if ("心率".equals(project)) {
			content = et_maibo.getText().toString().trim();
			hint = "请填写心率";
		} else {
			content = et_xuetang.getText().toString().trim();
			hint = "请输入血糖值";
		}
		if (StringUtils.isBlank(content)) {
			Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
			return null;
		}
		return content;
	}

	private void save() {
		// Appending "" turns each Editable into a String, even when the field is empty.
		String strtime = et_date.getText() + "";
		String hourmin = et_time.getText() + "";
		if (StringUtils.isBlank(strtime) || StringUtils.isBlank(hourmin)) {
			Toast.makeText(this, "请填写时间", Toast.LENGTH_SHORT).show();
			return;
		}
		// Assumes the spinner's positions line up with projectArray, since its adapter was built
		// from that same array.
		String project = projectArray[sp_project.getSelectedItemPosition()];
		String content = getContent(project);
		if (content == null) {
			return;
		}
		AppClient.remember_token_content(this, AppClient.remember_token);
		Map<String, String> map = new HashMap<String, String>();
		map.put("itemtype", project);
		map.put("content", content);
		// fastjson serialises this into a JSON array holding one object with the keys itemtype and
		// content.
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		listmap.add(map);

		String urlString = "https://service.example/create_basic_phy_info.json?";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("remember_token", AppClient.remember_token);
		params.put("patient_id", patientBean.getId());
		// The date text and the time text are joined with one space, for example a date followed
		// by " 08:30:00".
		params.put("record_time", strtime + " " + hourmin);
		params.put("bpiitems", JSON.toJSONString(listmap));
		HttpUtil.post(this, urlString, params, null, new DialogTextListener(this) {
			@Override
			public void onSuccess(String responseString) {
				try {
					if (new JSONObject(responseString).getBoolean("success")) {
						Toast.makeText(PatientPhyInfoAddActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
						// The caller receives request_code_flush as the result code, not as a
						// request code.
						setResult(CodeUtil.request_code_flush, new Intent());
						finish();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Toast.makeText(PatientPhyInfoAddActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 日期框开日期选择，时间框开时间选择 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acting only on ACTION_DOWN opens one picker per touch instead of one per move or up
		// event. Returning false lets the EditText handle the touch as usual. Both pickers start
		// at the current moment, not at the field's text.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Calendar c = Calendar.getInstance();
			if (v.getId() == R.id.activity_patient_health_record_add_record_time) {
				new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// DatePicker months count from 0, so the month is raised by one before
						// zero-padding: month index 2 and day 5 become "-03-05".
						monthOfYear++;
						et_date.setText(year + "-" + (monthOfYear < 10 ? "0" + monthOfYear : monthOfYear) + "-"
								+ (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			} else if (v.getId() == R.id.activity_patient_health_record_add_record_hourmin) {
				new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker timePicker, int hour, int minute) {
						// Hour and minute are zero-padded and the seconds are fixed: 9 and 5
						// become "09:05:00".
						et_time.setText((hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute)
								+ ":00");
					}
				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
			}
		}
		return false;
	}
}
