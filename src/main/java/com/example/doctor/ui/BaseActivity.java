/*
 * Common base for the app's screens: onCreate registers the activity with AppManager, opens the
 * "users" preferences and configures the shared ImageLoader, and onDestroy removes the activity
 * again. onStop sets the is_home flag when the stored is_auth is not AppClient.authenticated and
 * the app has left the foreground. The next onResume clears that flag and calls http_is_auth,
 * which stores the returned state. For the freeze and authenticate_again states it also opens
 * LoginDoctorGuideActivity and posts a message so handler shows the matching toast.
 */
package com.example.doctor.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.example.asynchttp.HttpUtil;
import com.example.asynchttp.TextListener;
import com.example.doctor.AppClient;
import com.example.doctor.AppManager;
import com.example.doctor.LoginDoctorGuideActivity;
import com.litesuits.android.log.Log;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class BaseActivity extends FragmentActivity {
	public static final String BACK_CODE = "backCode";
	public static final String BACK_CODE_NO = "back_no";
	public static final String BACK_CODE_OK = "back_ok";
	SharedPreferences sp;
	SharedPreferences.Editor ed ;

	// 字符串常量
	public final static String SDCARD_PATH = Environment.getExternalStorageDirectory().toString();  
    public final static String IMAGES_FOLDER = SDCARD_PATH + File.separator + "TongXin"//制定自定义应用程序名  
        + File.separator + "Camera" + File.separator;  
	// 独立监听
	private Handler handler;
	private Boolean isActive = false;
	/**
	 * Static, so every subclass's onCreate rebuilds it and all of them share it.
	 */
	public static DisplayImageOptions mNormalImageOptions;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppManager.getAppManager().addActivity(this);
		sp = getSharedPreferences("users", Context.MODE_PRIVATE);
		 ed= sp.edit();
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					showToast("您已被冻结,请先登录填写相关信息");
					break;
				case 2:
					showToast("您的账号正在审核中,请稍后...");
					break;
				}
			}
		};

		// A fifth of the heap limit; for example, a 64 MB limit gives 13,421,772 bytes for decoded
		// bitmaps.
		int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 5);

		MemoryCacheAware<String, Bitmap> memoryCache;
		// API level 9 and up gets LruMemoryCache; older levels fall back to LRULimitedMemoryCache
		// with the same size.
		if (Build.VERSION.SDK_INT >= 9) {
			memoryCache = new LruMemoryCache(memoryCacheSize);
		} else {
			memoryCache = new LRULimitedMemoryCache(memoryCacheSize);
		}
		// RGB_565 stores two bytes per pixel. These options become the loader's defaults in the
		// configuration below.
		mNormalImageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true).resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		// Files are cached under IMAGES_FOLDER on external storage; LIFO loads the most recent
		// request first, on three threads below normal priority.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(mNormalImageOptions)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(new UnlimitedDiscCache(new File(IMAGES_FOLDER)))
				.discCacheFileCount(2000).memoryCache(memoryCache)
				.tasksProcessingOrder(QueueProcessingType.LIFO).threadPriority(Thread.NORM_PRIORITY - 2)
				.threadPoolSize(3).build();

		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从后台回到前台时检查账号状态
		if (sp.getBoolean("is_home", false)) {
			ed.putBoolean("is_home", false).commit();
			http_is_auth();
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 功 能:全局性变量方法
	 */
	public void onStop() {
		super.onStop();

		
		// Only accounts whose stored state is not AppClient.authenticated are flagged, and only
		// once the whole app has left the foreground, so moving between the app's own screens does
		// not set it.
		if (!sp.getString("is_auth", "").equals(AppClient.authenticated)) {

			if (!isAppOnForeground()) {
				ed.putBoolean("is_home", true);
				ed.commit();
				isActive = false;
			} 
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 系统退出移除界面
		AppManager.getAppManager().finishActivity(this);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 功 能:http异步请求 是否认证？
	 * 
	 */
	public void http_is_auth() {
		Log.e("TAG","https://service.example//users/auth_state.json");
		HttpUtil.get(BaseActivity.this,
				"https://service.example//users/auth_state.json?remember_token="
						+ AppClient.remember_token, new TextListener(BaseActivity.this) {
					@Override
					public void onSuccess(String responseString) {
						try {
							JSONObject jsonObject = new JSONObject(responseString);
							Boolean success = jsonObject.optBoolean("success",
									false);
							Message message = new Message();
							// The "data" string selects the branch. An absent or null data field
							// leaves preferences untouched, and a value matching none of the four
							// AppClient states reaches the commit with nothing new written.
							if (!jsonObject.isNull("data")) {
								String is_auth = jsonObject.optString("data");
								// For freeze and authenticate_again, the saved password and
								// auto-login flag are wiped before the login screen opens.
								if (is_auth.equals(AppClient.freeze)) {
									ed.putBoolean("AUTO_Login", false);
									ed.putString("password","" );

									ed.putString("is_auth", AppClient.freeze);
									ed.commit();
									// 跳入登陆界面
									Intent intent = new Intent(
											BaseActivity.this,
											LoginDoctorGuideActivity.class);
									startActivity(intent);
									// 冻结信息
									message.what = 1;
									handler.sendMessage(message);
								} else if (is_auth
										.equals(AppClient.authenticate_again)) {
									ed.putBoolean("AUTO_Login", false);
									ed.putString("password","" );
									
									ed.putString("is_auth",
											AppClient.authenticate_again);
									ed.commit();
									// 跳入登陆界面
									Intent intent = new Intent(
											BaseActivity.this,
											LoginDoctorGuideActivity.class);
									startActivity(intent);
									// 认证被驳回提示信息
									message.what = 2;
									handler.sendMessage(message);
								} else if (is_auth
										.equals(AppClient.authenticated)) {
									ed.putString("is_auth",
											AppClient.authenticated);
								} else if (is_auth
										.equals(AppClient.no_authenticate)) {
									ed.putString("is_auth",
											AppClient.no_authenticate);
								}
								ed.commit();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable throwable) {

					}
				});
	}

	/* 程序是在前台还是后台 */
	public boolean isAppOnForeground() {
		// Returns true only when a running process named exactly as this package reports
		// IMPORTANCE_FOREGROUND; a null process list or no match gives false.
		boolean result = false;
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return result;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return result;
	}
}
