/*
 * Lets the user enter weight (tv_three), age (tv_four) and jigan (tv_five), and shows a clearance
 * in tv_one that is recomputed on every edit and every gender tap. The clearance is handed back to
 * AddChemotherapy as an activity result. onCreate reads the incoming weight extra, binds views in
 * init, prefills the weight field in initData, and only then attaches listeners. The shared
 * TextWatcher and both gender tabs all call calcClearance, which is the only writer of tv_one.
 * Confirm returns id 2 with clearance and weight; title_left and the back key return id 0 with
 * empty values, all under CodeUtil.request_code_calc.
 */
package com.example.doctor.workmanagement.chemotherapy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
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

public class CalcClearance extends BaseActivity {
	private TextView title_left;
	private WorkManagementDaoImpl daoImpl = new WorkManagementDaoImpl();
	private TextView title_right;//确定
	private TextView tv_one;//清除率
	private TextView tv_two_man, tv_two_girl;//性别
	private LinearLayout ll_one;
	private TextView tv_three, tv_four, tv_five;
	/**
	 * Starts as 男 to match initData selecting tv_two_man; calcClearance writes tv_one only when
	 * this is 男 or 女.
	 */
	private String gender = "男";
	/**
	 * weight starts as the caller's extra and is overwritten by calcClearance with tv_three's
	 * text, so the value returned on confirm follows the field.
	 */
	private String weight = "", age = "", jigan = "", jiganlv = "";
	/**
	 * One watcher is shared by all three inputs, so an edit to any of them triggers a full
	 * recompute.
	 */
	TextWatcher textWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.work_management_addchemotherapy_clearance, null);
		setContentView(view);
		ExperienceView.init_exe(view, this, AppClient.doctor_name, AppClient.PASSWORD, AppClient.remember_token);
        SysApplication.getInstance().addActivity(this);
		// Must be read before initData, which copies it into tv_three; that prefill triggers no
		// recompute because the watchers are attached only later in onCreate.
		weight = getIntent().getExtras().getString("weight");
		init();
		initData();
		// Gives the same cancel result as onBackPressed: id 0 with empty clearance and kabo, so
		// the caller can tell a dismissal from a computed value.
		title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(CalcClearance.this, AddChemotherapy.class);
				intent1.putExtra("id", "0");
				intent1.putExtra("clearance", "");
				intent1.putExtra("kabo", "");
				CalcClearance.this.setResult(CodeUtil.request_code_calc, intent1);
				CalcClearance.this.finish();
			}
		});
		title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// tv_one is empty whenever calcClearance met a blank or non-numeric input, and
				// that case goes to the toast branch.
				String clearance = tv_one.getText() + "";
				if (clearance != null && !"".equals(clearance)) {
					try {
						Intent intent1 = new Intent(CalcClearance.this, AddChemotherapy.class);
						// id 2 marks a clearance result for AddChemotherapy; CalcSurface sends 1,
						// and both screens send 0 on cancel.
						intent1.putExtra("id", "2");
						intent1.putExtra("clearance", clearance);
						// This is the weight calcClearance last read from tv_three, which may
						// differ from the value passed in.
						intent1.putExtra("weight", weight);
						CalcClearance.this.setResult(CodeUtil.request_code_calc, intent1);
						CalcClearance.this.finish();

					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(CalcClearance.this, "肌酐清除率不能为空", Toast.LENGTH_SHORT).show();
				}

			}
		});
		tv_two_man.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Selection is kept exclusive by hand, and the recompute applies the new factor at
				// once without waiting for an edit.
				tv_two_man.setSelected(true);
				tv_two_girl.setSelected(false);
				gender = "男";
				calcClearance();
			}
		});
		tv_two_girl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tv_two_man.setSelected(false);
				tv_two_girl.setSelected(true);
				gender = "女";
				calcClearance();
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
				calcClearance();
			}
		};
		tv_three.addTextChangedListener(textWatcher);
		tv_four.addTextChangedListener(textWatcher);
		tv_five.addTextChangedListener(textWatcher);
	}

	private void init() {
		title_left = (TextView) findViewById(R.id.work_management_addchemotherapy_clearance_title_left);
		title_right = (TextView) findViewById(R.id.work_management_addchemotherapy_clearance_title_right);
		tv_one = (TextView) findViewById(R.id.work_management_addchemotherapy_clearance_tv_one);
		tv_two_man = (TextView) findViewById(R.id.work_management_addchemotherapy_clearance_tv_two_man);
		tv_two_girl = (TextView) findViewById(R.id.work_management_addchemotherapy_clearance_tv_two_girl);
		ll_one = (LinearLayout) findViewById(R.id.work_management_addchemotherapy_clearance_ll_one);
		tv_three = (TextView) findViewById(R.id.work_management_addchemotherapy_clearance_tv_three);
		tv_four = (TextView) findViewById(R.id.work_management_addchemotherapy_clearance_tv_four);
		tv_five = (TextView) findViewById(R.id.work_management_addchemotherapy_clearance_tv_five);

	}

	private void initData() {
		tv_two_man.setSelected(true);
		tv_two_girl.setSelected(false);
		tv_three.setText(weight);
	}

	/**
	 * Recomputes tv_one from the three fields and clears it while any of them is blank. Each
	 * field is parsed as a number, and tv_one is cleared while any of them is not a number.
	 */
	public void calcClearance() {
		weight = tv_three.getText() + "";// 体重
		age = tv_four.getText() + "";
		jigan = tv_five.getText() + "";
		if (!StringUtils.isBlank(weight) && !StringUtils.isBlank(age) && !StringUtils.isBlank(jigan)) {
			double a, w, j;
			try {
				a = Double.parseDouble(age);
				w = Double.parseDouble(weight);
				j = Double.parseDouble(jigan);
			} catch (NumberFormatException e) {
				tv_one.setText("");
				return;
			}
			DecimalFormat df = new DecimalFormat("#.###");
			// Base value used for both genders, e.g. a=40, w=60, j=100 gives 100*60*0.615*2/100 =
			// 73.8, shown as "73.8" because #.### keeps at most three decimals and drops trailing
			// zeros. A j of 0 yields infinity rather than an exception.
			double clearanceMale = (140 - a) * w * 0.615 * 2 / j;
			if ("男".equals(gender)) {
				tv_one.setText(df.format(clearanceMale));
			}
			else if ("女".equals(gender)) {
				// Scales the same base value, e.g. 73.8 * 0.85 = 62.73, shown as "62.73".
				double clearanceFemale = clearanceMale * 0.85;
				tv_one.setText(df.format(clearanceFemale));
			}
		} else {
			tv_one.setText("");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CodeUtil.request_code_remark) {
			String id = data.getStringExtra("uid");
			String name = data.getStringExtra("name");
			if("1".equals(id)){
			}
		}
	}
	  
	@Override  
    public void onBackPressed() {  
		// Returns the same id 0 cancel result as title_left before finishing.
		Intent intent1 = new Intent(CalcClearance.this, AddChemotherapy.class);
		intent1.putExtra("id", "0");
		intent1.putExtra("clearance", "");
		intent1.putExtra("kabo", "");
		CalcClearance.this.setResult(CodeUtil.request_code_calc, intent1);
		finish();
	}
}
