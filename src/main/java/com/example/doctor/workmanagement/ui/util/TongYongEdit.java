/*
 * A generic single-field edit screen. The caller passes titles, starting text, a hint, a "uid" key
 * and optionally an input type, and gets the edited text back as an activity result. onCreate
 * binds views in init and fills them from the intent in initData. Both title buttons route through
 * onBackPressed, which checks email input before returning the text with the same uid, so the
 * caller can tell which field was edited.
 */
package com.example.doctor.workmanagement.ui.util;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctor.AppClient;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.exit.SysApplication;
import com.example.doctor.workmanagement.follow.AddFollow;
import com.jaldeno.doctor.R;

public class TongYongEdit extends BaseActivity {

	// body
	private EditText content_ed_remark;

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
		View rootview = LayoutInflater.from(TongYongEdit.this).inflate(R.layout.tongyong_edit, null);
		setContentView(rootview);
		ExperienceView.init_exe(rootview, TongYongEdit.this, AppClient.doctor_name, AppClient.PASSWORD,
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
				onBackPressed();
			}
		});

	}

	private void init() {
		title_left = (TextView) findViewById(R.id.tongyong_edit_title_left);
		title_title = (TextView) findViewById(R.id.tongyong_edit_tv_tname);
		title_right = (TextView) findViewById(R.id.tongyong_edit_title_right);
		content_ed_remark = (EditText) findViewById(R.id.tongyong_edit_ed_remark);
		// Focus is requested up front so the cursor is in the field that initData fills.
		content_ed_remark.requestFocus();
		content_ed_remark.setFocusable(true);

	}

	private void initData(Intent intent) {
		// All extras are read inside the try, so a missing bundle or a null "ced" value throws and
		// the catch leaves the remaining views unset. With a null "ced", for instance, the cursor
		// placement and the hint are both skipped, so callers should pass every key.
		Bundle bundle = intent.getExtras();
		try {
			uIdString = bundle.getString("uid");
			title_tv_rightString = bundle.getString("tr");
			title_tv_titleString = bundle.getString("tt");
			title_tv_leftString = bundle.getString("tl");
			title_ed_cedString = bundle.getString("ced");
			title_tv_remarkString = bundle.getString("trm");
			String inputType = bundle.getString("inputType");
			// Only the value "number" changes anything; any other value, or none, keeps the
			// layout's input type.
			if (!"".equals(inputType)) {
				if ("number".equals(inputType)) {
					content_ed_remark.setInputType(InputType.TYPE_CLASS_NUMBER);
				}
			}
			title_right.setText(title_tv_rightString);
			title_title.setText(title_tv_titleString);
			title_left.setText(title_tv_leftString);
			content_ed_remark.setText(title_ed_cedString);
			// Puts the cursor after the starting text, so "abc" gives position 3 and typing
			// appends.
			content_ed_remark.setSelection(title_ed_cedString.length());
			content_ed_remark.setHint(title_tv_remarkString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		String nameString = "";
		nameString = "" + content_ed_remark.getText();
		boolean ifString = StringUtils.isEmail("" + nameString);
		// Leaving is blocked only when the field is the email one, the text is non-empty and it
		// fails the email check, so an empty email is still accepted. uIdString must be set, since
		// equals is called on it.
		if (uIdString.equals("email") && (ifString != true) && (!nameString.equals(""))) {
			Toast.makeText(getApplicationContext(), "请输入一个正确的邮箱地址", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(TongYongEdit.this, AddFollow.class);
			intent.putExtra("uid", uIdString);
			intent.putExtra("name", nameString);
			// The result code is CodeUtil.request_code_follow, so the caller has to match on that
			// code; the intent carries the uid and the edited text.
			setResult(CodeUtil.request_code_follow, intent);
			// super runs only on this branch, so the screen stays open while the warning toast
			// shows.
			super.onBackPressed();
		}
	}
}
