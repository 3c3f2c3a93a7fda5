/*
 * Startup screen. It sets up the analytics, feedback and push libraries, registers itself with
 * SysApplication, and reads the "AUTO_Login" flag from the "users" preferences. After one second a
 * posted Runnable opens the login screen if the flag is true, and otherwise opens the guide screen
 * and saves true under the "boolean" key; either way this screen then finishes. onStop cancels the
 * pending start and onRestart posts it again.
 */
package com.example.doctor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class LoadingFristActivity extends BaseActivity {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private final Handler mHandler = new Handler();
	private Runnable mStartRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading_frist);
		// The analytics app key is set before any other analytics call in this screen.
		AnalyticsConfig.setAppkey(AppClient.umeng_appKey);// 友盟统计与反馈
		MobclickAgent.updateOnlineConfig(this);
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.sync();
		PushAgent mPushAgent = PushAgent.getInstance(this);// 友盟推送
		mPushAgent.enable();
		PushAgent.getInstance(this).onAppStart();
		String deviceInfo = AppClient.getDeviceInfo(this);
		System.out.println("友盟获取唯一标识:" + deviceInfo);
		UmengRegistrar.getRegistrationId(this);
		
		SysApplication.getInstance().addActivity(this); // 添加Activity到容器中
		
		sp = this.getSharedPreferences("users", Context.MODE_PRIVATE);
		editor = sp.edit();// 获取编辑器
		// The flag is read once here, so a delayed start that is posted again after a restart
		// still uses this value.
		final boolean flag=sp.getBoolean("AUTO_Login", false);

		
		
		mStartRunnable = new Runnable() {
			@Override
			public void run() {
				if(flag){
					Intent intent = new Intent(LoadingFristActivity.this,
							DoctorLoginActivity.class);
					startActivity(intent);

					finish();
				}else{
					Intent intent = new Intent(LoadingFristActivity.this,
							LoginDoctorGuideActivity.class);
					startActivity(intent);
					// commit() writes the preference file before returning, so the value is stored
					// before this screen finishes.
					editor.putBoolean("boolean", true);
					
					editor.commit();// 提交数据存入到xml文件中
					finish();
				}
				
			}
		};
		// Nothing moves on for one second.
		mHandler.postDelayed(mStartRunnable, 1000);

	

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("loading"); // 保证 onPageStart 在onResume 之前调用
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("loading");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the delayed start if the screen is no longer visible, so leaving during the
		// one-second wait does not open the next screen in the background.
		mHandler.removeCallbacks(mStartRunnable);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Coming back to the screen starts the full one-second wait again.
		mHandler.postDelayed(mStartRunnable, 1000);
	}
}
