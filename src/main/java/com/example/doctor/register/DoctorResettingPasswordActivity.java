/*
 * Lets a doctor reset a forgotten password by phone: one button asks the server to text a code,
 * and a confirm view checks the form and posts the phone, code and both passwords. The Handler
 * built in onCreate takes every message on the UI thread: an arg2 3 message starts the Times
 * thread, whose arg2 0 messages drive the button's countdown. The confirm step runs only once
 * onclik_auth is above zero, so the code button must be pressed first. After a successful reset
 * the returned account and doctor data go to the "users" preferences and AppClient statics, and
 * is_auth picks the next screen.
 */
package com.example.doctor.register;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.asynchttp.DialogTextListener;
import com.example.asynchttp.HttpUtil;
import com.example.doctor.AppClient;
import com.example.doctor.DoctorPatientsActivity;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorResettingPasswordActivity extends BaseActivity
		implements View.OnClickListener {
	private TextView text_affirm_resetting, text_doctor_resetting_back;
	private EditText edt_auth_code_resetting, edt_password_frist_resetting,
			edt_password_sencod_resetting, edt_phone_resetting;
	private Button btn_auth_code_resetting;
	private SharedPreferences sp;
	/**
	 * Single editor for the "users" preferences; its puts take effect only at the ed.commit() in
	 * the reset success path.
	 */
	private SharedPreferences.Editor ed;
	/**
	 * Public and created in onCreate because both the HTTP callbacks and the Times thread post to
	 * it; messages are told apart by arg2, not by what.
	 */
	public Handler handler;

	/**
	 * Raised by each valid code-button press and each countdown tick; only whether it is above
	 * zero is ever tested, to gate init_affirm.
	 */
	private int onclik_auth = 0;

	private String str_password_frist, str_password_second, str_phone,
			str_code, json_phone;
	/**
	 * Filled from the doctor object's is_auth after a reset and compared with the four status
	 * strings below to choose the next activity.
	 */
	private String is_auth = ""; // 认证状态
	private String no_authenticate = "no_authenticate";
	private String authenticated = "authenticated";
	private String freeze = "freeze"; // 冻结
	private String authenticate_again = "authenticate_again"; // 失败;
	private String json_code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_resetting_password);
		SysApplication.getInstance().addActivity(this);
		sp = getSharedPreferences("users", MODE_PRIVATE);
		ed = sp.edit();
		initView();
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.arg2) {
				// Countdown tick: arg1 is the seconds left, so arg1 60 shows the resend text with
				// 60 and keeps the button disabled; only arg1 1 re-enables it with plain resend
				// text.
				case 0:
					onclik_auth++;
					btn_auth_code_resetting.setEnabled(false);
					btn_auth_code_resetting.setTextColor(getResources()
							.getColor(R.color.tabcolor));
					btn_auth_code_resetting.setText("重新发送(" + msg.arg1 + ")");
					if (msg.arg1 == 1) {
						btn_auth_code_resetting.setEnabled(true);
						btn_auth_code_resetting.setText("重新发送");
						btn_auth_code_resetting.setTextColor(getResources()
								.getColor(R.color.tabcolor));
					}
					break;

				case 2:
					if (msg.what == 0) {
						Toast.makeText(DoctorResettingPasswordActivity.this,
								"短信发送成功！", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(DoctorResettingPasswordActivity.this,
								"短信发送失败！", Toast.LENGTH_LONG).show();
					}
					break;

				// Starts a countdown only if the button is still enabled, and disables it first,
				// so a second success reply during a countdown cannot start a second Times thread;
				// this case then falls into default, which just breaks.
				case 3:
					if (btn_auth_code_resetting.isEnabled()) {
						btn_auth_code_resetting.setEnabled(false);
						new Thread(new Times()).start();
					}
				default:
					break;
				}
				super.handleMessage(msg);
			}

		};
	}

	public void initView() {
		btn_auth_code_resetting = (Button) findViewById(R.id.btn_auth_code_resetting);
		btn_auth_code_resetting.setOnClickListener(this);
		edt_phone_resetting = (EditText) findViewById(R.id.edt_phone_resetting);
		edt_auth_code_resetting = (EditText) findViewById(R.id.edt_auth_code_resetting);
		edt_password_frist_resetting = (EditText) findViewById(R.id.edt_password_frist_resetting);
		edt_password_sencod_resetting = (EditText) findViewById(R.id.edt_doctor_sencod_name_resetting);
		text_affirm_resetting = (TextView) findViewById(R.id.text_affirm_resetting);
		text_affirm_resetting.setOnClickListener(this);
		text_doctor_resetting_back = (TextView) findViewById(R.id.text_doctor_resetting_back);
		text_doctor_resetting_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.text_doctor_resetting_back:
			finish();
			break;

		case R.id.btn_auth_code_resetting:
			// The phone is read fresh on each press; a number that fails isMobileNO returns before
			// any request and before onclik_auth changes.
			str_phone = edt_phone_resetting.getText().toString().trim();
			if (!MobilePhone.isMobileNO(str_phone)) {
				showToast("请输入正确的手机号码");
				return;
			}
			// The counter rises before the server answers, so confirming becomes possible even if
			// the send later fails.
			onclik_auth++;
			HttpUtil.get(
					this,
					"https://service.example/users/send_auth_code.json?phone_number="
							+ str_phone + "&&channel=2",
					new DialogTextListener(this) {
						@Override
						public void onSuccess(String json) {
							JSONObject jsonObj = null;
							try {
								jsonObj = new JSONObject(json);
								Boolean fl = jsonObj.optBoolean("success",
										false);
								// On success the returned code and phone are kept and an arg2 3
								// message starts the countdown; otherwise the data value is shown
								// as text, and a missing data key throws a JSONException that is
								// only printed.
								if (fl) {
									JSONObject jsonObj1 = jsonObj.getJSONObject("data");
									json_code =  jsonObj1.optString("auth_code");
									json_phone = jsonObj1.optString("phone_number");
									Message msg = new Message();
									msg.arg2 = 3;
									handler.sendMessage(msg);
								} else {
									Toast.makeText(
											getApplicationContext(),
										  jsonObj.getString("data") , Toast.LENGTH_SHORT)
											.show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// A failed request shows nothing and leaves the button enabled, so the
						// user can press again.
						@Override
						public void onFailure(Throwable error) {

						}
					});

			break;

		case R.id.text_affirm_resetting:
			// onclik_auth is zero until the code button has been pressed with a valid number, so a
			// fresh screen only shows the get-code-first toast.
			if (onclik_auth > 0) {
				init_affirm();
			} else {
				Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).
				show();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 请求服务器确定个人信息
	 */
	public void init_affirm() {
		str_code = edt_auth_code_resetting.getText().toString().trim();
		str_password_frist = edt_password_frist_resetting.getText().toString()
				.trim();
		str_password_second = edt_password_sencod_resetting.getText()
				.toString().trim();
		str_phone = edt_phone_resetting.getText().toString().trim();
		// Checks run in this order and the first failing one shows its toast and sends nothing;
		// the length test rejects 5 characters and accepts 6.
		if (StringUtils.isBlank(str_code)) {
			showToast("请输入验证码");
		} else if (!MobilePhone.isMobileNO(str_phone)) {
			showToast("请输入正确的手机号码");
		} else if (StringUtils.isBlank(str_phone)) {
			showToast("请输入手机号");
		} else if (StringUtils.isBlank(str_password_frist)) {
			showToast("请输入密码");
		} else if (StringUtils.isBlank(str_password_second)) {
			showToast("请再次输入密码");
		} else if (str_password_frist.length() < 6) {
			showToast("密码长度应大于6");
		} else if (!str_password_frist.equals(str_password_second)) {
			showToast("两次密码输入不一致请重新输入");
			// Both password fields are cleared on a mismatch so the user retypes them together.
			edt_password_frist_resetting.setText("");
			edt_password_sencod_resetting.setText("");
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("phone_number", str_phone);
			params.put("auth_code", str_code);
			params.put("password", str_password_frist);
			params.put("password_confirmation", str_password_second);
			String url = "https://service.example/users/forget_passwd.json?";
			HttpUtil.post(DoctorResettingPasswordActivity.this, url, params,
					new DialogTextListener(DoctorResettingPasswordActivity.this) {
						@Override
						public void onSuccess(String json) {
							JSONObject jsonObj = null;
							try {
								// A reply that is not JSON shows the server error toast, leaves
								// jsonObj null and the next check returns.
								jsonObj = new JSONObject(json);
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(
										DoctorResettingPasswordActivity.this,
										"服务器错误,请联系我们",
										Toast.LENGTH_SHORT).show();
							}
							if (jsonObj == null) {
								return;
							}
							try {
								// getBoolean throws if "success" is absent; that lands in the
								// catch below, which only prints the trace.
								if (jsonObj.getBoolean("success")) {
									Toast.makeText(
											DoctorResettingPasswordActivity.this,
											"修改成功", Toast.LENGTH_SHORT)
											.show();
									// Always true, so a successful reset always turns on automatic
									// login in the stored preferences.
									Boolean isChecked = true;
									// When success comes with null data, only the success toast
									// shows and the user stays on this screen.
									if (!jsonObj.isNull("data")) {
										JSONObject jsonObject = jsonObj
												.optJSONObject("data");
										String username = jsonObject
												.optString("name");
										String rememberToken = jsonObject
												.optString("remember_token");
										// Preferences and AppClient are updated only when a doctor
										// object is present; otherwise the server error toast
										// follows the success toast.
										if (!jsonObject.isNull("doctor")) {
											JSONObject jsonObject2 = jsonObject.optJSONObject("doctor");
											String doctor_name = jsonObject2.optString("name");
											String doctor_mobile = 	jsonObject2.optString("mobile_phone");
											
											ed.putBoolean("AUTO_Login",
													isChecked);
											ed.putString("username", username);
											ed.putString("password",
													str_password_frist);
											ed.putString("remembertoken",
													rememberToken);
											ed.putString("doctor_name", doctor_name);
											ed.putString("doctor_mobile", doctor_mobile);
											ed.putBoolean("flag", true);

											AppClient.remember_token = rememberToken;
											AppClient.USERNAME = username;
											AppClient.doctor_name = doctor_name;
											AppClient.PASSWORD = str_password_frist;
											// optString returns an empty string rather than null
											// for a missing name, so this equals call cannot fail
											// on USERNAME.
											if (AppClient.USERNAME
													.equals(AppClient.test_doctor_name)) {
												AppClient.isExcMode = true;
											} else {
												AppClient.isExcMode = false;
											}
											
											// Stored before the commit so is_auth is saved
											// together with the other account fields.
											is_auth = jsonObject2.optString("is_auth"); 
											ed.putString("is_auth", is_auth); 

											ed.commit();
											// Both the unauthenticated and the authenticated
											// status open the patient list with
											// FLAG_ACTIVITY_CLEAR_TOP and finish this screen;
											// authenticate_again and freeze open their screens
											// without finishing, so Back returns here.
											if (is_auth
													.equals(no_authenticate)) { // 未认证,跳转列表页
												Intent intent4 = new Intent(
														DoctorResettingPasswordActivity.this,
														DoctorPatientsActivity.class);
												intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												intent4.putExtra(
														"remembertoken",
														rememberToken);
												startActivity(intent4);
												finish();
											} else if (is_auth
													.equals(authenticated)) { // 已经认证跳转列表页
												Intent intent4 = new Intent(
														DoctorResettingPasswordActivity.this,
														DoctorPatientsActivity.class);
												intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												intent4.putExtra(
														"remembertoken",
														rememberToken);
												startActivity(intent4);
												finish();
											} else if (is_auth
													.equals(authenticate_again)) { // 认证失败
												Intent intent = new Intent(
														DoctorResettingPasswordActivity.this,
														DoctorAuditActivity.class);
												intent.putExtra("remembertoken",
														rememberToken);
												startActivity(intent);
											} else if (is_auth
													.equals(freeze)) { // 冻结失效
												Intent intent = new Intent(
														DoctorResettingPasswordActivity.this,
														DoctorAttestationActivity.class);
												intent.putExtra("is_auth",
														is_auth);
												intent.putExtra("remembertoken",
														rememberToken);
												startActivity(intent);
											} else {
												Toast.makeText(
														DoctorResettingPasswordActivity.this,
														"请求超时", Toast.LENGTH_SHORT)
														.show();
											}

										} else {
											Toast.makeText(
													DoctorResettingPasswordActivity.this,
													"服务器错误,请联系我们",
													Toast.LENGTH_SHORT).show();
										}
									}
								} else {
									// On a failed reset the server's data text is shown, or the
									// timeout toast if data is null.
									if (!jsonObj.isNull("data")) {
										Toast.makeText(
												DoctorResettingPasswordActivity.this,
												jsonObj.optString("data"),
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(
												DoctorResettingPasswordActivity.this,
												"请求超时", Toast.LENGTH_SHORT)
												.show();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						};
					});
		}
	}

	/**
	 * Counts i from 60 down to 1, sleeping one second before each send, so the first tick shows 60
	 * after one second and the last shows 1 after about sixty.
	 */
	class Times implements Runnable {
		public void run() {
			int i = 60;
			while (true) {
				try {
					Thread.sleep(1000);
					Message msg = new Message();
					msg.arg2 = 0;
					msg.arg1 = i;
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// interrupted: retry the same second
					continue;
				}
				// Stopping right after sending 1 matches the Handler, which re-enables the button
				// only on arg1 1.
				if (i == 1) {
					return;
				}
				i--;
			}
		}
	}

}
