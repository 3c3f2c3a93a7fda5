/*
 * Settings screen for the signed-in doctor: it shows the local app version, opens the agreement
 * page, logs out, offers an update and lets the user pick an ask-time option from a popup list. A
 * picked index goes to the server on a worker thread in setZiXunTime, which reports back only
 * through the Handler. Message what 2 shows its obj as a toast. Message what 1 writes the option
 * at arg1 into tv_zixunTime and records it as confirmedAskTime. onCreate must build the handler
 * and run initId and iniPopupWindow before posting init's result, because case 1 reads
 * tv_zixunTime and the label's click listener uses pwMyPopWindow.
 */
package com.example.doctor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctor.appupdate.MyApplication;
import com.example.doctor.appupdate.UpdateService;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.healthrecord.Dialog;
import com.example.doctor.localization.DBHelper;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.HttpUtil;
import com.example.doctor.util.NetUtil;
import com.example.doctor.util.exit.SysApplication;
import com.example.doctor.workmanagement.WorkManagementMain;
import com.jaldeno.doctor.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyselfActivitySettings extends BaseActivity{
	LinearLayout  myselfsettingsagreement_out;
	TextView tv_zixunTime,tv_icon,tv_back,tv_user_agreement;
	/**
	 * sp is the private "users" preferences file, and ed is its editor, which the logout paths
	 * use.
	 */
	SharedPreferences sp,sps;
	SharedPreferences.Editor ed,eds;
	Button button1_myself_settings;
	/**
	 * Starts as AppClient.remember_token and is replaced by AppClient.remember_token_content
	 * before each save, so the URL uses the refreshed value.
	 */
	private String remembertToken;
	TextView tv_localversion;
	LinearLayout ll_check_version;
	private Handler handler;
	private MyApplication myApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.activity_myself_settings, null);
		setContentView(view); //将视图添加到窗口中
		SysApplication.getInstance().addActivity(this);
		myApplication = (MyApplication) getApplication();

		ExperienceView.init_exe(view,this, AppClient.doctor_name, AppClient.PASSWORD, AppClient.remember_token);

		// The Handler is built in onCreate, so handleMessage runs on the UI thread; the worker
		// thread in setZiXunTime reaches the views only through it.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						// arg1 is a position in askTimeOptions, so a value of 2 shows the third
						// entry; a value outside 0..6 throws ArrayIndexOutOfBoundsException.
						String strName = askTimeOptions[msg.arg1];
						tv_zixunTime.setText(strName);
						// Keeps the last index the label showed as accepted, so a failed save can
						// put it back.
						confirmedAskTime = msg.arg1;

						break;

					case 2:
						Toast.makeText(MyselfActivitySettings.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();

					default:
						break;
				}
			}

		};
		//保存方式的设置
		sp=getSharedPreferences("users", MODE_PRIVATE);
		ed=sp.edit();
		remembertToken=AppClient.remember_token;

		tv_user_agreement = (TextView)findViewById(R.id.myselfsettingsagreement);
		tv_user_agreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyselfActivitySettings.this, WebViewActivity.class);
				startActivity(intent);
			}


		});

		tv_localversion =(TextView)findViewById(R.id.myselfsetting_localversion);
		// The version name comes from MyApplication, which also holds the numbers that
		// checkVersion compares.
		tv_localversion.setText("同心助手 v"+myApplication.localVersionname);

		initId();
		iniPopupWindow();
		// init() runs synchronously here, and its result travels as arg1 of a what 1 message; when
		// the request fails it returns 0, so the label shows the first option.
		handler.obtainMessage(1, init(), 0).sendToTarget();// 显示当前的咨询时间
	}

	public void initId(){
		ll_check_version = (LinearLayout)findViewById(R.id.myselfsettingschecknewversion);
		ll_check_version.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkVersion();
			}
		});
		tv_back = (TextView)findViewById(R.id.activity_myself_settings_tv_back);
		tv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		myselfsettingsagreement_out =(LinearLayout)findViewById(R.id.myselfsettingsagreement_out);
		myselfsettingsagreement_out.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Dialog.showSelectDialog(MyselfActivitySettings.this,"重要提示","您确定要注销吗？", new Dialog.DialogClickListener() {

					@Override
					public void confirm() {
						// Logout turns off auto-login and blanks the stored password; commit
						// writes them to disk before the login screen starts.
						ed.putBoolean("AUTO_Login", false);
						ed.putString("password", "");
						ed.commit();
						//注销时也先把首页时间置空
						WorkManagementMain.homeTime="";
						Intent intent = new Intent(MyselfActivitySettings.this,LoginDoctorGuideActivity.class);
						startActivity(intent);
						//注销时清空数据库会话，重新登录时再加载
						DBHelper.setDaoMaster(null);
						DBHelper.setDaoSession(null);
					}

					@Override
					public void cancel() {


					}
				},"取消","确定");
			}
		});

		tv_zixunTime=(TextView) findViewById(R.id.myselfsettingstime_tv_icon);
		tv_zixunTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the label opens the list under it, or closes it if it is already open.
				if (pwMyPopWindow.isShowing()) {
					pwMyPopWindow.dismiss();// 关闭
				} else {
					// 显示窗口
					pwMyPopWindow.showAsDropDown(tv_zixunTime); // 在位置的下边显示
				}
			}
		});
	}

	public int onStartCommand(Intent intent, int flags, int startId) {

		return 2;
	}

	private int i=0;
	/**
	 * volatile because the handler writes it on the UI thread while setZiXunTime reads it on a
	 * worker thread.
	 */
	private volatile int confirmedAskTime;
	/**
	 * Posts asktime=<index> with the refreshed token, then sends what 1 with the new index on
	 * success, or with confirmedAskTime on failure or exception, so the label either stays or
	 * reverts.
	 */
	private void setZiXunTime(int select_id) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("asktime", select_id+ "");

		try {
			remembertToken=AppClient.remember_token_content(this, remembertToken);//初始化赋值
			// A null, empty or literal "null" token counts as not logged in, and no request is
			// made.
			if (remembertToken == null || "".equals(remembertToken)
					|| remembertToken.equals("null")) {// 未登录
				handler.obtainMessage(2, "请先登录").sendToTarget();
			} else {
				String url = "https://service.example/set_ask_time.json?remember_token=" + remembertToken;

				String content = HttpUtil.postRequest(url, map);
				JSONObject jsonObject = new JSONObject(content);
				boolean suc = jsonObject.getBoolean("success");
				if (suc) {
					Message message = new Message();
					message.obj = "设置成功";
					message.what = 2;
					handler.sendMessage(message);
					// The success toast is queued before the what 1 message, and the handler
					// processes them in that order.
					handler.obtainMessage(1, select_id, 0).sendToTarget();
				} else {
					handler.obtainMessage(2, "设置失败").sendToTarget();
					// Reverts the label, which the item click had already changed to the new
					// choice.
					handler.obtainMessage(1, confirmedAskTime, 0).sendToTarget();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including bad JSON or a missing "success" key, gets the same
			// treatment as a refused save.
			handler.obtainMessage(2, "设置失败").sendToTarget();
			handler.obtainMessage(1, confirmedAskTime, 0).sendToTarget();
		}
	}

	/**
	 * GETs the same endpoint and reads data.ask_time; it returns 0 when success is false or when
	 * anything throws.
	 */
	public int init() {
		int ask_time = 0;
		String url = "https://service.example/set_ask_time.json?remember_token=" + AppClient.remember_token;
		String json;
		try {
			json = HttpUtil.getRequest(url);

			JSONObject obj = new JSONObject(json);
			boolean suc = obj.getBoolean("success");
			if (suc) {
				ask_time = obj.getJSONObject("data").getInt("ask_time");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ask_time;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    /*监听对话框里面的button点击事件*/

    DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener(){
        // Only the positive button logs out, with the same preference changes as the confirm
        // callback; the other buttons do nothing.
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case AlertDialog.BUTTON_POSITIVE:
                    ed.putBoolean("AUTO_Login", false);
                    ed.putString("password", "");
                    ed.commit();
                    Intent intent = new Intent(MyselfActivitySettings.this,LoginDoctorGuideActivity.class);
                    startActivity(intent);
                    DBHelper.setDaoMaster(null);
                    DBHelper.setDaoSession(null);
                    break;
                case AlertDialog.BUTTON_NEGATIVE:
                    break;
                case AlertDialog.BUTTON_NEUTRAL:
                    break;
                default:
                    break;
            }

        }
    };

	public void checkVersion() {

		// Compares the integer versions held by MyApplication; for example, local 3 and server 4
		// open the dialog, while equal versions show the up-to-date toast.
		if (myApplication.localVersion < myApplication.serverVersion) {
			// 发现新版本，提示用户更新
			AlertDialog.Builder alert = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
			alert.setTitle("软件升级")
			.setMessage("发现新版本,是否立即更新使用.")
			.setPositiveButton("更新",
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
									int which) {
					// 开启更新服务UpdateService
						startDownload();

				}
			})
			.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
									int which) {
					dialog.dismiss();
				}
			});
			alert.create().show();
		} else {
			Toast.makeText(this,"已是最新版本",Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * The download service is started only on Wi-Fi and receives the app name as the "app_name"
	 * extra; otherwise the user is asked to switch to Wi-Fi.
	 */
	public void startDownload(){
		NetUtil netUtil = new NetUtil();
		boolean isWifi = netUtil.isWifi(this);
		if (isWifi){
			Intent updateIntent = new Intent(this, UpdateService.class);
			// 这里为了把update更好模块化，可以传一些updateService依赖的值
			// 如布局ID，资源ID，动态获取的标题,这里以app_name为例
			updateIntent.putExtra("app_name", getResources().getString(R.string.app_name));
			startService(updateIntent);

		}else {
			Toast.makeText(this,"请在wifi环境下下载。",Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * A position in this array is both the asktime value sent to the server and the ask_time value
	 * read back, so the order must match the server's numbering.
	 */
	private String[] askTimeOptions = new String[] { "\u4ece\u4e0d", "\u5168\u5929", "\u65e98\u70b9\u81f3\u665a9\u70b9",
			"\u65e98\u70b9\u81f3\u665a5\u70b9", "\u5de5\u4f5c\u65e5\u65e98\u70b9\u81f3\u665a5\u70b9",
			"\u5de5\u4f5c\u65e5\u65e98\u70b9\u81f312\u70b9", "\u4e2d\u534812\u70b9\u81f3\u665a5\u70b9" };
	private ListView lvPopupList;
	private PopupWindow pwMyPopWindow; // 弹出窗口
	/**
	 * Used as a multiplier on the measured list height when sizing the popup.
	 */
	private int NUM_OF_VISIBLE_LIST_ROWS = 8; // 弹出窗口可见区域的最大显示item数量
	private void iniPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popUpView = inflater.inflate(R.layout.setting_task_detail_popupwindow, null); // 引入窗口配置文件

		lvPopupList = (ListView) popUpView.findViewById(R.id.setting_lv_popup_list);

		// 创建PopupWindow对象
		pwMyPopWindow = new PopupWindow(popUpView);
		// Focusable, so the popup takes touches and the back key while it is open.
		pwMyPopWindow.setFocusable(true);

		lvPopupList.setAdapter(new ArrayAdapter<String>(this, R.layout.setting_list_item_popupwindow,
				R.id.tv_list_item, askTimeOptions));
		// ListView条目点击监听
		lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (pwMyPopWindow.isShowing()) {
					pwMyPopWindow.dismiss(); // 关闭
				}

				// The label changes at once, before the server answers; the handler later confirms
				// it or reverts it.
				tv_zixunTime.setText(askTimeOptions[position]);

				final int select_id= position;

				// The request runs on a new thread so the UI thread does not block on the network.
				new Thread() {
					public void run() {
						setZiXunTime(select_id);
					}
				}.start();
			}
		});
		// measure(0, 0) passes UNSPECIFIED specs for both axes, so the list reports its natural
		// size.
		lvPopupList.measure(0, 0);
		pwMyPopWindow.setWidth(lvPopupList.getMeasuredWidth());
		// Height is the measured list height times 8 minus 45; for example, a measured 50 px gives
		// 355 px.
		pwMyPopWindow.setHeight(lvPopupList.getMeasuredHeight() * (NUM_OF_VISIBLE_LIST_ROWS) - 45);

		// 这里必须要设置一下背景才能点击外围和按BACK键退出
		// 设置弹窗背景透明, 这样就可以根据背景的样子来显示弹出的窗口
		pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popupwindow2));
		// 设置点击窗口外边窗口消失
		pwMyPopWindow.setOutsideTouchable(true);
	}
}
