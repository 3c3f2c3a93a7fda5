/*
 * Shows one patient's health record screen: a header with the patient's photo, name, phone and
 * group names, a pull-to-refresh list of that patient's timeline entries, a popup menu for adding
 * a follow-up, appointment, chemotherapy or medical record, and type buttons that swap a
 * HomePageFragment into the page. onCreate reads the Patient from the launching intent, refreshes
 * its phone number from the server, builds the views and then calls loadLvData, which reads
 * TimeLine rows for the patient from the local database and posts them to the handler made by
 * getLvHandler. That handler refills listData, which the list adapter also holds, and sets the
 * footer text and the list's tag state. The list is reloaded on pull-to-refresh, on any result for
 * request_code_flush and on a "refersh" broadcast. The shared patient field is read by every
 * screen this activity opens and is replaced when the basic-info screen returns.
 */
package com.example.doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.doctor.addwork.AddTreatMedicaRecordActivity;
import com.example.doctor.electronichealthrecord.HomePageFragment;
import com.example.doctor.electronichealthrecord.ListViewPatientElectronicHealthRecordAdapter;
import com.example.doctor.electronichealthrecord.RoundCornerImageView;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.healthrecord.PopWindowAdapter;
import com.example.doctor.imagecache.ImageCache;
import com.example.doctor.localization.dao.impl.PatientDaoImpl;
import com.example.doctor.localization.dao.impl.PatientGroupDaoImpl;
import com.example.doctor.localization.dao.impl.TimeLineDaoImpl;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.localization.entity.PatientGroup;
import com.example.doctor.localization.entity.TimeLine;
import com.example.doctor.patient.PatientBasicInfoActivity;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.HttpUtil;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.exit.SysApplication;
import com.example.doctor.widget.PullToRefreshListView;
import com.example.doctor.workmanagement.appointment.AddAppointment;
import com.example.doctor.workmanagement.chemotherapy.AddChemotherapy;
import com.example.doctor.workmanagement.follow.AddFollow;
import com.jaldeno.doctor.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ElectronicHealthRecordActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Groups read from the local database by showPatientGroup, kept so the id match can look up
	 * each group's display text.
	 */
	List<PatientGroup> groups;
	TextView text;
	private PullToRefreshListView myPatients_listview;
	/**
	 * Adapter over listData; it is built with the header layout and the patient, and it is
	 * notified by the list handler after each reload.
	 */
	private ListViewPatientElectronicHealthRecordAdapter myPatientsAdapter;
	/**
	 * Handler returned by getLvHandler; loadLvData, onActivityResult and refreshBC all post their
	 * results through it, so it must exist before any of them run.
	 */
	private Handler myPatientsHandler;
	private ListViewPatientElectronicHealthRecordAdapter listAdapterPullList;
	private PullToRefreshListView doctor_patient_layout0;
	private View lvMyPatients_footer;
	private TextView lvMyPatients_foot_more;
	private ProgressBar lvMyPatients_foot_progress;
	private TextView textView10_return;

	private TextView textView12_addPatient;
	private TextView textView1_addpatient;
	private RoundCornerImageView imageView1_patient_photos;
	private Patient patient;
	private TextView textView1_patient;
	private TextView textView2_patient;
	private TextView textView3_patient;
	private TextView textView4_patient;
	private TextView textView5_patient;
	private TextView textView6_patient;
	private TextView textView7_patient;
	private TextView textView8_patient;
	private TextView textView9_patient;
	private ImageButton ibOperationMore;
	private View view;
	private ListView lvPopupList;
	private PopupWindow pwMyPopWindow;
	PatientDaoImpl patientDaoImpl;
	PatientGroupDaoImpl patientGroupDaoImpl;

	private View view_pen;
	private Button panelHandle;
	private Spinner add_work_spinner;
	public static int postions = 0;
	private TextView textView_marriage;

	private Context context;
	private View views;
	/**
	 * Last raw list handed to the handler, before filtering by initArrayListElehath.
	 */
	private ArrayList<TimeLine> nlist;
	private List<TimeLine> list_Electronichealths = new ArrayList<TimeLine>();
	/**
	 * Rows the adapter displays; the handler clears and refills this same list object rather than
	 * replacing it, so the adapter keeps seeing it.
	 */
	private List<TimeLine> listData = new ArrayList<TimeLine>();
	/**
	 * Type code used by initArrayListElehath to pick which first-level entries to keep; at its
	 * initial empty value every entry is kept.
	 */
	private String title_name = "";
	private Bitmap bitmap;
	private String title = null;
	private String titles = null;
	private int titleLength;
	/**
	 * Icons, titles and target screens of the add popup are parallel arrays: index i of each
	 * describes row i of the popup list, so all three must keep the same length and order.
	 */
	private int[] img_id = { R.drawable.follow_little,
			R.drawable.subscribe_little, R.drawable.chemotherapy_little,
			R.drawable.medical_record_little };
	private String[] popupTitles = new String[] { "随访", "预约", "化疗", "病历" };
	private Class<?>classs[]=new Class<?>[]{AddFollow.class,AddAppointment.class,AddChemotherapy.class,AddTreatMedicaRecordActivity.class};
	private boolean state = true;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the pair must stay balanced or
	 * unregisterReceiver throws.
	 */
	private refreshBC bc = new refreshBC();
	/**
	 * Group ids parsed from the patient's comma-separated group field in showPatientGroup.
	 */
	String[] checkeds = null;
	private int NUM_OF_VISIBLE_LIST_ROWS = 5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 类型页按点击重新装入，不恢复旧的 HomePageFragment（它没有无参构造）
		super.onCreate(null);
		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_electronic_health_record, null);
		setContentView(view);
		// Registers the activity with the application-wide list so it can be closed together with
		// the others.
		SysApplication.getInstance().addActivity(this);
		ExperienceView.init_exe(view, this, AppClient.doctor_name,
				AppClient.PASSWORD, AppClient.remember_token);
		patientGroupDaoImpl = PatientGroupDaoImpl
				.getInstance(getApplicationContext());
		patientDaoImpl = PatientDaoImpl.getInstance(getApplicationContext());

		// Any broadcast with this exact action string, spelling included, makes refreshBC reload
		// the timeline list.
		IntentFilter intentFilter = new IntentFilter("refersh");
		registerReceiver(bc, intentFilter);
		// Runs before the views are built so the header shows the phone number refreshed by
		// show_patient_info.
		initDataPatientBean();
		view_pen = LayoutInflater.from(this).inflate(R.layout.pen_content, null);
		panelHandle = (Button) findViewById(R.id.panelHandle);
		Bundle bundle = this.getIntent().getExtras();
		// The launching intent must carry extras; getExtras returns null otherwise and these
		// lookups would throw.
		if (bundle.get("title") != null) {
			title = bundle.getString("title");
		}
		if (bundle.get("titles") != null) {
			titles = bundle.getString("titles");
		}
		// context has to be set before initViewPatient, because iniPopupWindow passes it to the
		// popup adapter, and before initListViewData, which inflates with it.
		context = this;
		// initViewPatient binds the patient text fields to the activity layout, then
		// initListViewData rebinds the same fields to the list header, so later updates such as
		// onActivityResult land on the header copies.
		initViewPatient();
		initListViewData();
	}

	/**
	 * Builds the header and footer, attaches the adapter, wires item clicks and pull-to-refresh,
	 * and performs the first load with action 2, so the first load also completes a refresh and
	 * scrolls to the top.
	 */
	private void initListViewData() {
		views = LayoutInflater.from(context).inflate(R.layout.layout0_listtwo,
				null);
		// Fills the header with patient data before it is added to the list.
		initDataView(views);
		myPatientsAdapter = new ListViewPatientElectronicHealthRecordAdapter(
				context, listData, R.layout.layout0_listitem1,
				R.layout.layout0_listtwo, patient);

		lvMyPatients_footer = LayoutInflater.from(context).inflate(
				R.layout.listview_footer, null);
		lvMyPatients_foot_more = (TextView) lvMyPatients_footer
				.findViewById(R.id.listview_foot_more);
		lvMyPatients_foot_progress = (ProgressBar) lvMyPatients_footer
				.findViewById(R.id.listview_foot_progress);
		myPatients_listview = (PullToRefreshListView)findViewById(R.id.doctor_patient_health_record_listview);
		// Header and footer are added before setAdapter so the list wraps the adapter with them in
		// place.
		myPatients_listview.addHeaderView(views);
		myPatients_listview.addFooterView(lvMyPatients_footer, null, false);
		myPatients_listview.setAdapter(myPatientsAdapter);
		myPatients_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 and 1 are header rows and are ignored, as are clicks on the footer
				// text.
				if (position == 1 || position == 0
						|| view == lvMyPatients_foot_more) {
					return;
				}
				String ts;
				// Each row carries a tag of the form "id,type"; for example "42,BL" gives arr[0] =
				// "42" and arr[1] = "BL", which opens AddTreatMedicaRecordActivity in edit mode
				// with caseId "42". Rows of any other type do nothing.
				if (view instanceof TextView) {
					ts = (String) view.getTag();
				} else {
					TextView tv = (TextView) view
							.findViewById(R.id.textView1_timeout);
					ts = (String) tv.getTag();
				}
				final String[] arr = ts.split(",");
				Log.i("TAG", arr[0] + arr[1]);
				// The activity is started from a worker thread; its result still comes back
				// through onActivityResult with request_code_flush, which reloads the list.
				new Thread(new Runnable() {
					public void run() {
						Log.i("TAG", arr[0] + arr[1]);
						if (arr[1].equals("BL")) {

							Intent intent = new Intent(context,
									AddTreatMedicaRecordActivity.class);
							intent.putExtra("isEdit", true);
							intent.putExtra("Patient", patient);
							intent.putExtra("caseId", arr[0]);
							startActivityForResult(intent,
									CodeUtil.request_code_flush);
						}

					}
				}).start();
			}
		});
		// Page size 10 decides the footer state: fewer rows than 10 shows "loaded all", exactly 10
		// shows "load more".
		myPatientsHandler = this.getLvHandler(myPatients_listview,
				myPatientsAdapter, lvMyPatients_foot_more,
				lvMyPatients_foot_progress, 10);
		Log.i("TAG", "========+++");
		myPatients_listview
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						loadLvData(myPatientsHandler, 2);
					}
				});
		loadLvData(myPatientsHandler, 2);
	}

	/**
	 * Takes the Patient serialized into the launching intent; every later method assumes it is
	 * non-null.
	 */
	private void initDataPatientBean() {
		patient = (Patient) getIntent().getSerializableExtra("Patient");
		show_patient_info();
	}

	public void initViewPatient() {
		this.textView10_return = (TextView) this
				.findViewById(R.id.textView10_return); // 返回
		// titles, when given, replaces the text of the back label so it names the screen the user
		// came from.
		if (titles != null) {
			this.textView10_return.setText(titles);
		}
		this.textView10_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		/** 加号 */
		this.textView12_addPatient = (TextView) this
				.findViewById(R.id.textView12_addPatient);
		// Each tap on the plus toggles the add popup, so iniPopupWindow must have run before the
		// first tap.
		textView12_addPatient.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(ElectronicHealthRecordActivity.this,
						UmengCustomEvent.add_record);
				if (pwMyPopWindow.isShowing()) {
					pwMyPopWindow.dismiss();// 关闭
				} else {
					pwMyPopWindow.showAsDropDown(textView12_addPatient);
				}

			}

		});

		this.imageView1_patient_photos = (RoundCornerImageView) this
				.findViewById(R.id.imageView1_patient_photos);
		this.textView1_patient = (TextView) this
				.findViewById(R.id.textView1_patient);
		this.textView2_patient = (TextView) this
				.findViewById(R.id.textView2_patient);
		this.textView3_patient = (TextView) this
				.findViewById(R.id.textView3_patient);
		this.textView4_patient = (TextView) this
				.findViewById(R.id.textView4_patient);
		this.textView5_patient = (TextView) this
				.findViewById(R.id.textView5_patient);
		this.textView6_patient = (TextView) this
				.findViewById(R.id.textView6_patient);
		this.textView7_patient = (TextView) this
				.findViewById(R.id.textView7_patient);
		this.textView8_patient = (TextView) this
				.findViewById(R.id.textView8_patient);
		this.textView9_patient = (TextView) this
				.findViewById(R.id.textView9_patient);
		// 病历类型标签：按标签上的类型（tag）显示该类型的记录列表
		View.OnClickListener typeListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSupportFragmentManager().beginTransaction().replace(R.id.FrameLayout1,
						new HomePageFragment(context, (String) v.getTag(), patient)).commit();
			}
		};
		for (int id : new int[] { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9, R.id.btn10 }) {
			findViewById(id).setOnClickListener(typeListener);
		}
		iniPopupWindow();
	}

//数据页
	public void initDataView(View view) {
		// Rebinds the photo and text fields to the copies inside the list header, so every later
		// write goes to the header and not the activity layout.
		this.imageView1_patient_photos = (RoundCornerImageView) view
				.findViewById(R.id.imageView1_patient_photos_1);
		// Tapping the photo opens the basic-info screen; its result (request_code_data_baseinfo)
		// returns the edited patient and group name.
		imageView1_patient_photos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(ElectronicHealthRecordActivity.this,
						PatientBasicInfoActivity.class);
				intent.putExtra("Patient", patient);
				startActivityForResult(intent,
						CodeUtil.request_code_data_baseinfo);
			}
		});
		this.textView1_patient = (TextView) view
				.findViewById(R.id.textView1_patient_1);
		this.textView2_patient = (TextView) view
				.findViewById(R.id.textView2_patient_1);
		this.textView3_patient = (TextView) view
				.findViewById(R.id.textView3_patient_1);
		this.textView4_patient = (TextView) view
				.findViewById(R.id.textView4_patient_1);
		this.textView5_patient = (TextView) view
				.findViewById(R.id.textView5_patient_1);
		this.textView6_patient = (TextView) view
				.findViewById(R.id.textView6_patient_1);
		this.textView7_patient = (TextView) view
				.findViewById(R.id.textView7_patient_1);
		this.textView8_patient = (TextView) view
				.findViewById(R.id.textView8_patient_1);
		this.textView9_patient = (TextView) view
				.findViewById(R.id.textView9_patient_1);
		this.textView_marriage = (TextView) view
				.findViewById(R.id.textView_main_doasnge_1);
		String name = patient.getName();
		String mobile_phone = patient.getMobile_phone();
		String imageurl = patient.getPhoto_thumb_path();
		// Loads the thumbnail through ImageCache, showing doctor_photos as the placeholder image.
		ImageCache.getInstance(this).displayImage(imageView1_patient_photos,
				imageurl, R.drawable.doctor_photos);

		// Name and phone stay hidden when blank; when shown, tapping them behaves like tapping the
		// photo.
		if (!StringUtils.isBlank(name)) {
			textView1_patient.setVisibility(View.VISIBLE);
			textView1_patient.setText(name);
			textView1_patient.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageView1_patient_photos.performClick();
				}
			});
		}
		if (!StringUtils.isBlank(mobile_phone)) {
			textView7_patient.setVisibility(View.VISIBLE);
			textView7_patient.setText(mobile_phone);
			textView7_patient.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageView1_patient_photos.performClick();
				}
			});
		}
		// Group names are filled last, once textView4_patient points at the header copy.
		getGroupNameByPatient();
	}

	// 获取Listview中的Handler
	private Handler getLvHandler(final PullToRefreshListView lv,
			final BaseAdapter adapter, final TextView more,
			final ProgressBar progress, final int pageSize) {
		// msg.what carries the number of rows loaded, or -1 on failure; msg.obj carries the list
		// or an AppException; msg.arg1 says whether the load was a pull refresh (2) or a plain
		// reload.
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Log.e("TAG", "msg.what====" + msg.what);
				if (msg.what >= 0) {
					Log.e("TAG", "msg.obj====" + msg.obj);

					nlist = (ArrayList<TimeLine>) msg.obj;
					Log.i("TAG", msg.obj.toString());
					// Both branches clear listData, so each message replaces the rows rather than
					// appending to them.
					if (StringUtils.isBlank(nlist)) {
						listData.clear();
					} else {
						listData.clear();
					}
					list_Electronichealths = nlist;
					Log.i("TAG", "TAG===NlIST-===" + nlist.toString());
					listData.addAll(initArrayListElehath(nlist));
					Log.e("TAG", "listData====" + listData);
					adapter.notifyDataSetChanged();
					// 如果已加载全部，更新尾部显示
					if (msg.what < pageSize) {
						lv.setTag(3);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_full);
					} else if (msg.what == pageSize) {
						lv.setTag(1);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_more);
					} else { // 如果返回数据数量大于数据列表，显示全部加载
						lv.setTag(3);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_full);
					}
				} else if (msg.what == -1) {
					// “读取失败”
					lv.setTag(1);
					more.setText(R.string.load_error);
					((AppException) msg.obj).makeToast(context);
				}
				// Runs after either branch, so an empty adapter overrides the earlier tag and text
				// with the empty state.
				if (adapter.getCount() == 0) {
					// 列表为空
					lv.setTag(4);
					more.setText(R.string.load_empty);
				}
				progress.setVisibility(View.GONE);
				// A pull refresh (arg1 = 2) ends with the update time appended to the refresh
				// label; arg1 4 ends without it; a reload with arg1 1 takes neither branch and
				// leaves the refresh header as it was.
				if (msg.arg1 == 2) {
					lv.onRefreshComplete(getString(R.string.pull_to_refresh_update)
							+ new Date().toLocaleString());
					lv.setSelection(0);
				} else if (msg.arg1 == 4) {
					lv.onRefreshComplete();
					lv.setSelection(0);
				}
			}
		};
	}

	// 加载Listview数据
	private void loadLvData(final Handler handler, final int action) {
		// Reads synchronously from the local database on the calling thread and always reports
		// what = 1, so with pageSize 10 the handler treats the result as fully loaded unless the
		// filtered list is empty.
		List<TimeLine> list_eleElectronichealths = new ArrayList<TimeLine>();
		list_eleElectronichealths = TimeLineDaoImpl.getInstance(
				getApplicationContext()).readAllTimeLinesByPatientId(
				"" + patient.getId());
		Message msg = new Message();
		msg.what = 1;
		msg.obj = list_eleElectronichealths;
		msg.arg1 = action;// 告知handler当前请求为刷新还是加载more
		handler.sendMessage(msg);
	}

	/**
	 * Keeps only entries whose first level equals title_name; with the initial empty title_name
	 * the final branch applies and every entry is copied. A blank input list yields an empty
	 * result.
	 */
	public ArrayList<TimeLine> initArrayListElehath(
			ArrayList<TimeLine> nlisList) {
		ArrayList<TimeLine> arrayList = new ArrayList<TimeLine>();
		if (title_name.equals("BS")) {
			if (!StringUtils.isBlank(nlisList)) {

				for (int i = 0; i < nlisList.size(); i++) {
					Log.i("TAG", nlisList.get(i).getFirst_level());
					if (nlisList.get(i).getFirst_level().equals("BS")) {
						arrayList.add(nlisList.get(i));
						Log.i("TAG", "BS==" + nlisList.get(i).toString());
					}
				}

			}
		} else if (title_name.equals("JY")) {
			if (!StringUtils.isBlank(nlisList)) {
				for (int i = 0; i < nlisList.size(); i++) {
					Log.i("TAG", nlisList.get(i).getFirst_level());
					if (nlisList.get(i).getFirst_level().equals("JY")) {
						arrayList.add(nlisList.get(i));
						Log.i("TAG", "JY==" + nlisList.get(i).toString());
					}
				}
			}
		} else if (title_name.equals("JC")) {
			if (!StringUtils.isBlank(nlisList)) {
				for (int i = 0; i < nlisList.size(); i++) {
					Log.i("TAG", nlisList.get(i).getFirst_level());
					if (nlisList.get(i).getFirst_level().equals("JC")) {
						arrayList.add(nlisList.get(i));
						Log.i("TAG", "JC==" + nlisList.get(i).toString());
					}
				}
			}
		} else if (title_name.equals("ZL")) {
			if (!StringUtils.isBlank(nlisList)) {

				for (int i = 0; i < nlisList.size(); i++) {
					Log.i("TAG", nlisList.get(i).getFirst_level());
					if (nlisList.get(i).getFirst_level().equals("ZL")) {
						arrayList.add(nlisList.get(i));
						Log.i("TAG", "ZL==" + nlisList.get(i).toString());
					}
				}
			}
		} else if (title_name.equals("SL")) {
			if (!StringUtils.isBlank(nlisList)) {
				for (int i = 0; i < nlisList.size(); i++) {
					Log.i("TAG", nlisList.get(i).getFirst_level());
					if (nlisList.get(i).getFirst_level().equals("SL")) {
						arrayList.add(nlisList.get(i));
						Log.i("TAG", "SL==" + nlisList.get(i).toString());
					}
				}
			}
		} else if (title_name.equals("BLJL")) {
			if (!StringUtils.isBlank(nlisList)) {
				for (int i = 0; i < nlisList.size(); i++) {
					Log.i("TAG", nlisList.get(i).getFirst_level());
					if (nlisList.get(i).getFirst_level().equals("BLJL")) {
						arrayList.add(nlisList.get(i));
						Log.i("TAG", "BLJL==" + nlisList.get(i).toString());
					}
				}
			}
		} else if (title_name.equals("BJKF")) {
			if (!StringUtils.isBlank(nlisList)) {
				for (int i = 0; i < nlisList.size(); i++) {
					Log.i("TAG", nlisList.get(i).getFirst_level());
					if (nlisList.get(i).getFirst_level().equals("BJKF")) {
						arrayList.add(nlisList.get(i));
						Log.i("TAG", "BJKF==" + nlisList.get(i).toString());
					}
				}
			}
		} else if (title_name.equals("JLLX")) {
			if (!StringUtils.isBlank(nlisList)) {
				for (int i = 0; i < nlisList.size(); i++) {
					Log.i("TAG", nlisList.get(i).getFirst_level());
					if (nlisList.get(i).getFirst_level().equals("JLLX")) {
						Log.i("TAG", "JLLX==" + nlisList.get(i).toString());
						nlisList.add(nlisList.get(i));
					}
				}
			}
		} else if (title_name.equals("YY")) {
			if (!StringUtils.isBlank(nlisList)) {
				for (int i = 0; i < nlisList.size(); i++) {
					Log.i("TAG", nlisList.get(i).getFirst_level());
					if (nlisList.get(i).getFirst_level().equals("YY")) {
						arrayList.add(nlisList.get(i));
						Log.i("TAG", "YY==" + nlisList.get(i).toString());
					}
				}
			}
		} else if (title_name.equals("SF")) {
			if (!StringUtils.isBlank(nlisList)) {
				for (int i = 0; i < nlisList.size(); i++) {
					Log.i("TAG", nlisList.get(i).getFirst_level());
					if (nlisList.get(i).getFirst_level().equals("SF")) {
						arrayList.add(nlisList.get(i));
						Log.i("TAG", "SF===" + nlisList.get(i).toString());
					}
				}
			}
		} else {
			if (!StringUtils.isBlank(nlisList)) {
				for (int i = 0; i < nlisList.size(); i++) {
					Log.i("TAG", nlisList.get(i).getFirst_level());
					Log.i("TAG", "QB==" + nlisList.get(i).toString());
					arrayList.add(nlisList.get(i));
				}
			}
		}
		return arrayList;
	}

	/**
	 * Any result for request_code_flush reloads the list whatever the result code; the basic-info
	 * result expects data to be non-null and to contain "Patient" and "gName".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("TAG", requestCode + "============" + CodeUtil.request_code_flush);
		if (requestCode == CodeUtil.request_code_flush) {
			loadLvData(myPatientsHandler, 1);
		} else if (requestCode == CodeUtil.request_code_data_baseinfo) {
			// Replacing patient here means later screens and reloads use the edited patient; the
			// group label shows the returned name as-is.
			patient = (Patient) data.getSerializableExtra("Patient");
			String gName = data.getExtras().getString("gName");
			textView4_patient.setVisibility(View.VISIBLE);
			textView4_patient.setText(gName);
		}
	}

	/**
	 * Posts the session token and parses the reply as a JSON object; network or parse failures
	 * propagate to the caller.
	 */
	private JSONObject query(String remember_token) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("remember_token", remember_token);
		String url = "https://api.example/get_patient_groups.json";
		return new JSONObject(HttpUtil.postRequest(url, map));
	}

	/**
	 * Posts the token, the current patient's id and the relationship status, and parses the reply
	 * as JSON.
	 */
	private JSONObject query(String remember_token, String patientid,
			String relationship_status) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("remember_token", remember_token);
		map.put("patient_id", patient.getId().toString());
		map.put("relationship_status", relationship_status);
		Log.i("TAG", "====rerelationship_status==" + relationship_status);
		String url = "https://api.example/change_tr.json";
		return new JSONObject(HttpUtil.postRequest(url, map));
	}

	/**
	 * Finishes for every value of title, then broadcasts "getallpatientandgroup" so listening
	 * screens reload their patient and group data.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.setAction("getallpatientandgroup");
		if (title != null && title.equals("患者列表")) {
			finish();
		} else if (title != null && title.equals("工作管理")) {
			finish();
		} else if (title != null && title.equals("患者咨询")) {
			finish();
		} else {
			finish();
		}
		this.sendBroadcast(intent);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(bc);
		super.onDestroy();
	}

	/**
	 * Builds the add popup, 160 dp wide and as tall as its rows.
	 */
	private void iniPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.task_detail_popupwindow, null);
		lvPopupList = (ListView) layout.findViewById(R.id.lv_popup_list);
		int width = AppClient.dip2px(this, 160.0F);
		pwMyPopWindow = new PopupWindow(layout, width,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable with a background drawable lets a tap outside the popup
		// dismiss it.
		pwMyPopWindow.setFocusable(true);
		PopWindowAdapter adapter = new PopWindowAdapter(context, popupTitles,
				img_id);
		lvPopupList.setAdapter(adapter);
		lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 to 2 record an analytics event; position 3, the medical record,
				// records none.
				if (position == 0) {
					MobclickAgent.onEvent(
							ElectronicHealthRecordActivity.this,
							UmengCustomEvent.record_follow);
				} else if (position == 1) {
					MobclickAgent.onEvent(
							ElectronicHealthRecordActivity.this,
							UmengCustomEvent.addwork_appointment);
				} else if (position == 2) {
					MobclickAgent.onEvent(
							ElectronicHealthRecordActivity.this,
							UmengCustomEvent.addwork_chemotherapy);
				}
				if (pwMyPopWindow.isShowing()) {
					pwMyPopWindow.dismiss();
				}
				// position indexes classs directly, so the popup adapter must list exactly as many
				// rows as classs has entries.
				Intent intent = new Intent(ElectronicHealthRecordActivity.this,classs[position]);
				// Nothing opens when patient is null; position 3 opens the record screen for a new
				// record (isEdit false), and every target returns with request_code_flush so the
				// list reloads.
				if(intent!=null&&patient!=null){
					intent.putExtra("Patient", patient);
					if(position==3){
						intent.putExtra("isEdit", false);
					}
					intent.putExtra("title", "健康档案");
					startActivityForResult(intent, CodeUtil.request_code_flush);
				}
			}

		});
		pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_popupwindow3));
		pwMyPopWindow.setOutsideTouchable(true);
	}

	/**
	 * Reloads the timeline list with action 1 when a "refersh" broadcast arrives.
	 */
	class refreshBC extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadLvData(myPatientsHandler, 1);
		}
	}

 
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	/**
	 * 通过查询数据库查询分组
	 */
	private void getGroupNameByPatient() {
		// 根据患者来判断 病人属于哪一分组
		showPatientGroup(patient.getPatient_group());

	}

	/**
	 * gName is a comma-separated list of group ids and must be non-null. For example "3,7" with
	 * groups 3 "A" and 7 "B" builds "A,B," and trims it to "A,B". Names follow the order of the
	 * group table, ids with no matching group are ignored, and no match at all shows "未分组".
	 */
	private void showPatientGroup(String gName) {
		String groupName = "";
		checkeds = gName.split(",");
		groups = patientGroupDaoImpl.readAllPatientGroup();
		for (int i = 0; i < groups.size(); i++) {
			PatientGroup group = groups.get(i);
			String groupId="" + group.getId();
			for (int j = 0; j < checkeds.length; j++) {
				if (checkeds[j].equals(groupId)) {
					groupName += group.getGroup_content() + ",";
					break;
				}
			}
		}
		if (groupName.equals("")) {
			groupName = "未分组";
			textView4_patient.setVisibility(View.VISIBLE);
			textView4_patient.setText(groupName);
		}else{
			groupName = groupName.substring(0, groupName.length() - 1);
		}
		textView4_patient.setVisibility(View.VISIBLE);
		textView4_patient.setText(groupName);
		// Tapping the group label opens the basic-info screen, the same as tapping the photo.
		textView4_patient.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageView1_patient_photos.performClick();
			}
		});
	}

	/**
	 * Only when the patient already has a phone number, this fetches the patient record and, if
	 * "success" is true, replaces the phone with the server's value. Any failure is printed and
	 * the patient is left unchanged.
	 */
	public void show_patient_info() {
		String url = "https://api.example/patients/" + patient.getId()
				+ ".json?remember_token="
				+ AppClient.remember_token;
		Log.e("TAG", "url");
		// The request runs on the calling thread, here the main thread during onCreate.
		if (patient.getMobile_phone() != null) {
			try {
				String context = HttpUtil.getRequest(url);
				JSONObject jsonObject = new JSONObject(context);
				Log.i("TAG", context);
				if (jsonObject.optBoolean("success", false)) {
					jsonObject = jsonObject.optJSONObject("patient");
					patient.setMobile_phone(jsonObject
							.optString("mobile_phone"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		// The analytics onResume and onPause calls are paired so the library can measure time
		// spent on this screen.
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
