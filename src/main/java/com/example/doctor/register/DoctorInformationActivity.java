/*
 * Collects a doctor's registration details, requests an SMS verification code and submits the
 * registration on a background thread. A send-code click sends an HTTP GET. On success, that
 * request posts arg2 3 to the handler, which starts the Times countdown thread. Times posts arg2 0
 * ticks once a second to relabel the button. Confirming runs only after a send-code click,
 * validates the fields, then posts the form on a new thread. That thread stores the response in
 * context and posts arg2 4, and the handler parses it on the UI thread, saves login data to the
 * "users" preferences and AppClient statics, and opens the patient list.
 */
package com.example.doctor.register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.asynchttp.DialogTextListener;
import com.example.asynchttp.HttpUtil;
import com.example.asynchttp.ProgersssDialog;
import com.example.doctor.AppClient;
import com.example.doctor.DoctorPatientsActivity;
import com.example.doctor.UmengCustomEvent;
import com.example.doctor.WebViewActivity;
import com.example.doctor.db.CopyDB;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.ui.HospitalSearchActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorInformationActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView text_doctor_ainformation_back;
	private TextView text_agreement, text_affirm;// 同心协议
	private Button btn_auth_code;
	private CheckBox checkbox_item;
	private TextView edt_affiliated_hospital;
	private String str_name, str_hospital, str_password;
	private EditText edt_doctor_name, edt_password, edt_auth_code;
	private EditText edt_phone;
	private String str_code, str_phone;
	private SharedPreferences.Editor ed;
	private SharedPreferences sp;
	public Handler handler;
	/**
	 * Boxed copy of the agreement checkbox state, read only inside init_affirm.
	 */
	private Boolean check_flg;
	/**
	 * Filled only when the launching intent carries an "image_path" extra; the matching File is
	 * appended to listPath.
	 */
	private String image_path;
	private Uri uri;
	private String js_code, js_phone;
	/**
	 * Incremented by each send-code click that passes the phone check and by each countdown tick;
	 * the register button only tests that it is above zero.
	 */
	private int onclick_auth_code = 0;
	List<File> listPath = new ArrayList<File>();
	/**
	 * Created lazily in init_affirm and set back to null when dismissed, so a non-null value means
	 * a registration request is showing progress.
	 */
	private ProgersssDialog progressDialog = null;
	/** 所属医疗机构ID */
	private String hospital_id;
	
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_information);
		// Extras are null when the activity is started without any, hence the check before reading
		// image_path.
		Bundle bundle = this.getIntent().getExtras();
		SysApplication.getInstance().addActivity(this);
		if (bundle != null) {
			if (bundle.get("image_path") != null) {
				image_path = bundle.getString("image_path");
				File file = new File(image_path);
				Log.i("TAG", image_path);
				listPath.add(file);
			}

		}
		// The instance is not kept, so only the constructor's side effects matter here.
		new CopyDB(this);
		sp = getSharedPreferences("users", MODE_PRIVATE);
		ed = sp.edit();
		initView();
		// Created after initView because the cases touch btn_auth_code. Created on the UI thread,
		// it runs every case there, so the Times and registration threads can post to it. Messages
		// are routed by arg2, not what.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch ((msg.arg2)) {
				case 0:
					onclick_auth_code++;
					btn_auth_code.setEnabled(false);
					btn_auth_code.setTextColor(getResources().getColor(
							R.color.tabcolor));

					// Times sends arg1 60, 59, … 1, so the label counts down once a second; at 1
					// the button is re-enabled and the count dropped.
					btn_auth_code.setText("重新发送(" + msg.arg1 + ")");

					if (msg.arg1 == 1) {
						btn_auth_code.setEnabled(true);
						btn_auth_code.setText("重新发送");
						btn_auth_code.setTextColor(getResources().getColor(
								R.color.tabcolor));
					}
					break;
				case 1:
					break;
				case 2:
					// A what of 0 shows the success toast; any other value shows the failure
					// toast.
					if (msg.what == 0) {
						Toast.makeText(DoctorInformationActivity.this, "短信发送成功！",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(DoctorInformationActivity.this, "短信发送失败！",
								Toast.LENGTH_LONG).show();
					}
					break;
				case 3:
					// The button is disabled before the thread starts, so a repeated success
					// message cannot start a second countdown.
					if (btn_auth_code.isEnabled()) {
						btn_auth_code.setEnabled(false);
						new Thread(new Times()).start();
					}
					break;
				case 4:
					// Dismissed before parsing so the dialog closes on success, server error and
					// exception alike.
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					try {
						// If the worker hit an exception, context is null, parsing fails, and the
						// catch shows the registration-failed toast.
						JSONObject jsonObj = new JSONObject(context);
						boolean statuse = jsonObj.getBoolean("success");

						if (statuse) {
							Toast.makeText(DoctorInformationActivity.this, "注册成功",
									Toast.LENGTH_SHORT).show();
							// A success response without data shows the toast but leaves the user
							// on this screen.
							if (!jsonObj.isNull("data")) {
								JSONObject dataObject = jsonObj.optJSONObject("data");
								final String username = dataObject.optString("name");
								String rememberToken = dataObject.optString("remember_token");
								JSONObject doctorObject = dataObject.optJSONObject("doctor");
								String doctor_name = doctorObject.optString("name");
								String doctor_mobile  = doctorObject.optString("mobile_phone");
								String is_auth  = doctorObject.optString("is_auth");
								// All preference writes are batched and saved by the single commit
								// below, alongside the AppClient statics that later screens read.
								ed.putBoolean("AUTO_Login", true);
								ed.putString("username", username);// 登录名
								ed.putString("password", str_password);
								ed.putString("remembertoken", rememberToken);
								ed.putString("doctor_name", doctor_name);
								ed.putString("doctor_mobile", doctor_mobile);
								ed.putBoolean("flag", true);
								ed.putString("is_auth",is_auth);
								AppClient.doctor_name = doctor_name;
								AppClient.remember_token = rememberToken;
								AppClient.USERNAME = username;
								AppClient.PASSWORD = str_password;
								AppClient.isExcMode = false;
								ed.commit();
								AppClient.is_auth = is_auth;
								Intent intent = new Intent(DoctorInformationActivity.this,DoctorPatientsActivity.class);
								// CLEAR_TOP plus finish() keeps this form off the back stack once
								// the patient list opens.
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("remembertoken", rememberToken);
								startActivity(intent);
								finish();
							}
						} else {
							// On failure, the server's data string is shown as the error text; a
							// missing data field is reported as a timeout.
							if (!jsonObj.isNull("data")) {
								Toast.makeText(DoctorInformationActivity.this,
										jsonObj.optString("data"),
										Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(DoctorInformationActivity.this,
										"请求超时", Toast.LENGTH_SHORT).show();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(DoctorInformationActivity.this,
								"注册失败", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Counts from 60 down to 1, sending one arg2 0 message per second, and stops after sending 1,
	 * so it makes 60 messages over about a minute. An interrupt skips that tick without
	 * decrementing a.
	 */
	class Times implements Runnable {
		int a = 60;

		public void run() {
			while (true) {
				try {
					Thread.sleep(1000);
					Message message = new Message();
					message.arg2 = 0;
					message.arg1 = a;
					handler.sendMessage(message);
					if (a == 1)
						break;
					a--;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void initView() {
		text_doctor_ainformation_back = (TextView) findViewById(R.id.text_doctor_ainformation_back);
		text_doctor_ainformation_back.setOnClickListener(this);
		text_agreement = (TextView) findViewById(R.id.text_agreement);
		text_agreement.setOnClickListener(this);
		text_affirm = (TextView) findViewById(R.id.text_affirm);
		text_affirm.setOnClickListener(this);
		checkbox_item = (CheckBox) findViewById(R.id.checkbox_item);
		btn_auth_code = (Button) findViewById(R.id.btn_auth_code);
		btn_auth_code.setOnClickListener(this);
		edt_affiliated_hospital = (TextView) findViewById(R.id.edt_affiliated_hospital);
		edt_affiliated_hospital.setOnClickListener(this);
		edt_doctor_name = (EditText) findViewById(R.id.edt_doctor_name);
		edt_password = (EditText) findViewById(R.id.edt_password);
		edt_auth_code = (EditText) findViewById(R.id.edt_auth_code);
		edt_phone = (EditText) findViewById(R.id.edt_phone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_doctor_ainformation_back:
			finish();
			break;

		case R.id.btn_auth_code:
			str_phone = edt_phone.getText().toString().trim();
			// Rejects an invalid number before any request is sent or the click counter changes.
			if (!MobilePhone.isMobileNO(str_phone)) {
				showToast("请输入正确的手机号码");
				return;
			}
			// Counted before the request, so the register button is unlocked even if the send
			// later fails.
			onclick_auth_code++;
			HttpUtil.get(this,
					"https://api.doctor-service.example/users/send_auth_code.json?phone_number="
							+ str_phone + "&&channel=1",
					new DialogTextListener(this) {

						@Override
						public void onSuccess(String json) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(json);
								Boolean fl = jsonObject.optBoolean("success",
										false);
								// Only a success response with data starts the countdown; a
								// failure response shows its data string instead.
								if (fl) {
									if (!jsonObject.isNull("data")) {
										JSONObject dataObject = jsonObject
												.optJSONObject("data");
										js_code = dataObject
												.optString("auth_code");
										js_phone = dataObject
												.optString("phone_number");
										Message message = new Message();
										message.arg2 = 3;
										handler.sendMessage(message);
									}
								} else {
									Toast.makeText(getApplicationContext(),
											jsonObject.getString("data"),
											Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(Throwable error) {

						}
					});

			break;

		case R.id.edt_affiliated_hospital:
			Intent intent_hospital = new Intent();
			intent_hospital.putExtra("titles", "注册账号");
			intent_hospital.setClass(DoctorInformationActivity.this,
					HospitalSearchActivity.class);
			// The chosen hospital comes back through onActivityResult under this request code.
			startActivityForResult(intent_hospital,
					CodeUtil.request_code_hospital_id);
			break;
		case R.id.text_agreement:
			Intent intent = new Intent(DoctorInformationActivity.this,
					WebViewActivity.class);
			intent.putExtra("title_back", "注册账号");
			startActivity(intent);
			break;
		case R.id.text_affirm:
			// Blocks submission until a code has been requested in this session.
			if (onclick_auth_code > 0) {
				init_affirm();
			} else {
				Toast.makeText(DoctorInformationActivity.this, "请先获取验证码",
						Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// resultCode is not checked; any returned intent with a non-empty hospital_name replaces
		// the current id and label, while a blank name keeps the previous choice.
		if (requestCode == CodeUtil.request_code_hospital_id && data != null) {
			if (data.getStringExtra("hospital_name") != null
					&& !"".equals(data.getStringExtra("hospital_name"))) {
				hospital_id = data.getStringExtra("hospital_id");
				edt_affiliated_hospital.setText(data
						.getStringExtra("hospital_name"));
			}
		}
	}

	/**
	 * Written by the registration worker thread and read by the handler's case 4; null means the
	 * request threw.
	 */
	private String context;

	/**
	 * 注册按钮
	 */
	private void init_affirm() {
		str_phone = edt_phone.getText().toString().trim();
		str_name = edt_doctor_name.getText().toString().trim();
		str_hospital = edt_affiliated_hospital.getText().toString().trim();
		str_password = edt_password.getText().toString().trim();
		str_code = edt_auth_code.getText().toString();
		check_flg = checkbox_item.isChecked();
		if (StringUtils.isBlank(str_phone)) {
			showToast("请输入手机号码");
			return;
		}
		if (!MobilePhone.isMobileNO(str_phone)) {
			showToast("请输入正确的手机号码");
			return;
		}

		if (StringUtils.isBlank(str_code)) {
			showToast("请输入验证码");
			return;
		}

		if (StringUtils.isBlank(str_password)) {
			showToast("请输入密码");
			return;
		}
		// Example: a five-character password is rejected here, and one of six characters passes.
		if (str_password.length() < 6) {
			showToast("密码长度应大于6");
			return;
		}
		if (StringUtils.isBlank(str_name)) {
			showToast("请输入您的姓名");
			return;
		}

		if (StringUtils.isBlank(str_hospital)) {
			showToast("请选择医疗机构");
			return;
		}

		if (!check_flg) {
			showToast("您未同意同心助手服务协议");
			return;
		}

		// The phone number doubles as the login name, and the password is sent twice to fill the
		// confirmation field; fileParams stays empty.
		final Map<String, Object> params = new HashMap<String, Object>();
		final Map<String, File> fileParams = new HashMap<String, File>();
		params.put("user[name]", str_phone);
		params.put("doctor[name]", str_name);
		Log.e("TAG", "==========" + hospital_id);
		params.put("doctor[hospital_id]", hospital_id);
		params.put("user[password]", str_password);
		params.put("user[password_confirmation]", str_password);
		params.put("auth_code", str_code);
		// Reuses an existing dialog so repeated taps do not stack progress dialogs.
		if (progressDialog == null) {
			progressDialog = new ProgersssDialog(DoctorInformationActivity.this);
		}
		progressDialog.show();
		// 注册点击量
		MobclickAgent.onEvent(this, UmengCustomEvent.ture_register);
		// Runs the blocking POST off the UI thread; both the success path and the exception path
		// post arg2 4, so the handler always dismisses the dialog.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					context = AppClient.http_post(
							"https://api.doctor-service.example/users.json", params,
							fileParams);

					Message message = new Message();
					message.arg2 = 4;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					context = null;
					Message message = new Message();
					message.arg2 = 4;
					handler.sendMessage(message);
				}

			}
		}).start();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() runs after either branch, so the activity also closes when a
		// progress dialog is dismissed; the worker thread keeps running and still posts its
		// result.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		} else {
			finish();
		}
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics library can time this screen's sessions.
		MobclickAgent.onResume(this);
	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};

}
