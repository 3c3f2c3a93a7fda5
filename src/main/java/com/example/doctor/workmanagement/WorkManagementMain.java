package com.example.doctor.workmanagement;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.doctor.AppClient;
import com.example.doctor.DoctorPatientsActivity;
import com.example.doctor.UmengCustomEvent;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.healthrecord.HealthRecordActivity;
import com.example.doctor.healthrecord.PopWindowAdapter;
import com.example.doctor.listviewpys.WorkManagementPatientSelect1;
import com.example.doctor.localization.dao.impl.PatientDaoImpl;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.HttpUtil;
import com.example.doctor.util.NetWorkUtils;
import com.example.doctor.util.exit.SysApplication;
import com.example.doctor.workmanagement.adapter.WorkManagementAdapter;
import com.example.doctor.workmanagement.calendar.CalendarActivity;
import com.example.doctor.workmanagement.daoimpl.WorkManagementDaoImpl;
import com.example.doctor.workmanagement.util.DateUtil;
import com.jaldeno.doctor.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class WorkManagementMain extends BaseActivity {

	/**
	 * Performs the stop and postpone calls for follow-ups, appointments and chemotherapy, and
	 * parses the day-view response into row maps.
	 */
	private WorkManagementDaoImpl managementDaoImpl = new WorkManagementDaoImpl();

	/**
	 * Rows from the latest successful load; item clicks index into it by position, so it must
	 * match what the adapter shows.
	 */
	List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
	/**
	 * The row picked by the last long press, read later by the action dialog and the date-set
	 * listener to get item and record_id.
	 */
	Map<String, Object> map = new HashMap<String, Object>();
	WorkManagementAdapter adapter;
	/**
	 * Action names for the long-press dialog, filled in initData; the listener compares the chosen
	 * text against the postpone entry, so order and wording matter.
	 */
	List<String> workList = new ArrayList<String>();
	/**
	 * Centre date shown in the header; these literals and the two neighbours below are overwritten
	 * by initData before anything is shown.
	 */
	String todayString = "2014-08-26";
	String leftDayString = "2014-08-25";
	String rightDayString = "2014-08-27";
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private int day_left = 0;
	private int day_right = 0;
	private YueToWork yueToWork = new YueToWork();
	private String time = "";
	private static int jumpDay = 0;
	private static int jumpMonth = 0;
	private static int jumpYear = 0;
	private static int days = 30;

	private DatePickerDialog datePickerDialog;

	String workString = "";
	private String todoTime = "";
	private String tuichutimeString = "";
	RequestQueue requestQueue;
	private AlertDialog alertDialog;

	private LinearLayout work_manage_image_background;
	private ListView work_management_content_lv_work;
	private TextView work_management_title_left, work_management_title_right,
			work_management_title_two_left, work_management_title_two_right,
			work_management_title_two_ttime, work_management_title_two_tweek;
	private Handler handler;
	private long mExitTime;

	private PopupWindow pwMyPopWindow; // popupwindow
	private ListView lvPopupList;

	private String[] str = { "随访", "预约", "化疗" };// 功能数组
	private int[] img_id = { R.drawable.follow_little,
			R.drawable.subscribe_little, R.drawable.chemotherapy_little };// 功能对应的图片数组
	/**
	 * Static so it survives between instances: onPause saves the shown date here, onResume
	 * rebroadcasts it, and onDestroy clears it.
	 */
	public static String homeTime = "";
	public NetWorkUtils netWorkUtils = new NetWorkUtils();

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(
				R.layout.work_management_main, null);
		setContentView(view);
		requestQueue = Volley.newRequestQueue(this);
		ExperienceView.init_exe(view, this, AppClient.doctor_name,
				AppClient.PASSWORD, AppClient.remember_token);
		SysApplication.getInstance().addActivity(this);
		AppClient.remember_token_content(this, AppClient.remember_token);
		// The receiver listens for this action both from other screens and from this activity's
		// own onResume.
		IntentFilter filter = new IntentFilter("monthtowork");
		registerReceiver(yueToWork, filter);
		init();
		initData();
		iniPopupWindow();
		// Every UI update from callbacks goes through this handler by message code: 1 shows the
		// action dialog, 2 installs list rows, 3 refreshes the header from a broadcast date, and 4
		// opens the postpone date picker.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					alertDialog.show();
					break;

				case 2:
					// The empty-state background is chosen from the global patient count, not from
					// the size of the loaded list, so a day with no items still shows the list
					// when patients exist.
					if (AppClient.Patient_count <= 0) {

						BitmapFactory.Options opt = new BitmapFactory.Options();
						// RGB_565 halves memory per pixel compared with ARGB_8888, which suits an
						// opaque background image.
						opt.inPreferredConfig = Bitmap.Config.RGB_565;
						opt.inPurgeable = true;
						opt.inInputShareable = true;
						// 获取资源图片
						InputStream is = getResources().openRawResource(
								R.drawable.work_manager_state);
						Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						BitmapDrawable bd = new BitmapDrawable(getResources(),
								bm);
						work_manage_image_background.setBackgroundDrawable(bd);
						work_management_content_lv_work.setVisibility(View.GONE);
					} else {
						work_manage_image_background.setBackgroundDrawable(null);
						work_management_content_lv_work
								.setVisibility(View.VISIBLE);
					}
					// The new rows replace the field so later clicks resolve positions against the
					// same list the new adapter displays.
					maps = (List<Map<String, Object>>) msg.obj;
					adapter = new WorkManagementAdapter(
							WorkManagementMain.this, maps);
					work_management_content_lv_work.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					break;
				case 3:
					String dayTime = msg.obj.toString();
					// Recomputes neighbours from the broadcast date even though the receiver
					// already did, so the header reflects that date when this message runs.
					getleftRightTime(dayTime);
					work_management_title_two_ttime.setText(todayString);
					String week = DateUtil.getDateUtil().getWeek(todayString);
					work_management_title_two_tweek.setText("星期" + week);

					work_management_title_two_right.setText(rightDayString
							.split("-")[2] + "日");
					work_management_title_two_left.setText(leftDayString
							.split("-")[2] + "日");
					AppClient.refreshTime = "";
					break;

				case 4:
					String timeString = work_management_title_two_ttime
							.getText() + "";
					// The header text is split on dashes; month is made zero-based because the
					// date picker expects 0 to 11. For example "2014-08-26" opens on year 2014,
					// month 7, day 26.
					final int year = Integer.parseInt(timeString.split("-")[0]);
					final int month = Integer.parseInt(timeString.split("-")[1]) - 1;
					final int day = Integer.parseInt(timeString.split("-")[2]);
					// Kept as the lower bound: onDateSet accepts only dates strictly after this
					// one.
					tuichutimeString = timeString;
					// The dialog is attached to getParent(), the activity hosting this one.
					datePickerDialog = new DatePickerDialog(
							WorkManagementMain.this.getParent(),
							dateSetListener, year, month, day);

					if (datePickerDialog != null && datePickerDialog.isShowing()) {
						datePickerDialog.dismiss();
					}
					datePickerDialog.show();
					break;
				}
			}
		};

		work_management_content_lv_work
				.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Saves the pressed row and the shown date before any choice, since the
						// dialog callbacks run later and need both.
						map = maps.get(position);
						todoTime = work_management_title_two_ttime.getText()
								+ "";

						// The row's content field holds JSON whose state value decides whether
						// actions are offered; states "2" and "0" block them with a toast.
						String contextString = "" + map.get("content");
						final String start = getStart(contextString);
						if ("2".equals(start) || "0".equals(start)) {

							WorkManagementMain.this.showToast(
									WorkManagementMain.this, "该工作已完成或已中止");
						} else {
							// The dialog is rebuilt on each long press and shown through handler
							// message 1.
							alertDialog = WorkManagementMain.this
									.addViewtSelectItem(
											WorkManagementMain.this.getParent(),
											"选择操作", "取消", workList,
											work_changeListener, null);
							handler.sendEmptyMessage(1);
						}

						return true;
					}
				});

		work_management_content_lv_work
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						AppClient
								.remember_token_content(
										WorkManagementMain.this,
										AppClient.remember_token);
						Intent intent = new Intent(WorkManagementMain.this,
								HealthRecordActivity.class);
						// Opens the patient's health record; the patient is read from the local
						// store by patient_id, and a missing local record gives a toast instead of
						// navigation.
						Map<String, Object> patients = maps.get(arg2);
						intent.putExtra("remember_token",
								DoctorPatientsActivity.rememberToken);
						long id = Long.parseLong(patients.get("patient_id")
								+ "");
						Patient patient = PatientDaoImpl.getInstance(
								getApplicationContext()).readPatientById(id);
						intent.putExtra("Patient", patient);
						intent.putExtra("title", "工作管理");
						intent.putExtra("titles", "工作管理");
						Log.e("TAG", patients.toString());
						// Static field on the record screen, set before startActivity so that
						// screen can read which record to open.
						HealthRecordActivity.index_of_record_id = patients
								.get("index_of_record_id") + "";
						if (patient != null) {
							startActivity(intent);
						} else {
							Toast.makeText(getApplicationContext(), "此患者已删除",
									Toast.LENGTH_SHORT).show();
						}

					}
				});

		work_management_title_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The calendar is started through the parent activity with request_code_work, so
				// its result is delivered to the host rather than here.
				Intent intent = new Intent(WorkManagementMain.this,
						CalendarActivity.class);
				intent.putExtra("time", "aa");
				getParent().startActivityForResult(intent,
						CodeUtil.request_code_work);
			}
		});
		work_management_title_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The title button toggles the add-work popup and logs an analytics event only
				// when opening it.
				if (pwMyPopWindow.isShowing()) {
					pwMyPopWindow.dismiss();// 关闭
				} else {
					MobclickAgent.onEvent(WorkManagementMain.this,UmengCustomEvent.add_work);
					pwMyPopWindow.showAsDropDown(work_management_title_right);

				}

			}
		});
		work_management_title_two_left
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Stepping back makes the previous day the centre, which also moves
						// todayString, so the load and header below use the new date. For example,
						// from 2014-08-26 the left tap loads 2014-08-25 and shows neighbours 24
						// and 26.
						getleftRightTime(leftDayString);
						getTodos(todayString);
						work_management_title_two_ttime.setText(todayString);
						String week = DateUtil.getDateUtil().getWeek(
								todayString);
						work_management_title_two_tweek.setText("星期" + week);

						work_management_title_two_right
								.setText(rightDayString.split("-")[2] + "日");
						work_management_title_two_left
								.setText(leftDayString.split("-")[2] + "日");
					}
				});
		work_management_title_two_right
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						getleftRightTime(rightDayString);
						getTodos(todayString);
						work_management_title_two_ttime.setText(todayString);
						String week = DateUtil.getDateUtil().getWeek(
								todayString);
						work_management_title_two_tweek.setText("星期" + week);

						work_management_title_two_right
								.setText(rightDayString.split("-")[2] + "日");
						work_management_title_two_left
								.setText(leftDayString.split("-")[2] + "日");

					}
				});
		// First load for the date set by initData.
		getTodos(todayString);
	}

	private void init() {
		work_manage_image_background = (LinearLayout) findViewById(R.id.work_manage_image_background);
		work_management_content_lv_work = (ListView) findViewById(R.id.work_management_content_lv_work);
		work_management_title_left = (TextView) findViewById(R.id.work_management_title_left);
		work_management_title_right = (TextView) findViewById(R.id.work_management_title_right);
		work_management_title_two_left = (TextView) findViewById(R.id.work_management_title_two_left);
		work_management_title_two_right = (TextView) findViewById(R.id.work_management_title_two_right);
		work_management_title_two_ttime = (TextView) findViewById(R.id.work_management_title_two_ttime);
		work_management_title_two_tweek = (TextView) findViewById(R.id.work_management_title_two_tweek);

	}

	private void initData() {

		workList.add("推迟");
		workList.add("中止");

		// 获取当前时间
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// In experience mode a fixed date from AppClient replaces the device date.
		if (AppClient.isExcMode) {
			todayString = AppClient.test_workManager_time;
		} else {
			todayString = sdf.format(d);
		}
		// Must run before the neighbour labels below, since it fills leftDayString and
		// rightDayString that they split.
		getleftRightTime(todayString);
		work_management_title_two_ttime.setText(todayString);

		String week = DateUtil.getDateUtil().getWeek(todayString);
		work_management_title_two_tweek.setText("星期" + week);

		work_management_title_two_right.setText(rightDayString.split("-")[2]
				+ "日");
		work_management_title_two_left.setText(leftDayString.split("-")[2]
				+ "日");

	}

	@Override
	protected void onResume() {

		// Reposts the saved date as a monthtowork broadcast so the receiver reloads the day the
		// user last viewed.
		if (homeTime != null && !"".equals(homeTime)) {
			Intent i = new Intent();
			i.putExtra("time", homeTime);
			i.setAction("monthtowork");
			sendBroadcast(i);
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Saves the header date, which is the current centre day, for restoring on the next
		// resume.
		homeTime = work_management_title_two_ttime.getText().toString();

	}

	/**
	 * ShowToast
	 * 
	 * @param context
	 * @param content
	 */
	public void showToast(Context context, String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns the state value from the row's JSON content; invalid JSON or a missing state key
	 * leaves the empty string, which callers treat as an active item.
	 */
	public String getStart(String content) {
		String string = "";
		try {
			JSONObject jsonObject = new JSONObject(content);
			string = jsonObject.getString("state");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return string;
	}

	public void dismissAlertDialog() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}

	OnItemClickListener work_changeListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position indexes workList, the same list the dialog adapter shows.
			workString = workList.get(position);
			dismissAlertDialog();
			// Experience mode hands the click to ExperienceView instead of changing any work item.
			if (AppClient.isExcMode) {
				ExperienceView.init_isexpmode(WorkManagementMain.this);
			} else {
				// Postponing needs a date first, so it opens the picker through handler message 4
				// and finishes in dateSetListener.
				if ("推迟".equals(workString)) {
					handler.sendEmptyMessage(4);
				} else {
					String item = "" + map.get("item");
					String record_id = "" + map.get("record_id");
					String msg = "";
					if ("SF".equals(item)) {
						if (managementDaoImpl.stopFollow(
								AppClient.remember_token, record_id)) {
							msg = "随访中止成功";
							getTodos(todoTime);
						} else {
							msg = "随访中止失败";
						}
					} else if ("YY".equals(item)) {
						if (managementDaoImpl.stopAppointment(
								AppClient.remember_token, record_id)) {
							msg = "预约中止成功";
							getTodos(todoTime);
						} else {
							msg = "预约中止失败";
						}
					} else if ("HL".equals(item)) {
						if (managementDaoImpl.stopChemotherapy(
								AppClient.remember_token, record_id)) {
							msg = "化疗中止成功";
							getTodos(todoTime);
						} else {
							msg = "化疗中止失败";
						}
					}
					showToast(WorkManagementMain.this, msg);

				}
			}

		}
	};

	/**
	 * Builds but does not show a dialog with a title, a list of choices wired to
	 * itemClickListener, and a neutral button; okName labels that button and onOkClickListener may
	 * be null, in which case the button only closes the dialog.
	 */
	public AlertDialog addViewtSelectItem(Context context, String title,
			String okName, List<String> submenuitem,
			OnItemClickListener itemClickListener,
			DialogInterface.OnClickListener onOkClickListener) {
		AlertDialog alertDialog = null;
		View view = LayoutInflater.from(context).inflate(
				R.layout.alertdialogselect, null);
		TextView tv_title = (TextView) view
				.findViewById(R.id.alertdialogselect_tv_title);
		tv_title.setText(title);
		ListView contentListView = (ListView) view
				.findViewById(R.id.alertdialogselect_listView);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,
				R.layout.alertdialogselect_item, R.id.submenu_item__tv_name,
				submenuitem);
		contentListView.setAdapter(arrayAdapter);
		contentListView.setOnItemClickListener(itemClickListener);
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				context, AlertDialog.THEME_HOLO_LIGHT);
		builder.setView(view);
		builder.setNeutralButton(okName, onOkClickListener);
		alertDialog = builder.create();

		return alertDialog;
	}

	/**
	 * 得到工作列表
	 */
	public synchronized void getTodos(String todo_time) {
		// Queues an asynchronous GET for the day's items, sending the remember token and the date.
		// Results reach the list only through handler message 2, so the list keeps its old rows
		// until the response arrives.
		String urlString = "https://service.example/todo_day_view.json?"
				+ "remember_token=" + AppClient.remember_token + "&todo_time="
				+ todo_time + HttpUtil.versionAndSystem;
		StringRequest request = new StringRequest(Method.GET, urlString,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						// This local list shadows the field; the handler assigns it to the field
						// when it installs the adapter.
						List<Map<String, Object>> maps = managementDaoImpl
								.getListTodos(response);
						Message message = handler.obtainMessage();
						message.what = 2;
						message.obj = maps;
						handler.sendMessage(message);
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the current list and header stay as they were.
						showToast(WorkManagementMain.this, "工作列表加载失败");
					}
				});
		requestQueue.add(request);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		homeTime = "";
		// Stopping the queue keeps pending responses from posting to the handler after the
		// activity is gone.
		requestQueue.stop();
		unregisterReceiver(yueToWork);
	}

	/**
	 * 接收广播，刷新所选日期及其前后一天，并重新加载工作列表
	 * 
	 */
	class YueToWork extends BroadcastReceiver {

		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			String timeString = intent.getStringExtra("time");
			getleftRightTime(timeString);
			getTodos(timeString);
			Message message2 = new Message();
			message2.what = 3;
			message2.obj = timeString;
			handler.sendMessage(message2);

		}
	}

	public String getleftRightTime(String today) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long timeStart = 0;
		try {
			// Assigned before parsing, so an unparsable input still becomes the centre date while
			// the neighbour fields keep their old values.
			todayString = today;
			Date d = sdf.parse(today);
			timeStart = d.getTime();// 毫秒数
			// 86400000 ms is one day. For example, 2014-08-26 gives 2014-08-25 on the left and
			// 2014-08-27 on the right, and month boundaries come out right, so 2014-09-01 gives
			// 2014-08-31.
			long left = timeStart - (86400000);
			leftDayString = minGetTime(left);

			long right = timeStart + (86400000);
			rightDayString = minGetTime(right);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		System.out.println(timeStart + "");
		// Callers use the updated fields, not the return value, which is always empty.
		return "";
	}

	/**
	 * Formats a millisecond instant as a yyyy-MM-dd date in the device's default time zone.
	 */
	public String minGetTime(long min) {
		java.text.DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(min);
		String time = formatter.format(calendar.getTime());
		return time;
	}

	/**
	 * Returns true only when DATE1 is strictly later than DATE2; equal dates, earlier dates and
	 * unparsable input all give false.
	 */
	public boolean compare_date(String DATE1, String DATE2) {

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			if (dt1.getTime() > dt2.getTime()) {

				return true;
			} else if (dt1.getTime() < dt2.getTime()) {
				return false;
			} else {
				return false;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}

	private OnDateSetListener dateSetListener = new OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// Month and day are not zero-padded here, for example 2014-9-3; the yyyy-MM-dd parser
			// in compare_date still reads such numbers.
			time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			// A postpone must move the item past the date it was shown on; picking that same date
			// or an earlier one gives the refusal toast.
			if (compare_date(time, tuichutimeString)) {
				String item = "" + map.get("item");
				String record_id = "" + map.get("record_id");
				String msg = "";
				if ("SF".equals(item)) {
					AppClient.remember_token_content(WorkManagementMain.this,
							AppClient.remember_token);
					if (managementDaoImpl.remitFollow(AppClient.remember_token,
							record_id, time + " 12:00:00")) {
						msg = "随访推迟成功";
						getTodos(todoTime);
					} else {
						msg = "随访推迟失败";
					}
				} else if ("YY".equals(item)) {
					if (managementDaoImpl.remitAppointment(
							AppClient.remember_token, record_id, time
									+ " 12:00:00")) {
						msg = "预约推迟成功";
						getTodos(todoTime);
					} else {
						msg = "预约推迟失败";
					}
				} else if ("HL".equals(item)) {
					if (managementDaoImpl.remitChemotherapy(
							AppClient.remember_token, record_id, time
									+ " 12:00:00")) {
						msg = "化疗推迟成功";
						getTodos(todoTime);
					} else {
						msg = "化疗推迟失败";
					}
				}
				showToast(WorkManagementMain.this, msg);
			} else {
				showToast(WorkManagementMain.this, "不能推迟到" + time);
			}

		}
	};

	@Override
	public void onBackPressed() {
		// A first press within no earlier press in the last 2000 ms only shows a hint and records
		// the time; a second press inside that window exits the app through SysApplication.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();

		} else {
			SysApplication.getInstance().exit();
			SysApplication.getInstance().onLowMemory();
		}
	}

	/**
	 * Holds a row count but is not read anywhere in this class.
	 */
	private int NUM_OF_VISIBLE_LIST_ROWS = 4; // ListView中一屏显示多少行

	private void iniPopupWindow() {
		View layout = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.task_detail_popupwindow, null);

		lvPopupList = (ListView) layout.findViewById(R.id.lv_popup_list);

		// The popup is 160 dp wide with height wrapping its rows; being focusable lets it take
		// touches and the back key while open.
		pwMyPopWindow = new PopupWindow(layout, AppClient.dip2px(this, 160),
				LayoutParams.WRAP_CONTENT);
		pwMyPopWindow.setFocusable(true);

		PopWindowAdapter adapter = new PopWindowAdapter(this, str, img_id);
		lvPopupList.setAdapter(adapter);// 装配适配器

		lvPopupList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each position logs its own analytics event, matching the order of str and
				// img_id.
				if(position==0){
					MobclickAgent.onEvent(WorkManagementMain.this,UmengCustomEvent.work_follow);
				}else if(position==1){
					MobclickAgent.onEvent(WorkManagementMain.this,UmengCustomEvent.addwork_appointment);
				}else if(position==2){
					MobclickAgent.onEvent(WorkManagementMain.this,UmengCustomEvent.addwork_chemotherapy);
				}
				if (pwMyPopWindow.isShowing()) {// 如果此时是显示的
					pwMyPopWindow.dismiss();
				}

				
				Intent intent_personal = new Intent(WorkManagementMain.this,
						WorkManagementPatientSelect1.class);
				// The position is passed as workId so the patient selection screen knows which
				// work type to add; its result returns under request_code_flush.
				intent_personal.putExtra("workId", position);
				if (intent_personal != null) {
					startActivityForResult(intent_personal,
							CodeUtil.request_code_flush);
				}
			}
		});

		// 控制popwindow消失
		pwMyPopWindow.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.kong));
		// Together with the background drawable set above, this lets a tap outside the popup close
		// it.
		pwMyPopWindow.setOutsideTouchable(true);
	}
}
