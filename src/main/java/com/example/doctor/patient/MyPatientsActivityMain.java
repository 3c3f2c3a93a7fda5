/*
 * Shows the doctor's patients from the local database as a list sorted by spelled-out initial
 * letter, with a search box, a letter side bar for jumping, a group drop-down filter and a banner
 * fetched over the network. onCreate creates the two handlers first, then builds the views and
 * loads data. queryMyfriends refills the shared friends list and posts to handler, which shows
 * either the list or an empty-state picture. initPatientGroup rebuilds patientGroups and posts to
 * handler_group, which builds the popup that drives filterDataByGroup. The "getallpatientandgroup"
 * broadcast reruns that whole reload, and each onResume starts a queue sync when online and
 * requests the banner again.
 */
package com.example.doctor.patient;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.doctor.AppClient;
import com.example.doctor.UmengCustomEvent;
import com.example.doctor.adapter.PatientGroupSelectedAdapter;
import com.example.doctor.advertisement.AdvertisementActivity;
import com.example.doctor.db.CopyDB;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.healthrecord.HealthRecordActivity;
import com.example.doctor.interfaces.ListInterfaces;
import com.example.doctor.listviewpys.UserFriendAdapter;
import com.example.doctor.listviewpys.util.CharacterParser;
import com.example.doctor.listviewpys.util.PinyinComparator;
import com.example.doctor.listviewpys.view.ClearEditText;
import com.example.doctor.listviewpys.view.MyLetterView;
import com.example.doctor.localization.dao.impl.PatientDaoImpl;
import com.example.doctor.localization.dao.impl.PatientGroupDaoImpl;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.localization.entity.PatientGroup;
import com.example.doctor.localization.queue.QueueManager;
import com.example.doctor.register.DoctorAttestationActivity;
import com.example.doctor.register.DoctorAuditActivity;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.NetWorkUtils;
import com.example.doctor.util.exit.SysApplication;
import com.example.doctor.workmanagement.appointment.AddAppointment;
import com.example.doctor.workmanagement.chemotherapy.AddChemotherapy;
import com.example.doctor.workmanagement.follow.AddFollow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.jaldeno.doctor.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own item-click listener, so taps on patient rows arrive in onItemClick
 * below.
 */
public class MyPatientsActivityMain extends BaseActivity implements
		AdapterView.OnItemClickListener {
	public NetWorkUtils netWorkUtils = new NetWorkUtils();
	ListView list_friends;
	/**
	 * Master patient list, already sorted. It is handed to both adapters, and filledData clears
	 * and refills it in place rather than assigning a new list.
	 */
	List<Patient> friends = new ArrayList<Patient>();
	private UserFriendAdapter userAdapter;
	private TextView title_right;
	private RelativeLayout layout_list;
	LinearLayout ll_title_group;
	private TextView title_group;
	ImageView iv_group;
	private InputMethodManager inputMethodManager;
	private PopupWindow pwMyPopWindow;
	private ListView lvPopupList;
	ImageView iv_binner;
	FrameLayout frameLayout;
	private Class<?>[] classs = { AddFollow.class, AddAppointment.class,
			AddChemotherapy.class };
	/**
	 * Popup rows in display order: a "全部患者" entry with id -1, then every stored group, then a
	 * "未分组" entry with id 0. Popup positions index straight into this list.
	 */
	private List<PatientGroup> patientGroups = new ArrayList<PatientGroup>();
	/**
	 * Rows the group popup shows: group count plus the two extra entries, capped at SHOW_COUNT.
	 * For example, 3 groups give 5 rows and 10 groups give 7.
	 */
	private int NUM_OF_VISIBLE_LIST_ROWS = 8;
	private int SHOW_COUNT = 7;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	/**
	 * Empty-state view, made visible by handler only when friends is empty.
	 */
	private LinearLayout patient_imageView_look;
	// 修改患者组handler
	private Handler handler_group;
	/**
	 * Created without a Looper in onCreate, so it runs on the main thread. It refreshes the list
	 * after queryMyfriends has refilled friends.
	 */
	private Handler handler;
	ClearEditText mClearEditText;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
	 * this activity exists.
	 */
	GetAllPatientsAndGroups allPatientsAndGroups = new GetAllPatientsAndGroups();
	private LinearLayout linear_message_email;
	MyLetterView right_letter;
	TextView dialog;
	private TextView tv_mass_texting_message;
	ImageView iv_binner_close;
	PatientGroupDaoImpl patientGroupDaoImpl;
	PatientDaoImpl patientDaoImpl;
	// 选择的患者分组的数组
	String[] checkeds = null;
	// 所有的患者分组
	List<PatientGroup> groups;
	/**
	 * Created on the first initBinner call and reused by later ones. onDestroy stops it.
	 */
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppClient.isStrictMode();
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_mypatients_main1, null);
		setContentView(view);
		SysApplication.getInstance().addActivity(this);
		ExperienceView.init_exe(view, this, AppClient.doctor_name,
				AppClient.PASSWORD, AppClient.remember_token);
		patientGroupDaoImpl = PatientGroupDaoImpl
				.getInstance(getApplicationContext());
		patientDaoImpl = PatientDaoImpl.getInstance(getApplicationContext());
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any broadcast with this action makes GetAllPatientsAndGroups reload patients and groups.
		IntentFilter filter = new IntentFilter("getallpatientandgroup");
		registerReceiver(allPatientsAndGroups, filter);
		new CopyDB(this);
		// Both handlers must exist before initData and initPatientGroup run, because those methods
		// post to them. A null handler there would throw.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// The total comes from the full friends list, not from whatever filter the adapter
				// shows.
				AppClient.Patient_count = friends.size();
				if (friends.size() > 0) {
					patient_imageView_look.setVisibility(View.GONE);
				} else {
					final BitmapFactory.Options opt = new BitmapFactory.Options();
					// RGB_565 uses two bytes per pixel instead of four, which halves the memory
					// for this empty-state image. The purgeable flags let older platforms reclaim
					// its pixel memory.
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					opt.inPurgeable = true;
					opt.inInputShareable = true;
					// 获取资源图片
					InputStream is = getResources()
							.openRawResource(R.drawable.patient_manage_state);
					Bitmap bm;
					// The finally block closes the resource stream even if decoding throws. An
					// error while closing is ignored.
					try {
						bm = BitmapFactory.decodeStream(is, null, opt);
					} finally {
						try {
							is.close();
						} catch (IOException e) {
						}
					}
					BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
					patient_imageView_look.setBackgroundDrawable(bd);
					patient_imageView_look.setVisibility(View.VISIBLE);
				}

				// initView always creates userAdapter before any message is handled, so normally
				// only the notify branch runs.
				if (userAdapter == null) {
					userAdapter = new UserFriendAdapter(
							MyPatientsActivityMain.this, friends, false);
					list_friends.setAdapter(userAdapter);
				} else {
					userAdapter.notifyDataSetChanged();
				}
			}

		};
		// 修改患者组的handler
		handler_group = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				iniPopupWindow();
				title_group.setText("全部患者");
			}
		};
		// Order matters here: initView binds the list and adapter, initData needs characterParser
		// before it sorts, and initPatientGroup must run after handler_group exists.
		initView();
		initRightLetterView();
		initEditText();
		initData();
		initPatientGroup();
		title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MyPatientsActivityMain.this,
						UmengCustomEvent.add_patient);
				Intent intent = new Intent(MyPatientsActivityMain.this,
						AddPatient.class);
				// Opens the add-patient screen and waits for a result under the add-patient
				// request code.
				startActivityForResult(intent, CodeUtil.request_code_addpatient.intValue());
			}
		});
		// onResume calls this again every time the screen comes back.
		initBinner();

	}

	/**
	 * UI初始化
	 */
	@SuppressWarnings("deprecation")
	public void initView() {
		frameLayout = (FrameLayout) findViewById(R.id.mypatients_fl_banner);
		iv_binner = (ImageView) findViewById(R.id.mypatients_iv_banner);
		iv_binner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// share_urlString holds the "link" value that initBinner stores. When it equals
				// "no_authenticate", is_auth takes that same text and is passed to the
				// verification screen. If instead is_auth is "authenticate_again", the audit
				// screen opens. Any other value opens the advertisement screen.
				if (AppClient.share_urlString.equals("no_authenticate")) {
					// 未认证
					AppClient.is_auth = AppClient.share_urlString + "";
					Intent intent = new Intent(MyPatientsActivityMain.this,
							DoctorAttestationActivity.class);
					intent.putExtra("is_auth", AppClient.is_auth);
					intent.putExtra("remembertoken", AppClient.remember_token);
					startActivity(intent);
				} else if (AppClient.is_auth.equals("authenticate_again")) {
					// 重新认证
					Intent intent = new Intent(MyPatientsActivityMain.this,
							DoctorAuditActivity.class);
					startActivity(intent);
				} else {
					// 有广告
					Intent intent = new Intent(MyPatientsActivityMain.this,
							AdvertisementActivity.class);
					startActivity(intent);
				}
			}
		});
		iv_binner_close = (ImageView) findViewById(R.id.mypatients_iv_banner_close);
		iv_binner_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting isclose makes the next banner load in initBinner keep the frame hidden
				// too.
				frameLayout.setVisibility(View.GONE);
				AppClient.isclose = true;

			}
		});
		iv_group = (ImageView) findViewById(R.id.activity_mypatients_main1_iv_group);// 显示的图片
		// The arrow, the title row and the title text all call showPupupWindow, so each one
		// toggles the same popup.
		iv_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPupupWindow();
			}
		});
		linear_message_email = (LinearLayout) findViewById(R.id.linear_message_email);
		linear_message_email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Forwards the tap, so this row and the text share one click handler.
				tv_mass_texting_message.performClick();
			}
		});
		layout_list = (RelativeLayout) findViewById(R.id.layout_list);
		patient_imageView_look = (LinearLayout) findViewById(R.id.patient_imageView_look);
		ll_title_group = (LinearLayout) findViewById(R.id.activity_mypatients_ll_patientgroup);// 整个分组布局
		ll_title_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPupupWindow();
			}
		});
		title_group = (TextView) findViewById(R.id.activity_mypatients_main1_patientgroup);// 标题中的加载分组
		title_group.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPupupWindow();
			}
		});
		title_right = (TextView) findViewById(R.id.activity_mypatients_main1_addPatient);// 标题中的添加患者
		list_friends = (ListView) findViewById(R.id.activity_mypatients_main1_list_friends);
		// The adapter is bound to friends before any data is loaded. The list starts empty and
		// handler later notifies it.
		userAdapter = new UserFriendAdapter(this, friends, false);
		list_friends.setAdapter(userAdapter);
		list_friends.setOnItemClickListener(this);
		list_friends.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch on the list hides the keyboard only when the window's soft-input mode is
				// not the hidden state and some view has focus. The listener returns false, so
				// scrolling and item clicks still work.
				if (MyPatientsActivityMain.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (MyPatientsActivityMain.this.getCurrentFocus() != null)
						inputMethodManager
								.hideSoftInputFromWindow(
										MyPatientsActivityMain.this
												.getCurrentFocus()
												.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});

		tv_mass_texting_message = (TextView) findViewById(R.id.tv_mass_texting_message);
		tv_mass_texting_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyPatientsActivityMain.this,
						DoctorMessagePatient.class);
				intent.putExtra("title", "我的患者");
				startActivity(intent);
			}
		});

	}

	/**
	 * 初始化数据
	 */
	@SuppressLint("NewApi")
	public void initData() {
		// These must be set before queryMyfriends, because filledData uses the parser and the
		// comparator.
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		queryMyfriends();
	}

	private void initRightLetterView() {

		right_letter = (MyLetterView) this
				.findViewById(R.id.activity_mypatients_main1_right_letter);
		dialog = (TextView) this
				.findViewById(R.id.activity_mypatients_main1_dialog);
		right_letter.setTextView(dialog);
		right_letter.setOnTouchingLetterChangedListener(new LetterListViewListener());

	}

	/***
	 * 加载数据
	 */
	private synchronized void queryMyfriends() {
		// Runs on the calling thread. The list is only updated on screen once handler processes
		// the message posted below.
		List<Patient> list_friend = patientDaoImpl.readAllPatient();
		filledData(list_friend);
		handler.sendEmptyMessage(1);
	}

	private void filledData(List<Patient> datas) {
		// A null result leaves friends untouched; an empty result clears it.
		if (datas != null) {
			friends.clear();
			int total = datas.size();
			for (int i = 0; i < total; i++) {
				Patient user = datas.get(i);
				// This is the same Patient object, not a copy, so the sort letter is written onto
				// the object the DAO returned.
				Patient sortModel = user;
				String username = sortModel.getName();
				// The letter is the first character of the name's spelling, upper-cased. A null or
				// empty name, or a first character outside A–Z (for example '3'), gets "#".
				if (username != null && username.length() > 0) {
					// 汉字转换成拼音
					String sortString = characterParser
							.getSelling(sortModel.getName()).substring(0, 1)
							.toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						sortModel.setSortLetters(sortString.toUpperCase());
					} else {
						sortModel.setSortLetters("#");
					}
				} else {
					sortModel.setSortLetters("#");
				}
				friends.add(sortModel);
			}
			// 根据a-z进行排序源数据
			Collections.sort(friends, pinyinComparator);
		}
	}

	/**
	 * 初始化编辑框
	 */
	private void initEditText() {
		mClearEditText = (ClearEditText) findViewById(R.id.activity_mypatients_main1_et_msg_search);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// An empty query reuses friends itself rather than a copy, so the sort below reorders the
		// master list in place.
		List<Patient> filterDateList = new ArrayList<Patient>();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = friends;
		} else {
			filterDateList.clear();
			// The search always runs over all of friends, whatever group is currently chosen in
			// the popup.
			for (Patient sortModel : friends) {
				String name = sortModel.getName();
				if (name == null)
					continue;
				// Matches if the raw name contains the query, or if its spelling starts with the
				// query. Both checks are case-sensitive, so "zh" and "ZH" can give different
				// results.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		userAdapter.updateListView(filterDateList);
	}

	/**
	 * 根据患者组来进行过滤患者数据 这里的数据是本地数据
	 * 
	 * @param gId
	 *            患者组的id，-1为全部患者，0为未分组
	 */
	private void filterDataByGroup(String gId) {
		List<Patient> filterDateList = new ArrayList<Patient>();
		// The -1 and 0 ids are the two extra entries that initPatientGroup adds around the stored
		// groups.
		if ("-1".equals(gId)) {
			filterDateList = friends;
		} else {
			filterDateList.clear();
			for (Patient sortModel : friends) {
				if ("0".equals(gId)) {
					// A patient counts as ungrouped when none of its ids match a stored group.
					// showPatientGroup reads the group table again for every patient it checks.
					if (this.showPatientGroup(sortModel.getPatient_group()) == 0) {
						filterDateList.add(sortModel);
					}
				} else {
					// patient_group holds ids separated by commas. For "2,5" and gId "5", the
					// split gives ["2","5"], the second entry matches, and the patient is added.
					String[] groups = sortModel.getPatient_group().split(",");

					// An empty group string splits into one empty element, which is replaced by
					// "0". Such patients can therefore never match a stored group id here.
					if (groups.length == 1 && "".equals(groups[0])) {
						groups = new String[] { "0" };
					}
					for (int i = 0; i < groups.length; i++) {
						if (gId.equals(groups[i])) {
							filterDateList.add(sortModel);
						}
					}
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		userAdapter.updateListView(filterDateList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row is taken from the adapter, not from friends, so the position refers to the list
		// as it is filtered on screen.
		Patient patient = (Patient) userAdapter.getItem(position);
		Intent intent = new Intent(this, HealthRecordActivity.class);
		intent.putExtra("remember_token", AppClient.remember_token);
		intent.putExtra("title", "患者列表");
		intent.putExtra("titles", "患者列表");
		intent.putExtra("Patient", patient);
		// Clears this static field before the record screen opens.
		HealthRecordActivity.index_of_record_id = "";
		// onActivityResult reloads the patients when this request returns, whatever the result
		// code.
		startActivityForResult(intent, CodeUtil.request_code_refresh_patientlist.intValue());
	}

	/**
	 * 按两次退出
	 */

	private long mExitTime;

	@Override
	public void onBackPressed() {
		// mExitTime starts at 0, so the first press only shows the toast. For example, a second
		// press 1500 ms later exits, while one 2500 ms later shows the toast again and restarts
		// the window.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			SysApplication.getInstance().exit();
			SysApplication.getInstance().onLowMemory();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The add-patient request code does not match this check, so it does not trigger a reload
		// here.
		if (requestCode == Integer.valueOf(CodeUtil.request_code_refresh_patientlist)) {
			queryMyfriends();
		}
	}

	@Override
	protected void onResume() {
		// The network check and getAllQueue run on a new thread, away from the main thread.
		// Without a connection the sync is skipped.
		new Thread() {
			@Override
			public void run() {
				if (netWorkUtils
						.isNetworkConnected(MyPatientsActivityMain.this)) {
					QueueManager.getInstance(getApplicationContext())
							.getAllQueue();
				}
			};
		}.start();
		initBinner();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private class LetterListViewListener implements
			MyLetterView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			// Looks up the first adapter position for the touched letter. A result of -1 means no
			// patient has that letter, and the list stays where it is.
			int position = userAdapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				list_friends.setSelection(position);
			}
		}

	}

	/**
	 * The local groups variable hides the field of the same name. patientGroups is cleared first,
	 * so calling this again rebuilds the rows instead of appending to them.
	 */
	public synchronized void initPatientGroup() {
		patientGroups.clear();
		List<PatientGroup> groups = patientGroupDaoImpl.readAllPatientGroup();
		int count = groups.size();
		NUM_OF_VISIBLE_LIST_ROWS = count + 2;
		if (NUM_OF_VISIBLE_LIST_ROWS > SHOW_COUNT) {
			NUM_OF_VISIBLE_LIST_ROWS = SHOW_COUNT;
		}
		PatientGroup map = new PatientGroup();
		map.setId(Long.parseLong("-1"));
		map.setGroup_content("全部患者");
		patientGroups.add(map);
		for (int i = 0; i < groups.size(); i++) {
			patientGroups.add(groups.get(i));
		}
		PatientGroup map2 = new PatientGroup();
		map2.setId(Long.parseLong("0"));
		map2.setGroup_content("未分组");
		patientGroups.add(map2);
		// Building the popup is left to handler_group, which recreates it from the refreshed
		// patientGroups.
		handler_group.sendEmptyMessage(1);
	}

	private void showPupupWindow() {

		// pwMyPopWindow stays null until handler_group has run once. Until then a tap only shows
		// the "please wait" toast.
		if (pwMyPopWindow != null) {
			if (pwMyPopWindow.isShowing()) {
				pwMyPopWindow.dismiss();
				iv_group.setBackgroundResource(R.drawable.patient_group_down);
			} else {
				pwMyPopWindow.showAsDropDown(ll_title_group);
				iv_group.setBackgroundResource(R.drawable.patient_group_up);
			}
		} else {
			Toast.makeText(this.getApplicationContext(), "初始化分组中，请稍候",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Each call builds a new popup and replaces the old one, so the previous selection is lost and
	 * row 0 is selected again.
	 */
	private void iniPopupWindow() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.show_patientgroup_popupwindow,
				null);
		TextView tv_editGroup = (TextView) layout
				.findViewById(R.id.tv_list_item_edit_group);
		tv_editGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the popup before opening the group editor.
				if (pwMyPopWindow.isShowing()) {
					pwMyPopWindow.dismiss();
					iv_group.setBackgroundResource(R.drawable.patient_group_down);
				}
				Intent intent = new Intent(MyPatientsActivityMain.this,
						EditPatientGroupActivity.class);
				intent.putExtra("back", "患者列表");
				startActivity(intent);
			}
		});
		lvPopupList = (ListView) layout.findViewById(R.id.setting_lv_popup_list);

		pwMyPopWindow = new PopupWindow(layout);
		// Focusable lets the popup receive touches and the back key. Together with
		// setOutsideTouchable and the background drawable below, a touch outside the popup
		// dismisses it.
		pwMyPopWindow.setFocusable(true);
		final PatientGroupSelectedAdapter adapter = new PatientGroupSelectedAdapter(
				this, patientGroups);
		adapter.setSelected(0);
		adapter.setPatients(friends);
		lvPopupList.setAdapter(adapter);
		lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (pwMyPopWindow.isShowing()) {
					pwMyPopWindow.dismiss();
					iv_group.setBackgroundResource(R.drawable.patient_group_down);
				}
				// Positions match patientGroups because the adapter was built from that list. The
				// id text (-1, 0 or a stored id) selects the filter.
				PatientGroup group = patientGroups.get(position);
				String gId = group.getId().toString();
				String gName = group.getGroup_content().toString();
				adapter.setSelected(position);
				adapter.notifyDataSetChanged();
				title_group.setText(gName);
				filterDataByGroup(gId);
			}
		});
		// The measured height of the list is multiplied by the row count. For example, a measured
		// 60 px with 5 rows sets the list to 300 px and the popup to 60×6+10 = 370 px.
		lvPopupList.measure(0, 0);
		pwMyPopWindow.setWidth(lvPopupList.getMeasuredWidth());
		pwMyPopWindow.setHeight(lvPopupList.getMeasuredHeight()
				* (NUM_OF_VISIBLE_LIST_ROWS + 1) + 10);
		android.view.ViewGroup.LayoutParams params = lvPopupList
				.getLayoutParams();
		params.height = lvPopupList.getMeasuredHeight()
				* (NUM_OF_VISIBLE_LIST_ROWS);
		lvPopupList.setLayoutParams(params);
		pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.patientgroup_selected));
		pwMyPopWindow.setOutsideTouchable(true);
		// Dismissing the popup in any way, including an outside touch, resets the arrow icon.
		pwMyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				iv_group.setBackgroundResource(R.drawable.patient_group_down);
			}
		});

	}

	class GetAllPatientsAndGroups extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads friends, rebuilds the groups (which resets the popup and the title), then
			// shows all patients again.
			initData();
			initPatientGroup();
			filterDataByGroup("-1");
		}
	}

	/**
	 * 根据患者的分组字符串统计其所属分组，未分组时返回0
	 * 
	 * @param gName
	 */

	public int showPatientGroup(String gName) {
		// Also overwrites the fields checkeds and groups on every call.
		checkeds = gName.split(",");
		groups = PatientGroupDaoImpl.getInstance(getApplicationContext())
				.readAllPatientGroup();
		String groupName = "";
		// The count starts at 1 and rises once for each stored group whose id appears in the
		// string, but it is forced to 0 when none appear. For "2,5" with stored groups 2 and 7,
		// only group 2 matches and the result is 2.
		int count = 1;
		for (int i = 0; i < groups.size(); i++) {
			PatientGroup group = groups.get(i);
			String groupId = group.getId() + "";
			for (int j = 0; j < checkeds.length; j++) {
				if (checkeds[j].equals(groupId)) {
					groupName = groupName + group.getGroup_content() + ",";
					count++;
					break;
				}
			}
		}
		if (groupName.equals("")) {
			count = 0;
		}
		return count;
	}

	private void initBinner() {
		// The doctor id goes into the query string. ListInterfaces.getUrl builds the full address
		// from this path.
		String urlString = ListInterfaces.getUrl("api/banner?doctor_id="
				+ AppClient.doctor_id + "&");
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, urlString, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jsonObj) {
						try {
							boolean flag = jsonObj.getBoolean("flag");
							if (flag) {
								// The image loads asynchronously, while the link is stored
								// immediately after the load starts. A banner click before the
								// image appears already uses the new link.
								final String imageUri = jsonObj
										.getString("image");

								ImageLoader.getInstance().loadImage(imageUri,
										new SimpleImageLoadingListener() {

											@SuppressLint("NewApi")
											@Override
											public void onLoadingComplete(
													String imageUri, View view,
													Bitmap loadedImage) {
												// 获取屏幕的宽度,返回像素
												int width = getWindowManager()
														.getDefaultDisplay()
														.getWidth();
												// Integer division gives a banner about 80:11 in
												// shape. For a width of 1080, 1080/80 = 13 and 13×11
												// = 143 px.
												int height = (width / 80) * 11;
												// isclose is set by the close button, so a banner
												// the user dismissed stays hidden on later loads.
												if (AppClient.isclose) {
													frameLayout
															.setVisibility(View.GONE);
												} else {

													frameLayout
															.setVisibility(View.VISIBLE);
												}

												android.view.ViewGroup.LayoutParams params = iv_binner
														.getLayoutParams();
												params.height = height;
												iv_binner
														.setLayoutParams(params);
												iv_binner
														.setBackground(new BitmapDrawable(
																loadedImage));
											}

											@Override
											public void onLoadingFailed(
													String imageUri, View view,
													FailReason failReason) {
												frameLayout
														.setVisibility(View.GONE);
											}
										});

								AppClient.share_urlString = jsonObj
										.getString("link");
							} else {
								// A false flag or a failed image load hides the banner. A network
								// error changes nothing, so the banner keeps its current
								// visibility.
								frameLayout.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});
		// One queue is shared by the requests made in onCreate and in every onResume.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		requestQueue.add(jsonObjectRequest);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate. The queue is then stopped, which halts its
		// dispatcher threads.
		unregisterReceiver(allPatientsAndGroups);
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

}
