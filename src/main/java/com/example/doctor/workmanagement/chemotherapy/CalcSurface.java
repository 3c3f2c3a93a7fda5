/*
 * Lets the user enter height (tv_three) and weight (tv_four), pick 男, 女 or 儿童, and shows a body
 * surface area in tv_one. The area is recomputed on every edit and every tab tap, then returned to
 * AddChemotherapy as an activity result. onCreate reads the weight extra, binds views in init and
 * prefills tv_four in initData before any listener exists. It then wires the header buttons, the
 * gender tabs and one shared TextWatcher, all of which call calcSurface. Confirm returns id 1 with
 * surface, weight and gender; the header back button and the back key share onBackPressed, which
 * returns id 0 with empty values. A Handler can also show a date picker whose choice is written
 * into tv_one.
 */
package com.example.doctor.workmanagement.chemotherapy;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctor.AppClient;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.exit.SysApplication;
import com.example.doctor.workmanagement.daoimpl.WorkManagementDaoImpl;
import com.jaldeno.doctor.R;

import java.text.DecimalFormat;
import java.util.Calendar;

public class CalcSurface extends BaseActivity {

	private TextView title_left;
	@SuppressWarnings("unused")
	private String patientId = "";
	private WorkManagementDaoImpl daoImpl = new WorkManagementDaoImpl();
	private TextView title_right;//提交
	private TextView tv_one;//体表面积
	private TextView tv_two_man, tv_two_girl, tv_two_children;//性别
	private LinearLayout ll_one;
	/**
	 * Holds 男, 女 or 儿童, matching the three tabs; it starts as 男 to agree with initData.
	 */
	private String gender = "男";
	private Handler handler;
	private DatePickerDialog datePickerDialog;
	/**
	 * weight begins as the caller's extra and is replaced by tv_four's text on each recompute, so
	 * the confirmed result carries the edited weight.
	 */
	private String height = "", weight = "", surface = "";
	private TextView tv_three, tv_four;//身高, 体重
	TextWatcher textWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.work_management_addchemotherapy_surface, null, false);
		setContentView(view);
		ExperienceView.init_exe(view, this, AppClient.doctor_name, AppClient.PASSWORD, AppClient.remember_token);
        SysApplication.getInstance().addActivity(this);
		// Read before initData puts it in tv_four; the watcher is attached only at the end of
		// onCreate, so the prefill does not trigger calcSurface.
		weight = getIntent().getExtras().getString("weight");
		init();
		initData();
		// Message 0x001 builds a date picker set to today's date and shows it, and dateSetListener
		// writes the picked date into tv_one; other message codes are ignored.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0x001: {
					// 显示日期选择框
					Calendar calendar = Calendar.getInstance();
					datePickerDialog = new DatePickerDialog(CalcSurface.this, dateSetListener, calendar.get(Calendar.YEAR),
							calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
					if (datePickerDialog != null && datePickerDialog.isShowing()) {
						datePickerDialog.dismiss();
					}
					datePickerDialog.show();
					break;
				}
				default:
					break;
				}
			}
		};
		title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routes through onBackPressed so the header button and the system back key return
				// the same cancel result.
				onBackPressed();
			}
		});
		title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// tv_one holds the last computed area, or is empty when calcSurface met missing or
				// non-numeric input, and an empty value leads to the toast.
				surface = tv_one.getText() + "";
				if (StringUtils.isBlank(surface)) {
					Toast.makeText(CalcSurface.this, "体表面积不能为空", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent1 = new Intent(CalcSurface.this, AddChemotherapy.class);
					// id 1 tells AddChemotherapy this is a surface result; gender is sent as the
					// current tab's value.
					intent1.putExtra("id", "1");
					intent1.putExtra("surface", surface);
					intent1.putExtra("weight", weight);
					intent1.putExtra("gender", gender);
					CalcSurface.this.setResult(CodeUtil.request_code_calc, intent1);
					CalcSurface.this.finish();
				}
			}
		});

		tv_one.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Returning false leaves the touch to the view's normal handling.
				return false;
			}

		});
		tv_two_man.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tabs are kept mutually exclusive by hand, and each tap recomputes at once with
				// that tab's formula.
				tv_two_man.setSelected(true);
				tv_two_girl.setSelected(false);
				tv_two_children.setSelected(false);
				gender = "男";
				calcSurface();
			}
		});
		tv_two_girl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tv_two_man.setSelected(false);
				tv_two_girl.setSelected(true);
				tv_two_children.setSelected(false);
				gender = "女";
				calcSurface();
			}
		});
		tv_two_children.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tv_two_man.setSelected(false);
				tv_two_girl.setSelected(false);
				tv_two_children.setSelected(true);
				gender = "儿童";
				calcSurface();
			}
		});
		textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}
			@Override
			public void afterTextChanged(Editable arg0) {
				calcSurface();
			}
		};
		tv_three.addTextChangedListener(textWatcher);
		tv_four.addTextChangedListener(textWatcher);
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		title_left = (TextView) findViewById(R.id.work_management_addchemotherapy_surface_title_left);
		title_right = (TextView) findViewById(R.id.work_management_addchemotherapy_surface_title_right);
		tv_one = (TextView) findViewById(R.id.work_management_addchemotherapy_surface_tv_one);
		tv_two_man = (TextView) findViewById(R.id.work_management_addchemotherapy_surface_tv_two_man);
		tv_two_girl = (TextView) findViewById(R.id.work_management_addchemotherapy_surface_tv_two_girl);
		tv_two_children = (TextView) findViewById(R.id.work_management_addchemotherapy_surface_tv_two_children);
		ll_one = (LinearLayout) findViewById(R.id.work_management_addchemotherapy_surface_ll_one);
		tv_three = (TextView) findViewById(R.id.work_management_addchemotherapy_surface_tv_three);
		tv_four = (TextView) findViewById(R.id.work_management_addchemotherapy_surface_tv_four);
	}

	private void initData() {
		tv_two_man.setSelected(true);
		tv_two_girl.setSelected(false);
		tv_two_children.setSelected(false);
		tv_four.setText(weight);
	}

	/**
	 * Recomputes tv_one whenever both fields are non-blank and clears it while either is blank.
	 * Each field is parsed as a number, and tv_one is cleared while either of them is not a number.
	 * Any gender other than 男 or 女 uses the 儿童 formula.
	 */
	public void calcSurface() {
		height = tv_three.getText() + "";
		weight = tv_four.getText() + "";
		if (!StringUtils.isBlank(height) && !StringUtils.isBlank(weight)) {
			DecimalFormat df = new DecimalFormat("#.###");
			double h, w;
			try {
				h = Double.parseDouble(height);
				w = Double.parseDouble(weight);
			} catch (NumberFormatException e) {
				tv_one.setText("");
				return;
			}
			if ("男".equals(gender)) {
				// e.g. h=170, w=60: 1.0319 + 0.762 - 0.0698 = 1.7241, shown as "1.724".
				double surfaceman = 0.00607 * h + 0.0127 * w - 0.0698;
				tv_one.setText(df.format(surfaceman));
			} else if ("女".equals(gender)) {
				// e.g. h=160, w=52: 0.9376 + 0.6552 - 0.0461 = 1.5467, shown as "1.547".
				double surfacegirl = 0.00586 * h + 0.0126 * w - 0.0461;
				tv_one.setText(df.format(surfacegirl));
			} else {
				// e.g. h=100, w=20: 0.61 + 0.256 - 0.1529 = 0.7131, shown as "0.713".
				double surfacechildren = 0.0061 * h + 0.0128 * w - 0.1529;
				tv_one.setText(df.format(surfacechildren));
			}
		} else {
			tv_one.setText("");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For a remark result whose uid is 1, the returned name replaces the male tab's label; any
		// other uid leaves the screen unchanged.
		if (requestCode == CodeUtil.request_code_remark) {
			String id = data.getStringExtra("uid");
			String name = data.getStringExtra("name");
			if ("1".equals(id)) {
				tv_two_man.setText(name);
				tv_two_man.findFocus();
			}
		}
	}  
 
	@Override
	public void onBackPressed() {
		// id 0 with empty surface, weight and gender marks a cancel; super.onBackPressed then
		// finishes the activity with this result set.
		Intent intent1 = new Intent(CalcSurface.this, AddChemotherapy.class);
		intent1.putExtra("id", "0");
		intent1.putExtra("surface", "");
		intent1.putExtra("weight", "");
		intent1.putExtra("gender", "");
		CalcSurface.this.setResult(CodeUtil.request_code_calc, intent1);
		super.onBackPressed();
	}

	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// monthOfYear is zero-based, hence the +1; parts are not zero-padded, so day 9 of
			// month index 2 prints as the year followed by -3-9.
			String time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			tv_one.setText(time);
		}
	};
}
