/*
 * A remark-editing screen that works like the generic edit screen but separates confirm from
 * cancel. The right title button returns the typed text with the caller's uid, while back and the
 * left title button return uid "-1" with an empty name. init binds the views and raises the soft
 * keyboard, then initData fills the titles, the starting text and the hint from the intent. Both
 * outcomes use the same result code, so the caller tells them apart only by the uid.
 */
package com.example.doctor.workmanagement.ui.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.doctor.AppClient;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.exit.SysApplication;
import com.example.doctor.workmanagement.follow.AddFollow;
import com.jaldeno.doctor.R;

public class TongYongRemark extends BaseActivity {

	// body
	private EditText content_ed_remark;
	/**
	 * Shows the "trm" text as a label, in addition to its use as the field's hint.
	 */
	private TextView content_tv_remark;
	// 获取传递过来的值
	private TextView title_left, title_title, title_right;
	private String title_tv_rightString;
	private String title_tv_titleString;
	private String title_tv_leftString;
	private String title_ed_cedString;
	private String title_tv_remarkString;
	private String uIdString;
	InputMethodManager inputManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootview = LayoutInflater.from(TongYongRemark.this).inflate(R.layout.tongyong_remark, null);
		setContentView(rootview);
		ExperienceView.init_exe(rootview, TongYongRemark.this, AppClient.doctor_name, AppClient.PASSWORD,
				AppClient.remember_token);
		SysApplication.getInstance().addActivity(this);
		init();
		Intent intent = getIntent();
		initData(intent);
		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String nameString = "";
				// Prefixing with "" turns the field's Editable into a plain String for the extra.
				nameString = "" + content_ed_remark.getText();
				Intent intent = new Intent(TongYongRemark.this, AddFollow.class);
				intent.putExtra("uid", uIdString);
				intent.putExtra("name", nameString);
				setResult(CodeUtil.request_code_follow, intent);
				// finish is used instead of onBackPressed because the override below would replace
				// this result with the cancel values.
				finish();
			}
		});

	}

	private void init() {
		title_left = (TextView) findViewById(R.id.tongyong_remark_title_left);
		title_title = (TextView) findViewById(R.id.tongyong_remark_tv_tname);
		title_right = (TextView) findViewById(R.id.tongyong_remark_title_right);
		content_ed_remark = (EditText) findViewById(R.id.tongyong_remark_ed_remark);
		content_ed_remark.requestFocus();
		content_ed_remark.setFocusable(true);
		// 打开键盘
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state rather than forcing it open, so it shows when
		// no keyboard is visible at creation.
		inputMethodManager.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,  
                InputMethodManager.HIDE_NOT_ALWAYS);
		
		content_tv_remark = (TextView) findViewById(R.id.tongyong_remark_tv_remark);

	}

	private void initData(Intent intent) {
		Bundle bundle = intent.getExtras();
		
		// A missing bundle or a null "ced" throws inside the try, and the catch then leaves the
		// label and hint unset.
		try {
			uIdString = bundle.getString("uid");
			title_tv_rightString = bundle.getString("tr");
			title_tv_titleString = bundle.getString("tt");
			title_tv_leftString = bundle.getString("tl");
			title_ed_cedString = bundle.getString("ced");
			title_tv_remarkString = bundle.getString("trm");
			String inputType = bundle.getString("inputType");
			if (!"".equals(inputType)) {
				// Only the value "number" switches the field to numeric input; anything else keeps
				// the layout's type.
				if ("number".equals(inputType)) {
					content_ed_remark.setInputType(InputType.TYPE_CLASS_NUMBER);
				}
			}

			title_right.setText(title_tv_rightString);
			title_title.setText(title_tv_titleString);
			title_left.setText(title_tv_leftString);
			content_ed_remark.setText(title_ed_cedString);
			// Puts the cursor at the end of the starting text so typing appends.
			content_ed_remark.setSelection(title_ed_cedString.length());
			content_tv_remark.setText(title_tv_remarkString);
			content_ed_remark.setHint(title_tv_remarkString);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(TongYongRemark.this, AddFollow.class);
		// A uid of "-1" with an empty name marks the cancel path, which the left title button also
		// reaches.
		intent.putExtra("uid", "-1");
		intent.putExtra("name", "");
		setResult(CodeUtil.request_code_follow, intent);
		super.onBackPressed();
	}
}
