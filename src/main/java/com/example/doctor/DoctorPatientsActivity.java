/*
 * Hosts the main screen after login as four tabs, each running the activity named in its intent.
 * onCreate shows a guide overlay until it is tapped and offers an update when the server version
 * is newer. It also finishes the login guide activity if one is still open, calls QueueManager,
 * stores session flags and saves the intent's token in a static field. The four DAOs it creates
 * are also kept in static fields, so other classes reach them through the static getters and
 * setters. Selecting the third or fourth tab sends a broadcast, and pressing back twice within two
 * seconds exits through SysApplication.
 */
package com.example.doctor;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import com.example.doctor.appupdate.MyApplication;
import com.example.doctor.appupdate.UpdateService;
import com.example.doctor.dao.MsgSqliteDao;
import com.example.doctor.dao.QuestionDao;
import com.example.doctor.dao.TalkmessageDao;
import com.example.doctor.dao.TalkrecentlyDao;
import com.example.doctor.dao.impl.MsgSqliteDaoImpl;
import com.example.doctor.dao.impl.QuestionDaoImpl;
import com.example.doctor.dao.impl.TalkmessageDaoImpl;
import com.example.doctor.dao.impl.TalkrecentlyDaoImpl;
import com.example.doctor.localization.queue.QueueManager;
import com.example.doctor.researchs.ResearchsActivity;
import com.example.doctor.util.MySession;
import com.example.doctor.util.NetUtil;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

/**
 * 点击我的患者后的页面，底部有四个按钮，是我的患者、联系人、学术资料、设置
 */
@SuppressWarnings("deprecation")
public class DoctorPatientsActivity extends TabActivity {
	private TabHost tabHost;
	private TabWidget tabWidget;
	/**
	 * Static so other classes can read it; every onCreate overwrites it with the "remembertoken"
	 * extra.
	 */
	public static  String rememberToken=null;
	private View view1;
	private View view2;
	private View view3;
	private View view4;
	/**
	 * All four DAOs are replaced with new instances bound to this activity on each onCreate; the
	 * static setters let other code swap them.
	 */
	public static MsgSqliteDao sqliteDao=null;
	private static TalkmessageDao talkmessageDao=null;
	private static QuestionDao questionDao=null;
	private static TalkrecentlyDao talkrecentlyDao=null;
	private MySession mySession=MySession.getMySession();
	private ImageView imageView1_facution;
	private int i=0;
	SharedPreferences sp;
	SharedPreferences.Editor edt;
	// 退出键的变量标示
	private long mExitTime;
	private MyApplication myApplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_patients);
		SysApplication.getInstance().addActivity(this);
		
		init_test_facution();
		checkVersion();
		//关闭登录引导页面
		if(LoginDoctorGuideActivity.instance!=null)
		{
			LoginDoctorGuideActivity.instance.finish();
		}
		
		QueueManager.getInstance(getApplicationContext()).getAllQueue();
		QueueManager.getInstance(getApplicationContext()).tongbuAllData();
		// These session flags are reset to "patient" and "close" every time this screen is
		// created.
		mySession.put("patientdialogopen", "patient");
		mySession.put("mycolleaguedialogopen", "close");
		Bundle bundle=getIntent().getExtras();
		rememberToken=bundle.getString("remembertoken");
		
		sqliteDao=new MsgSqliteDaoImpl(this);
		talkmessageDao=new TalkmessageDaoImpl(this);
		questionDao=new QuestionDaoImpl(this);
		talkrecentlyDao=new TalkrecentlyDaoImpl(this);
		
		if(i==0)
		{
			LayoutInflater layoutInflater=LayoutInflater.from(this);
			view1=layoutInflater.inflate(R.layout.tabhost_item, null);
			ImageView tabhost_item_imageView=(ImageView)view1.findViewById(R.id.tabhost_item_imageView1);
			view2=layoutInflater.inflate(R.layout.tabhost_item2, null);
			tabhost_item_imageView=(ImageView)view1.findViewById(R.id.tabhost_item_imageView1);
			view3=layoutInflater.inflate(R.layout.tabhost_item3, null);
			tabhost_item_imageView=(ImageView)view1.findViewById(R.id.tabhost_item_imageView1);
			view4=layoutInflater.inflate(R.layout.tabhost_item4, null);
			tabhost_item_imageView=(ImageView)view1.findViewById(R.id.tabhost_item_imageView1);
			
			tabHost=this.getTabHost();
			tabWidget=tabHost.getTabWidget();
			
			// The tab ids "tab1" to "tab4" must match the strings tested in the tab change
			// listener below. setCurrentTab(0) opens on the first tab.
			tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(view1).setContent(new Intent(this, MyPatientCollection.class)));
			tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(view2).setContent(new Intent(this, MyPatientsActivityGroup.class)));
			tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator(view3).setContent(new Intent(this, ResearchsActivity.class)));
			tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator(view4).setContent(new Intent(this, MyselfActivityMain.class)));
			tabHost.setCurrentTab(0);
		}
		
		// Selecting tab1 or tab2 does nothing. Tab3 and tab4 each send a broadcast with its own
		// action string every time they are selected.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if(tabId.equals("tab1"))
				{
					
				}
				else if(tabId.equals("tab2"))
				{
					
				}
				else if(tabId.equals("tab3"))
				{
					sendBroadcast(new Intent("cn.etzmico.broadcastreceiverregister.SENDBROADCAST"));
				}
				else if(tabId.equals("tab4"))
				{
					sendBroadcast(new Intent("cn.etzmico.broadcastreceiverregister.MySelfActivityMain"));
				}
			}
		});
	}
	/**
	 * Static accessors return whatever onCreate or a setter last stored, or null before the first
	 * onCreate.
	 */
	public static MsgSqliteDao getSqliteDao() {
		return sqliteDao;
	}
	public static void setSqliteDao(MsgSqliteDao sqliteDao) {
		DoctorPatientsActivity.sqliteDao = sqliteDao;
	}
	public static TalkmessageDao getTalkmessageDao() {
		return talkmessageDao;
	}
	public static void setTalkmessageDao(TalkmessageDao talkmessageDao) {
		DoctorPatientsActivity.talkmessageDao = talkmessageDao;
	}
	public static QuestionDao getQuestionDao() {
		return questionDao;
	}
	public static void setQuestionDao(QuestionDao questionDao) {
		DoctorPatientsActivity.questionDao = questionDao;
	}
	public static TalkrecentlyDao getTalkrecentlyDao() {
		return talkrecentlyDao;
	}
	public static void setTalkrecentlyDao(TalkrecentlyDao talkrecentlyDao) {
		DoctorPatientsActivity.talkrecentlyDao = talkrecentlyDao;
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	public void checkVersion(){
		//比较本地版本与服务器版本
		myApplication = (MyApplication) getApplication();
		// The dialog appears only when the local version is strictly lower; an equal or higher
		// version shows nothing.
		if (myApplication.localVersion < myApplication.serverVersion) {
			AlertDialog.Builder alert = new AlertDialog.Builder(DoctorPatientsActivity.this, 3);
			alert.setTitle("软件升级").
			setMessage(myApplication.updatecontent).
			setPositiveButton("立即更新", new AlertDialog.OnClickListener() {			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//开始更新
					startDownload();
				}
			}).setNegativeButton("稍后再说", new AlertDialog.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}

				
			});
			alert.create().show();
		}
	}
	
	public void startDownload(){
		//判断当前网络是否是wifi
		NetUtil netUtils = new NetUtil();
		// The download starts only on wifi. Otherwise a toast asks for wifi and nothing is
		// retried.
		boolean isWifi = netUtils.isWifi(DoctorPatientsActivity.this);
		if (isWifi) {
		//通过service来调用更新程序去下载新版本
		Intent updateIntent = new Intent(DoctorPatientsActivity.this,
				UpdateService.class);
		// UpdateService receives the app's display name in the "app_name" extra.
		updateIntent.putExtra("app_name",getResources().getString(R.string.app_name));
		startService(updateIntent);
		} else {
			Toast.makeText(DoctorPatientsActivity.this, "请在wifi环境下下载。", Toast.LENGTH_SHORT).show();
		}
		}
		
		@Override
		protected void onActivityResult(int requestCode,  int resultCode, Intent data) {
				
				Toast.makeText(this, "onActivityResult", Toast.LENGTH_SHORT).show();

		}

	/**
	 *  广播接收器，用来接受finish发送
	 *  的广播并杀死该Activity
	 */
	private BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Finishes the activity and then unregisters this receiver, so it acts once per
			// registration.
			close();
			DoctorPatientsActivity.this.unregisterReceiver(this);
		}
	};
	/**
	 * 结束该Activity
	 */
	public void close(){
		this.finish();
	}
	
	/**
	 * 监听返回两次退出程序
	 */
	@Override  
	public void onBackPressed() 
	{  
		// Example: on the first press mExitTime is 0, so the gap exceeds 2000 ms, the hint toast
		// shows and the time is stored. A second press within 2000 ms (exactly 2000 counts) exits
		// all activities through SysApplication.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();      
		} else {
			SysApplication.getInstance().exit();
			SysApplication.getInstance().onLowMemory();
		}
	}

	// 测试功能指南

	public void init_test_facution() {
		// Flags live in the private "facution" preferences. In experience mode the key is
		// "experience", otherwise the value of AppClient.USERNAME. Each defaults to true, so the
		// overlay shows until it is tapped; the tap hides it and commits false.
		sp = getSharedPreferences("facution", Context.MODE_PRIVATE);
		edt = sp.edit();
		if (AppClient.isExcMode) {
			if (sp.getBoolean("experience", true)) {
				imageView1_facution = (ImageView) findViewById(R.id.imageView1_facution);
				imageView1_facution.setVisibility(View.VISIBLE);
				imageView1_facution.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						imageView1_facution.setVisibility(View.GONE);
						edt.putBoolean("experience", false);
						edt.commit();
					}
				});
			}
		} else {
			if (sp.getBoolean(AppClient.USERNAME, true)) {
				imageView1_facution = (ImageView) findViewById(R.id.imageView1_facution);
				imageView1_facution.setVisibility(View.VISIBLE);
				imageView1_facution.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						imageView1_facution.setVisibility(View.GONE);
						edt.putBoolean(AppClient.USERNAME, false);
						edt.commit();
					}
				});
			}
		}
	}
	
}
