/*
 * Shows the signed-in doctor's own profile page, with name, phone, avatar and authentication
 * status, plus entry points to settings, a customer-service call, an about page, feedback and the
 * doctor-authentication flow. onCreate builds the views, restores the saved hospital ID, wires the
 * click listeners and registers a broadcast receiver. Each matching broadcast runs initData, which
 * fetches the doctor's profile JSON using AppClient.remember_token and fills the views. initData
 * also updates AppClient.is_auth, whose value drives both the status label and which page the
 * authentication row opens. onPause writes the hospital ID back to the same preferences file.
 */
package com.example.doctor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.example.asynchttp.HttpUtil;
import com.example.asynchttp.TextListener;
import com.example.doctor.electronichealthrecord.RoundCornerImageView;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.healthrecord.Dialog;
import com.example.doctor.imagecache.ImageCache;
import com.example.doctor.register.DoctorAttestationActivity;
import com.example.doctor.register.DoctorAuditActivity;
import com.example.doctor.ui.AlertDialotgDao;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;
import com.umeng.fb.FeedbackAgent;

import org.json.JSONObject;

public class MyselfActivityMain extends BaseActivity {

	public AlertDialotgDao alertDialotgDao = new AlertDialotgDao();
	private TextView myselfmainphoneTextView;// 电话号码栏
	private TextView myselfmainnameTextView;// 姓名栏
	RequestQueue requestQueue;
	private String rememberToken;
	private String userphone;
	private String username;
	private AlertDialog dialog;// 对话框
	private String hospid;// 医院ID
	private LinearLayout ll_myselfmainphoto;
	private LinearLayout ll_user_feedback;// 用户反馈
	private RoundCornerImageView myselfmainphotoImageView;
	private String photo;
	private ImageCache imageCache;// 图片缓存
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; it starts at zero,
	 * so the first press always shows the toast.
	 */
	private long mExitTime;

	private LinearLayout ll_authentication;
	private TextView tv_auth_start;

	Handler handler;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_myself_main, null, false);
		setContentView(view);
		requestQueue = Volley.newRequestQueue(this);
		SysApplication.getInstance().addActivity(this);
		// Reading the stored value first gives onPause an ID to write back even if no profile
		// response has arrived yet.
		hospid = getSharedPreferences("users", MODE_PRIVATE).getString("hospital_id", null);// 应答前保留已存的医院ID
		/********************** 体验模式 ***************************/
		ExperienceView.init_exe(view, this, AppClient.doctor_name,
				AppClient.PASSWORD, AppClient.remember_token);
		if (imageCache == null) {// 图片缓存
			imageCache = ImageCache.getInstance(this);
		}
		// Any message delivered to this handler shows the dialog, but only when a dialog exists
		// and is not already visible.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (dialog != null && !dialog.isShowing())
					dialog.show();
			}
		};
		initView();
		initClickView();

		// The receiver is registered with the highest priority, which only affects ordering when
		// the broadcast is sent as an ordered broadcast.
		IntentFilter intentFilter = new IntentFilter();
		// 添加接收的广播
		intentFilter
				.addAction("cn.etzmico.broadcastreceiverregister.MySelfActivityMain");
		// 设置优先级
		intentFilter.setPriority(Integer.MAX_VALUE);
		// 注册广播接收者
		registerReceiver(myReceiver, intentFilter);
	}

	// 广播接收者
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast with the registered action reloads the profile from the server.
			initData();
		}
	};

	public void initClickView() {
		// 设置
		LinearLayout myselfmainsettings = (LinearLayout) findViewById(R.id.myselfmainsettings);
		myselfmainsettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyselfActivityMain.this,
						MyselfActivitySettings.class);
				// Passes the token cached by the last initData call; it is null until initData has
				// run.
				intent.putExtra("remembertoken", rememberToken);
				startActivity(intent);
			}
		});
		// 联系服务
		LinearLayout myselfmaincontactservice = (LinearLayout) findViewById(R.id.myselfmaincontactservice);
		myselfmaincontactservice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 提示是否需要跳转
				Dialog.showSelectDialog(MyselfActivityMain.this, "确定拨打客服电话吗？", "010-55501234", new Dialog.DialogClickListener() {
					
					@Override
					public void confirm() {
						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + "01055501234"));
						startActivity(intent);
					}
					
					@Override
					public void cancel() {
					}
				}, "取消", "确定");
			}
		});

		LinearLayout myselfmainabouttx = (LinearLayout) findViewById(R.id.myselfmainabouttx);
		myselfmainabouttx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Hands the about-page URL to whichever app handles VIEW intents for http links.
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse("http://www.clinic-info.example");
				intent.setData(content_url);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	public void initView() {
		// 头像

		ll_myselfmainphoto = (LinearLayout) findViewById(R.id.myselfmainphoto);
		// The avatar row and the avatar image both open the same profile-info screen.
		ll_myselfmainphoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyselfActivityMain.this,
						MyselfActivityMainInfo.class);
				startActivity(intent);
			}
		});
		// 电话号码
		myselfmainphoneTextView = (TextView) findViewById(R.id.myselfmainphoneTextView);
		myselfmainphotoImageView = (RoundCornerImageView) findViewById(R.id.myselfmainphotoImageView);
		myselfmainphotoImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyselfActivityMain.this,
						MyselfActivityMainInfo.class);
				startActivity(intent);
			}
		});
		myselfmainnameTextView = (TextView) findViewById(R.id.myselfmainnameTextView);
		ll_user_feedback = (LinearLayout) findViewById(R.id.myselfmain_user_feedback);
		ll_user_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In experience mode the feedback row shows the experience-mode prompt instead of
				// starting the feedback activity.
				if (AppClient.isExcMode) {
					ExperienceView.init_isexpmode(MyselfActivityMain.this);
				} else {
					FeedbackAgent agent = new FeedbackAgent(
							MyselfActivityMain.this);
					agent.startFeedbackActivity();
				}

			}
		});

		// 名医认证：
		tv_auth_start = (TextView) findViewById(R.id.myself_authentication_start);
		ll_authentication = (LinearLayout) findViewById(R.id.myself_authentication);
		ll_authentication.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 如果已经认证过了
				if (AppClient.is_auth.equals("authenticated")) {
					Toast.makeText(getApplicationContext(), "您的账号已认证",
							Toast.LENGTH_SHORT).show();
				}
				// 审核中，进入审核页面
				else if (AppClient.is_auth.equals("authenticate_again")) {
					Intent intent = new Intent(MyselfActivityMain.this,
							DoctorAuditActivity.class);
					startActivity(intent);
				}
				// 未认证，进入认证页面
				else {
					Intent intent = new Intent(MyselfActivityMain.this,
							DoctorAttestationActivity.class);
					intent.putExtra("is_auth", AppClient.is_auth);
					intent.putExtra("remembertoken", rememberToken);
					startActivity(intent);
				}
			}

		});
	}

	public void initData() {
		// The token is re-read from AppClient on each call, so a refresh after a new login uses
		// the new token.
		rememberToken = AppClient.remember_token;
		String url = "https://service.clinic.example/doctor_info.json?remember_token="
				+ rememberToken;
		// With a null or empty token the method returns without sending a request, leaving every
		// view as it was.
		if (rememberToken == null || rememberToken.isEmpty()) {
			return;
		}
		HttpUtil.get(this, url, new TextListener(this){

			@Override
			public void onSuccess(String responseString) {
				try {
					JSONObject jsonObj = new JSONObject(
							responseString);
					// When success is false the views are left untouched.
					boolean success = jsonObj.getBoolean("success");
					if (success) {
						JSONObject doctor = jsonObj
								.getJSONObject("doctor");
						String photo_large_path = doctor
								.getString("photo_thumb_path");
						photo = photo_large_path;
						String name = doctor.getString("name");
						username = name;
						// The introduction and email values are not kept, but reading them still
						// makes both keys required. getString throws JSONException when a key is
						// missing, which skips the rest of this block, including the is_auth
						// update.
						doctor.getString("introduction");
						String mobile_phone = doctor
								.getString("mobile_phone");
						userphone = mobile_phone;
						doctor.getString("email");
						// optString returns an empty string for a missing key, so hospid becomes
						// "" rather than null, and onPause would then save "".
						hospid = doctor.optString("hospital_id");
						doctor.optString("hospital_name");
						// 设置是否是经过认证的
						String is_auth = doctor.optString("is_auth");
						AppClient.is_auth = is_auth;
						// Any status other than the three known values gets the same label as
						// "no_authenticate".
						if (AppClient.is_auth.equals("no_authenticate")) {
							tv_auth_start.setText("未认证");
						} else if (AppClient.is_auth
								.equals("authenticated")) {
							tv_auth_start.setText("已认证");
						} else if (AppClient.is_auth
								.equals("authenticate_again")) {
							tv_auth_start.setText("审核中");
						} else {
							tv_auth_start.setText("未认证");
						}
						myselfmainnameTextView.setText(username);
						myselfmainphoneTextView.setText("账号/手机号:"
								+ userphone);

						// The avatar is requested from the image cache only for a non-empty path;
						// a failure there is caught locally so the rest of the page stays filled
						// in.
						if (!photo.isEmpty() && !photo.equals("")
								&& photo != null) {
							try {
								imageCache.displayImage(
										myselfmainphotoImageView, photo, -1);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}

				} catch (Exception e) {
					e.printStackTrace();

				}		}
			
		});
	}

	@Override
	public void onBackPressed() { // 点击back按钮
		// Example: a press at t=10000 shows the toast and records 10000. A press at 11500 is 1500
		// ms later, not over 2000, so the app exits. A press at 13000 instead would be 3000 ms
		// later, so it shows the toast again and records 13000.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			// The exit goes through SysApplication, which this activity joined in onCreate through
			// addActivity.
			SysApplication.getInstance().exit();
			SysApplication.getInstance().onLowMemory();
		}
	}

	/**
	 * Opens the dialer with the same number as the contact-service confirm, in the form of a
	 * DialogInterface button callback.
	 */
	DialogInterface.OnClickListener okLinsiter = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + "01055501234"));
			startActivity(intent);
		}
	};

	@Override
	public void onPause() {
		SharedPreferences sp = getSharedPreferences("users", MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		// Saved on every pause so the next onCreate can restore it; commit writes to disk
		// synchronously before returning.
		ed.putString("hospital_id", hospid);
		ed.commit();
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (imageCache != null) {
			// Stops the image cache whenever the page is no longer visible.
			imageCache.stop();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the Volley queue created in onCreate, before the activity is torn down.
		requestQueue.stop();
		super.onDestroy();
	}
}
