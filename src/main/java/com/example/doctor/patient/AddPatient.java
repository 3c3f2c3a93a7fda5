/*
 * Shows the screen where a doctor adds patients, either by opening the phone-number entry screen
 * or by showing the doctor's QR code. onCreate inflates the layout, hands it to ExperienceView and
 * opens the "qrcode" preferences. initView then binds widgets and listeners, and it must run
 * before initData fills them. The QR code image address is cached in preferences under a key built
 * from the session token, and MyTask reads it from there or fetches it from the server. Leaving
 * the screen, either by back or after a successful add, starts a background data sync.
 */
package com.example.doctor.patient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.doctor.AppClient;
import com.example.doctor.UmengCustomEvent;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.imagecache.ImageCache;
import com.example.doctor.localization.queue.QueueManager;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.workmanagement.daoimpl.WorkManagementDaoImpl;
import com.jaldeno.doctor.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 用于用户添加病人
 * 
 */
public class AddPatient extends Activity {
	/** 返回 */
	TextView tv_back;
	/** 用手机添加病人 */
	LinearLayout ll_addphone;
	/** 医生名字和二维码 */
	TextView tv_doctorname;
	ImageView iv_qrcode;
	/** 二维码缓冲 */
	LinearLayout ll_qrcode_loading;
	ProgressBar pg_loading;
	TextView tv_qrcode_lose;
	/** 存二维码 */
	SharedPreferences preferences;
	String name = "";
	String pwd = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootview = LayoutInflater.from(this).inflate(R.layout.activity_addpatient, null);
		setContentView(rootview);
		ExperienceView.init_exe(rootview, this, AppClient.doctor_name, AppClient.PASSWORD,
				AppClient.remember_token);
		// The preferences must be opened before initData runs, because MyTask reads and writes the
		// QR code address here.
		preferences = getSharedPreferences("qrcode", Context.MODE_PRIVATE);
		initView();
		initData();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		tv_back = (TextView) findViewById(R.id.addpatient_title_tv_back);
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ll_addphone = (LinearLayout) findViewById(R.id.addpatient_ll_addphone);
		ll_addphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//U-mob统计手机号添加病人
				MobclickAgent.onEvent(AddPatient.this, UmengCustomEvent.phone_add_patient);
				Intent intent = new Intent(AddPatient.this, MyPatientsAddPatientActivity.class);
				// onActivityResult handles the result and closes this screen when the add screen
				// reports success.
				startActivityForResult(intent, CodeUtil.request_code_addpatient);
			}
		});
		tv_doctorname = (TextView) findViewById(R.id.addpatient_tv_doctorname);

		iv_qrcode = (ImageView) findViewById(R.id.addpatient_iv_qrcode);

		ll_qrcode_loading = (LinearLayout) findViewById(R.id.addpatient_ll_qrcode_loading);
		tv_qrcode_lose = (TextView) findViewById(R.id.addpatient_tv_qrcode_loading_lose);
		pg_loading = (ProgressBar) findViewById(R.id.addpatient_pg_loading);
	}

	private void initData() {
		tv_doctorname.setText(AppClient.doctor_name + "医生");
		// The designated test account gets a bundled QR image chosen by which server base is
		// active, with no network call. If the base matches neither, no image is set, but the
		// image view is still shown.
		if (AppClient.USERNAME.equals(AppClient.test_doctor_name)) {
			if (AppClient.http_base.equals(AppClient.http_base_test)) {
				iv_qrcode.setImageResource(R.drawable.test_doctor_quickmark_test);
			} else if (AppClient.http_base.equals(AppClient.http_base_develop)) {
				iv_qrcode.setImageResource(R.drawable.test_doctor_quickmark_develop);
			}
			iv_qrcode.setVisibility(View.VISIBLE);
			ll_qrcode_loading.setVisibility(View.GONE);
		} else {
			MyTask task = new MyTask();
			task.execute("");
		}
	}

	/************************** 其他方法 *********************************/
	@Override
	public void onBackPressed() {
		//开线程去同步数据
		Thread thread = new Thread(){
			@Override
			public void run() {
				QueueManager.getInstance(AddPatient.this.getApplicationContext())
				.tongbuAllData();
			}
		};
		// The sync runs on its own thread using the application context rather than the activity,
		// while the activity finishes right afterwards.
		thread.start();
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CodeUtil.request_code_addpatient
				&& resultCode == CodeUtil.request_code_addpatient_ok) {
			// 成功返回,关闭页面
			onBackPressed();
		}
	}

	/************************** 其他方法 *********************************/
	/**
	 * 从http请求二维码
	 */
	class MyTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			iv_qrcode.setVisibility(View.GONE);
			ll_qrcode_loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... arg0) {
			// The cache key includes the remember_token, e.g. "qrcode_abc" for token abc, so each
			// session has its own entry. A missing entry reads as "".
			String filepath = preferences.getString("qrcode_"+AppClient.remember_token , "");
			if ("".equals(filepath)) {
				//不存在二维码
				SharedPreferences.Editor editor = preferences.edit();
				// A non-empty address committed here lets later openings with the same token skip
				// the request.
				filepath = WorkManagementDaoImpl.getinstance(AddPatient.this).getQRCode();
				editor.putString("qrcode_" + AppClient.remember_token, filepath);
				editor.commit();
			}
			return filepath;
		}
		
		/**
		 * result为二维码地址，失败时为空
		 */
		@Override
		protected void onPostExecute(String result) {
			if (result != null && !"".equals(result)) {
				iv_qrcode.setVisibility(View.VISIBLE);
				ll_qrcode_loading.setVisibility(View.GONE);
				ImageCache.getInstance(AddPatient.this).displayImage(iv_qrcode, result, R.drawable.addpatient_bg);
			} else {
				// On failure the progress bar is hidden but the loading layout stays visible, so
				// it can show the failure text.
				pg_loading.setVisibility(View.INVISIBLE);
				tv_qrcode_lose.setText("二维码请求失败，请稍后再试");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//上传umeng统计
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
