/*
 * Shows one patient's health record: a header with name, phone, photo and group names, and a
 * timeline list of that patient's records read from the local database. onCreate finds the views
 * and builds the add-record popup together with the Handler. It then loads the timeline from the
 * database and, when the network is up, loads it again after a background sync. Every list and
 * header change goes through that one main-thread Handler: message 0 refreshes the header, 1
 * replaces the timeline and 2 removes one entry. A broadcast receiver and the results of child
 * screens feed the same paths.
 */
package com.example.doctor.healthrecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.doctor.AppClient;
import com.example.doctor.UmengCustomEvent;
import com.example.doctor.addwork.AddTreatMedicaRecordActivity;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.imagecache.ImageCache;
import com.example.doctor.localization.dao.impl.PatientDaoImpl;
import com.example.doctor.localization.dao.impl.PatientGroupDaoImpl;
import com.example.doctor.localization.dao.impl.TimeLineDaoImpl;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.localization.entity.PatientGroup;
import com.example.doctor.localization.entity.TimeLine;
import com.example.doctor.localization.queue.QueueManager;
import com.example.doctor.patient.PatientBasicInfoActivity;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.HttpUtil;
import com.example.doctor.util.NetWorkUtils;
import com.example.doctor.util.StringUtils;
import com.example.doctor.workmanagement.appointment.AddAppointment;
import com.example.doctor.workmanagement.chemotherapy.AddChemotherapy;
import com.example.doctor.workmanagement.follow.AddFollow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jaldeno.doctor.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HealthRecordActivity extends BaseActivity {

	private TextView activity_health_record_add_record;
	private TextView activity_health_record_tv_back; 
	private ListView lvPopupList;
	private ListView listView_health_record;
	private PopupWindow pwMyPopWindow;
	/**
	 * These three arrays are parallel: popup position i shows menuItems[i] with icon img_id[i] and
	 * opens targetClasses[i], so they must keep the same length and order.
	 */
	private String[] menuItems = { "随访", "预约", "化疗", "病历" };
	private int[] img_id = { R.drawable.follow_little, R.drawable.subscribe_little, R.drawable.chemotherapy_little,
			R.drawable.medical_record_little };
	private Class<?>[] targetClasses = { AddFollow.class, AddAppointment.class, AddChemotherapy.class,
			AddTreatMedicaRecordActivity.class };

	private CustomShapeImageView img_patient_photos;
	private ImageView img_patient_phone;
	private LinearLayout linearLayout1_patient_info;
	private TextView tv_patient_name;
	private TextView tv_patient_group;
	private TextView tv_patient_phone;

	private Patient patient;
	private Context context;
	private Handler handler;
	
	private HealthRecordListAdapter adapter_list;
	
	/**
	 * Static, so one cache is shared across instances; it is created on the first onCreate and
	 * stopped in onStop.
	 */
	public static ImageCache imageCache;

	/**
	 * Id of a timeline entry to scroll to on the next list load; it is compared as a string
	 * against each entry's id and cleared before an add screen opens.
	 */
	public static String index_of_record_id = "";
	List<PatientGroup> groups;
	/**
	 * Group ids taken from the patient's comma-separated group string by showPatientGroup.
	 */
	String[] checkeds = null;
	PatientGroupDaoImpl patientGroupDaoImpl;
	PatientDaoImpl patientDaoImpl;
	
	private String title = null;
	private String titles = null;
	
	private refreshBC bc = new refreshBC();
	
	/**
	 * The adapter is built over this exact list, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	private ArrayList<TimeLine> listData = new ArrayList<TimeLine>();
	
	public NetWorkUtils netWorkUtils = new NetWorkUtils();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(context == null) {
			context = this;
		}
		// The root view is inflated explicitly so the same instance can be passed to the
		// experience-mode setup.
		View view = LayoutInflater.from(context).inflate(
				R.layout.activity_health_record, null, false);
		setContentView(view);
		if (imageCache == null) {
			imageCache = ImageCache.getInstance(context);
		}
		
		//体验模式
		ExperienceView.init_exe(view, context, AppClient.doctor_name, AppClient.PASSWORD, AppClient.remember_token);	
		
		patientGroupDaoImpl = PatientGroupDaoImpl.getInstance(getApplicationContext());
		patientDaoImpl = PatientDaoImpl.getInstance(getApplicationContext());
		
		// getExtras() is dereferenced directly, so this screen must be started with extras. The
		// title becomes the back text and decides what onBackPressed does.
		Bundle bundle = getIntent().getExtras();
		if (bundle.get("title") != null) {
			title = bundle.getString("title");
		}
		if (bundle.get("titles") != null) {
			titles = bundle.getString("titles");
		}
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("cn.etzmico.broadcastreceiverregister.healthrecordactivity.SENDBROADCAST");
        iFilter.setPriority(Integer.MAX_VALUE);
        // Registered with the highest priority and unregistered in onDestroy.
        registerReceiver(myReceiver, iFilter);
		
		// Order matters here. The views must be found before they are filled. iniPopupWindow
		// creates the Handler that the timeline loaders post to. initDataPatientBean must set
		// patient before the group and timeline reads use it.
		initTitleView();
		initView_patient();
		iniPopupWindow();
		initDataPatientBean();
		getGroupNameByPatient();
		init_health_line();
		init_health_line_data();
	}

	private void iniPopupWindow() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.task_detail_popupwindow, null);
		lvPopupList = (ListView) contentView.findViewById(R.id.lv_popup_list);

		// Width is 160dp converted to pixels, and height wraps the list.
		pwMyPopWindow = new PopupWindow(contentView, AppClient.dip2px(this, 160.0F),
				LayoutParams.WRAP_CONTENT
				);
        pwMyPopWindow.setFocusable(true);
        
		PopWindowAdapter popAdapter = new PopWindowAdapter(context, menuItems, img_id);

		lvPopupList.setAdapter(popAdapter);
        lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 to 2 log an analytics event; position 3, the medical record, only
				// requests garbage collection.
				if(position==0){
					MobclickAgent.onEvent(HealthRecordActivity.this, UmengCustomEvent.record_follow);
				}else if(position==1){
					MobclickAgent.onEvent(HealthRecordActivity.this, UmengCustomEvent.addwork_appointment);
				}else if(position==2){
					MobclickAgent.onEvent(HealthRecordActivity.this, UmengCustomEvent.addwork_chemotherapy);
				}else if(position==3){
					System.gc();
				}
				
				if (pwMyPopWindow.isShowing()) {
				 pwMyPopWindow.dismiss();
				}
					 
				Intent intent = new Intent(context, targetClasses[position]);
				// A screen is only launched when a patient is loaded. Every target is started with
				// the flush request code, so returning from it reloads the timeline.
				if (intent != null && patient!=null) {
					intent.putExtra("Patient", patient);
					if (position == 3) {
						intent.putExtra("isEdit", false);
					}
					intent.putExtra("title", "健康档案");
					index_of_record_id = "";
					startActivityForResult(intent, CodeUtil.request_code_flush.intValue());
				}
			}
			
		});
		// The background drawable is set together with outside-touchable so a touch outside the
		// popup closes it.
		pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.kong));
		pwMyPopWindow.setOutsideTouchable(true);
		
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Posted after the network fetch has updated the patient's phone.
				case 0:
					init_view_patient_info();
					String imageurl = patient.getPhoto_thumb_path();
					imageCache.displayImage(img_patient_photos, imageurl, -1);
					break;

				case 1:
					// Whether the new list is blank or not, listData ends up empty before addAll,
					// so the list always mirrors the latest read.
					ArrayList<TimeLine> nlist = (ArrayList<TimeLine>) msg.obj;
					if(StringUtils.isBlank(nlist)) {
						listData.clear();
					}else {
						if(listData.size()>0) {
							listData.clear();
						}
					}
					listData.addAll(nlist);
					if (adapter_list == null) {
						adapter_list = new HealthRecordListAdapter(context, listData);
					} 
					listView_health_record.setAdapter(adapter_list);
					// record_id_list_item_id returns 0 when no entry matches, so an unknown id
					// scrolls to the top.
					if(index_of_record_id!=null && !index_of_record_id.equals("")) {
						listView_health_record.setSelected(true);
						Log.e("TAG", record_id_list_item_id(listData)+"");
						listView_health_record.setSelection(record_id_list_item_id(listData));
					}
					adapter_list.notifyDataSetChanged();
					break;
				case 2:
					// arg1 is a list position, and out-of-range values are ignored: for example, 5
					// with three entries changes nothing.
					int health_id = msg.arg1;
					if (health_id >= 0 && health_id < listData.size()) {
						listData.remove(health_id);
						if (adapter_list != null) {
							adapter_list.notifyDataSetChanged();
						}
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

	}
	
	private void initTitleView() {
		activity_health_record_add_record = (TextView) findViewById(R.id.activity_health_record_add_record);
		activity_health_record_tv_back = (TextView) findViewById(R.id.activity_health_record_tv_back);
		activity_health_record_tv_back.setText(title);

		activity_health_record_tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// The add text toggles the popup, anchored below itself.
		activity_health_record_add_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pwMyPopWindow.isShowing()) {
					pwMyPopWindow.dismiss();
				} else {
					pwMyPopWindow.showAsDropDown(activity_health_record_add_record);
				}

			}
		});
	}

	private void initDataPatientBean() {
		// The header is first filled from the patient passed in the intent. Only when the network
		// is connected does a background fetch refresh the phone afterwards.
		patient = (Patient)getIntent().getSerializableExtra("Patient");
		if(netWorkUtils.isNetworkConnected(HealthRecordActivity.this)) {
			show_patient_info();
		}
		init_view_patient_info();
	}
	
	public void show_patient_info(){
		// This runs off the main thread and only when the patient already has a phone number. When
		// the JSON reply has success true, it copies mobile_phone into the patient and posts
		// message 0. Any failure is printed and otherwise ignored.
		new Thread(){
			public void run() {
				String url = "https://api.doctor-service.example/patients/" + patient.getId() + ".json?remember_token="
					+AppClient.remember_token;
				Log.i("TAG", "url");
				String context;
				if(patient.getMobile_phone()!=null){
					try {
						context = HttpUtil.getRequest(url);
						JSONObject jsonObject = new JSONObject(context);
						Log.i("TAG", context);
						if (jsonObject.optBoolean("success", false)) {
							JSONObject jsonObject2 = jsonObject.optJSONObject("patient");
							patient.setMobile_phone(jsonObject2.optString("mobile_phone"));
							Message msg = new Message();
							msg.what = 0;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}.start();
	}

	public void initView_patient() {
		listView_health_record = (ListView) findViewById(R.id.listView_health_record);
		img_patient_photos = (CustomShapeImageView) findViewById(R.id.img_patient_photos);
		img_patient_phone = (ImageView) findViewById(R.id.img_patient_phone);

		linearLayout1_patient_info = (LinearLayout) findViewById(R.id.linearLayout1_patient_info);
		linearLayout1_patient_info.setVisibility(View.VISIBLE);
		// Tapping the header opens the basic-info screen, and its result comes back to
		// onActivityResult under the base-info code.
		linearLayout1_patient_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, PatientBasicInfoActivity.class);
				intent.putExtra("Patient", patient);
				startActivityForResult(intent, CodeUtil.request_code_data_baseinfo.intValue());
			}
		});

		tv_patient_name = (TextView) findViewById(R.id.tv_patient_name);
		tv_patient_group = (TextView) findViewById(R.id.tv_patient_group);
		tv_patient_phone = (TextView) findViewById(R.id.tv_patient_phone);
	}

	public void init_view_patient_info() {
		tv_patient_name.setText(patient.getName());
		tv_patient_phone.setText(patient.getMobile_phone());
		// A photo is loaded only when its path is longer than five characters.
		if (patient.getPhoto_thumb_path() != null && patient.getPhoto_thumb_path().length() > 5) {
			ImageCache.getInstance(this).displayImage(img_patient_photos, patient.getPhoto_thumb_path(), -1);
		}
		
		// The phone icon shows only for a non-null, non-empty number.
		if(patient.getMobile_phone()!=null && !patient.getMobile_phone().equals("")){
			img_patient_phone.setVisibility(View.VISIBLE);
		}else{
			img_patient_phone.setVisibility(View.GONE);
		}
	}
	
	private void getGroupNameByPatient(){
            showPatientGroup(patient.getPatient_group());
	}

	private void showPatientGroup(String gName) {
		// Each stored group whose id string equals one of the split ids adds its name and a comma.
		// For example, "3,7" with groups 3 "Lung" and 7 "Liver" gives "Lung,Liver,", and the
		// trailing comma is cut below. No match gives "未分组".
		checkeds = gName.split(",");//gName 以逗号分隔  为一个字符串 转为一个数组	
		groups = patientGroupDaoImpl.readAllPatientGroup();		
		String groupName = "";	

		for (int i = 0; i < groups.size(); i++) {
			PatientGroup group = groups.get(i);//取数据库中的 每个分组 组id与groups 取出来的分组ID比较
			String groupId = group.getId() + "";			
			for (int j = 0; j < checkeds.length; j++) {			
				if (checkeds[j].equals(groupId)) {				
					groupName = groupName + group.getGroup_content() + ",";
					break;
				}
			}
		}

		if (groupName.equals("")) {
			groupName = "未分组";
			tv_patient_group.setVisibility(View.VISIBLE);
			tv_patient_group.setText(groupName);
		} else {
			groupName = groupName.substring(0, groupName.length() - 1);
		}
		tv_patient_group.setVisibility(View.VISIBLE);
		tv_patient_group.setText(groupName);
		// A tap on the group label is forwarded to the photo's click handler.
		tv_patient_group.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img_patient_photos.performClick();
			}
		});
	}

	public void init_health_line() {
		// This reads the database on the calling thread but still posts message 1, so the list is
		// only ever changed inside the Handler.
		List<TimeLine> list_eleElectronichealths = new ArrayList<TimeLine>();
		list_eleElectronichealths = TimeLineDaoImpl.getInstance(getApplicationContext())
				.readAllTimeLinesByPatientId(patient.getId() + "");
		Message message1 = new Message();
		message1.what = 1;
		message1.obj = list_eleElectronichealths;
		handler.sendMessage(message1);
	}
	
	public void init_health_line_data() {
		new Thread() {
			public void run() {
				// When offline this does nothing. When online it syncs the queue, updates the
				// timeline from the server, rereads the database and posts message 1.
				if(netWorkUtils.isNetworkConnected(HealthRecordActivity.this)) {
					QueueManager.getInstance(getApplicationContext()).getAllQueue();
					// 更新时间轴，并走网络
					QueueManager.getInstance(getApplicationContext())
							.updateTimeLine(patient.getId() + "");
					List<TimeLine> list_eleElectronichealths = new ArrayList<TimeLine>();
					list_eleElectronichealths = TimeLineDaoImpl.getInstance(getApplicationContext())
							.readAllTimeLinesByPatientId(patient.getId() + "");
					Message message1 = new Message();
					message1.what = 1;
					message1.obj = list_eleElectronichealths;
					handler.sendMessage(message1);
				}
			}
		}.start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The flush code reloads the timeline. The base-info code replaces the patient and shows
		// the group text returned as gName.
		if(requestCode==CodeUtil.request_code_flush.intValue()) {
			init_health_line();
		}else if(requestCode==CodeUtil.request_code_data_baseinfo.intValue()){
			patient = (Patient) data.getSerializableExtra("Patient");
			String gName = data.getExtras().getString("gName");
			tv_patient_group.setText(gName);
		}
	}

	@Override
	public void onBackPressed() {
		// Returning to the patient list also broadcasts "getallpatientandgroup" and starts a
		// background sync of this patient's timeline before finishing; other titles just finish.
		if (title != null && title.equals("患者列表")) {
			Intent intent = new Intent();
			intent.setAction("getallpatientandgroup");
			sendBroadcast(intent);
			
			new Thread(){
				public void run() {
					if(netWorkUtils.isNetworkConnected(HealthRecordActivity.this)) {
						QueueManager.getInstance(getApplicationContext()).getAllQueue();
						QueueManager.getInstance(getApplicationContext()).updateTimeLine(patient.getId()+"");
					}
				};
			}.start();
			finish();
		} else if (title != null && title.equals("工作管理")) {
			finish();
		} else {
			finish();
		}
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
		// Image loading is stopped whenever the screen is no longer visible.
		if (imageCache != null) {
			imageCache.stop();
		}
		ImageLoader.getInstance().stop();
	}


	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			// health_id must be an Integer. A value of -1 reloads the whole timeline; any other
			// value is a position removed through message 2 on the main thread.
			if (extras != null && extras.get("health_id") instanceof Integer) {
				int healthId = (Integer) extras.get("health_id");
				if (healthId == -1) {
					init_health_line();
				}else{
					Message message = new Message();
					message.what = 2;
					message.arg1 = healthId;
					handler.sendMessage(message);
				}
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(myReceiver);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Returns the first index where the two lists' record ids differ, position by position, or 0
	 * if none differ. tm_list_new must be at least as long as tm_list.
	 */
	public int list_item_id(ArrayList<TimeLine> tm_list, ArrayList<TimeLine> tm_list_new){
		int p = 0;
		for(int i = 0;i<tm_list.size();i++){
			if(!tm_list.get(i).getRecord_id().equals(tm_list_new.get(i).getRecord_id())){
				p = i;
				break;
			}
		}
		return p;
	}
	
	/**
	 * Returns the position of the entry whose id string equals index_of_record_id. It returns 0
	 * when that id is empty, the text "null", or not found. For example, ids 11, 12 and 13 with
	 * "13" give 2.
	 */
	public int record_id_list_item_id(ArrayList<TimeLine> tm_list){
		int p = 0;
		if(index_of_record_id!=null && !index_of_record_id.equals("null") && !index_of_record_id.equals("")) {
			for(int i = 0;i<tm_list.size();i++){
				if(((tm_list.get(i).getId()+"").equals(index_of_record_id))){
					p = i;
					break;
				}
			}
		}
		return p;
	}
	
	class refreshBC extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
		}
	}
}
