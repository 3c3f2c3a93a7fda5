/*
 * Guide screen for doctors who are not signed in. A ViewPager pages through four guide images, and
 * buttons lead to login, registration or a trial mode. Trial mode checks the network, then posts
 * the fixed test account to the login service. On success it stores the token and names in static
 * fields and sends message 1 to a Handler, which opens the patients screen in trial mode. On
 * creation it also compares the app's stored local and server version numbers and offers an update
 * download over Wi-Fi.
 */
package com.example.doctor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.asynchttp.ProgersssDialog;
import com.example.doctor.appupdate.MyApplication;
import com.example.doctor.appupdate.UpdateService;
import com.example.doctor.db.CopyDB;
import com.example.doctor.register.DoctorInformationActivity;
import com.example.doctor.util.HttpUtil;
import com.example.doctor.util.MyToast;
import com.example.doctor.util.NetUtil;
import com.example.doctor.util.NetWorkUtils;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LoginDoctorGuideActivity extends Activity implements OnClickListener {
	/**
	 * Holds the most recently created instance so other classes can reach this screen.
	 */
	public static LoginDoctorGuideActivity instance = null;
	private ArrayList<Fragment> fragment_list = new ArrayList<Fragment>();
private Button btn_login;
private Button btn_register;
private ViewPager viewPager;
private LinearLayout linearlayout1_login_doctor_guide;
private SharedPreferences spf;
private SharedPreferences.Editor edt;
private long mExitTime;//退出程序时间
private MyApplication myApplication;
private ProgersssDialog progressDialog;
private Handler handler;
private ImageView[] image_view;
private ImageButton btn_tiyanmoshi_click;//体验模式
String doctor_name,doctor_mobile,rememberToken;
/**
 * Four guide images; their order is the page order, and the array length is the page count.
 */
private int[] mImgIds = new int[] {
		R.drawable.doctorguide0, R.drawable.doctorguide1, R.drawable.doctorguide2,
		R.drawable.doctorguide3 };
private List<ImageView> mImageViews = new ArrayList<ImageView>();
//体验模式
String username =AppClient.test_doctor_name;
/**
 * Fixed test account taken from AppClient and used only by the trial-mode login.
 */
String password =AppClient.test_doctor_passwrd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login_doctor_guide);
		SysApplication.getInstance().addActivity(this); // 添加Activity到容器中
		instance = this;
		btn_tiyanmoshi_click = (ImageButton)findViewById(R.id.btn_tiyanmoshi_click);
		btn_tiyanmoshi_click.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				//体验模式
				NetWorkUtils utils = new NetWorkUtils();
				// Without a connection no request is made and only a toast is shown.
				if (utils.isNetworkConnected(LoginDoctorGuideActivity.this)) {
					login();
				}else {
					Toast.makeText(LoginDoctorGuideActivity.this, "网络未连接", Toast.LENGTH_SHORT)
							.show();
				}
				
			}
		});
		new CopyDB(this);//复制数据库
		linearlayout1_login_doctor_guide=(LinearLayout) findViewById(R.id.linearlayout1_login_doctor_guide);

	
		// Order matters: init() finds viewPager and initData() fills mImageViews, and both must
		// run before the adapter is set, because the adapter reads both at once.
		init();
		initData();
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public Object instantiateItem(ViewGroup container, int position) {  
			  // Pages reuse the ImageViews built in initData, so position n always shows
			  // mImgIds[n].
			  container.addView(mImageViews.get(position));  
			  return mImageViews.get(position);  
			}  

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {  
			  container.removeView(mImageViews.get(position));  
				}  

			@Override
			public boolean isViewFromObject(View view, Object object) {  
			return view == object; 
			}
														
			
			@Override
			public int getCount() {
				// The count must match mImageViews, which holds one view per id.
				return mImgIds.length;
			}} );
		
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Message 1 is sent by login() after a successful trial login; by then the token
				// and user fields are set.
				case 1:
					Intent intent4 = new Intent(LoginDoctorGuideActivity.this,
							DoctorPatientsActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP, and the token is passed under the extra key
					// "remembertoken".
					intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent4.putExtra("remembertoken", rememberToken);
					AppClient.isExcMode =true;
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;// 刷新后dialog置空
					}
					
					startActivity(intent4);
					finish();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	
		checkVersion();//检测升级
		
	
	}
	public void init(){
		 btn_register= (Button) findViewById(R.id.btn_register);//注册
		 btn_register.setOnClickListener(this);
		 btn_login = (Button) findViewById(R.id.btn_login);//登录
		 btn_login.setOnClickListener(this);
		 viewPager=(ViewPager) findViewById(R.id.viewPager_login1);
		
		
		
	}
	 
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_login:
			//弹出登录界面，直接登录
			startActivity(new Intent(LoginDoctorGuideActivity.this, DoctorLoginActivity.class));
			break;
		case R.id.btn_register:
			MobclickAgent.onEvent(LoginDoctorGuideActivity.this, UmengCustomEvent.register);
			startActivity(new Intent(LoginDoctorGuideActivity.this, DoctorInformationActivity.class));
			break;

		default:
			break;
		}
	}
	@Override
	//两次按击时发送toast消息
		public void onBackPressed() {
			// Double press to exit. A first press at time t shows the toast and records t. A
			// second press 1500 ms later (at most 2000) exits every activity through
			// SysApplication. A press 2500 ms later just shows the toast again and records the new
			// time.
			if((System.currentTimeMillis()-mExitTime) > 2000){
				Toast.makeText(LoginDoctorGuideActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			}else {
				SysApplication.getInstance().exit();	 
				SysApplication.getInstance().onLowMemory();
			}
		}
	/**
	 * 服务器版本高于本地版本时提示升级
	 */
	public void checkVersion(){
		
		myApplication = (MyApplication) getApplication();
		// Both version numbers are static fields of MyApplication; the dialog appears only when
		// the server number is strictly higher.
		if(MyApplication.localVersion < MyApplication.serverVersion) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this ,android.app.AlertDialog.THEME_HOLO_LIGHT);  
	         alert.setTitle("软件升级")
	         .setMessage(MyApplication.updatecontent)
	         .setPositiveButton("立即更新", new DialogInterface.OnClickListener() { 
	          @Override 
	          public void onClick(DialogInterface dialog, int which) { 
	           startDownload(); //下载应用的Service
	           
	          } 
	         }) 
	         .setNegativeButton("稍后再说", new DialogInterface.OnClickListener() { 
	          @Override 
	          public void onClick(DialogInterface dialog, int which) { 
	           dialog.dismiss(); //对话框消失
	          } 
	         }); 
	         alert.create().show();    
		}
	}
	
	//开启后台服务下载Apk
	public void startDownload() {
		//判断是否为wifi状态,是的话就进行更新操作
		NetUtil netUtil = new NetUtil();  //实例化这个类
		boolean isWifi =netUtil.isWifi(this);
		// The update service starts only on Wi-Fi; otherwise the user just gets a toast and
		// nothing is downloaded.
		if (isWifi == true){
			Intent updateIntent = new Intent(this, UpdateService.class);
			updateIntent.putExtra("app_name", getResources().getString(R.string.app_name));
			startService(updateIntent);
		}else{
			Toast.makeText(this, "请在wifi环境下下载。" , Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void initData() {
		for (int imgId : mImgIds) {  
		  ImageView imageView = new ImageView(getApplicationContext());  
		  imageView.setScaleType(ImageView.ScaleType.FIT_XY);  
		  imageView.setImageResource(imgId);  
		  mImageViews.add(imageView); 
		} }
	//登录
	private JSONObject query(String username,String password) throws Exception{
		Map<String,String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("password", password);
		
		// 提交的网址
		String url = "https://service.clinic.example/doctor_login.json";
		return new JSONObject(HttpUtil.postRequest(url,map));//调用HttpUtil中的方法
				
	}
	//登录
	private void login(){
		
		try {
			// One progress dialog is reused; every exit path below dismisses it and sets it to
			// null, so the next attempt creates a fresh one.
			if (progressDialog == null) {
				progressDialog = new ProgersssDialog(this);// 加载数据之前，开启加载进度条
			}
			progressDialog.show();// 显示进度条
			JSONObject jsonObj = query(username, password);
			// getBoolean and getJSONObject throw if the key is missing, and that exception goes to
			// the catch block below like a network failure.
			if (jsonObj.getBoolean("success")) {
				JSONObject data = jsonObj.getJSONObject("data");
				rememberToken = data.getString("remember_token");
				doctor_name=data.optJSONObject("doctor").optString("name");
				AppContext.doctor_name=doctor_name;
				doctor_mobile=data.optJSONObject("doctor").optString("mobile_phone");
				String namesString = data.getJSONObject("doctor").getString("name");
				AppClient.doctor_name = namesString;
				//存取用户名 密码 remember_token=========
				AppClient.remember_token = rememberToken;
				AppClient.USERNAME = username;
				AppClient.PASSWORD = password;
				// The move to the next screen goes through the handler's message 1, which also
				// dismisses the progress dialog.
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);

			} else {
				// When the server rejects the login, the dialog is closed and the wrong username
				// or password toast is shown.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				MyToast.initToastYongHuMiMa(this);
			}

		} catch (Exception e) {
			// Any network, parse or missing-field error closes the dialog and shows a generic
			// login-failed toast.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			Toast.makeText(LoginDoctorGuideActivity.this, "登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}
