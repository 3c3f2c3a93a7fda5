/*
 * Lists a patient's medical records and opens the add or modify screens from that list. initView
 * wires the buttons, the list, the item clicks and the handler; initData then reads the
 * PatientBean from the Intent and starts the first load. loadLvData fetches the records on a
 * background thread and posts them to the handler from getLvHandler, which replaces listData on
 * the main thread and updates the footer. Both child screens are started with request_code_flush,
 * and onActivityResult reloads the list when they return. initView must run before initData,
 * because the load needs the handler that initView creates.
 */
package com.example.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.doctor.AppClient;
import com.example.doctor.AppException;
import com.example.doctor.adapter.ListViewPatientMedicalRecordAdapter;
import com.example.doctor.bean.MedicalRecordBean;
import com.example.doctor.bean.PatientBean;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.exit.SysApplication;
import com.example.doctor.widget.PullToRefreshListView;
import com.jaldeno.doctor.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医学记录
 */
public class PatientMedicalRecordActivity extends BaseActivity {
	public static String TAG = "PatientMedicalRecordActivity";

	private Button doctor_patient_medical_record_return;
	private Button doctor_patient_medical_record_add;
	private PatientBean patientBean;
	
	//记录
	private ListViewPatientMedicalRecordAdapter patientsMedicalRecordAdapter;
	private PullToRefreshListView patient_medical_record_listview;
	private View listview_footer;
	private TextView listview_foot_more;
	private ProgressBar listview_foot_progress;
	private Handler patientMedicalRecordHandler;
	/**
	 * Backing list shared with the adapter. Only handleMessage changes it, so it is only touched
	 * on the main thread.
	 */
	private List<MedicalRecordBean> listData = new ArrayList<MedicalRecordBean>();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_patient_medical_record);
		SysApplication.getInstance().addActivity(this); // 加入退出程序集合管理器
		
		initView();
		initData();
	}
	
	private void initView(){
		//返回按钮
		this.findViewById(R.id.doctor_patient_medical_record_returnTextView).setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		doctor_patient_medical_record_return = (Button) this.findViewById(R.id.doctor_patient_medical_record_return);
		doctor_patient_medical_record_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PatientMedicalRecordActivity.this.finish();
			}
		});
		
		doctor_patient_medical_record_add = (Button) this.findViewById(R.id.doctor_patient_medical_record_add);
		doctor_patient_medical_record_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The patient is passed along so that the new record is created for this patient.
				Intent i = new Intent(view.getContext(),	PatientMedicalRecordAddActivity.class);
				i.putExtra("patientBean", patientBean);
				// Started for a result so that returning from the add screen triggers a reload in
				// onActivityResult.
				startActivityForResult(i,CodeUtil.request_code_flush);
			}
		});
		
		
		//医案
		patientsMedicalRecordAdapter = new ListViewPatientMedicalRecordAdapter(this, listData,R.layout.listitem_patient_medical_record); 
		listview_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		listview_foot_more = (TextView) listview_footer.findViewById(R.id.listview_foot_more);
		listview_foot_progress = (ProgressBar)listview_footer.findViewById(R.id.listview_foot_progress);
		patient_medical_record_listview = (PullToRefreshListView) findViewById(R.id.doctor_patient_medical_record_listview);
		patient_medical_record_listview.addFooterView(listview_footer);//添加底部视图 必须在setAdapter前           
		patient_medical_record_listview.setAdapter(patientsMedicalRecordAdapter);
		//跳转和详情
		patient_medical_record_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				//点击头部或底部视图--不处理
				if(position == 0 || view == listview_footer) return;
				MedicalRecordBean item = null;
				// A row that is itself a TextView holds the bean in its own tag. Any other row
				// holds the bean in the tag of its title TextView.
				if(view instanceof TextView){
					item = (MedicalRecordBean)view.getTag();
				}else{
					TextView tv = (TextView)view.findViewById(R.id.listitem_patient_medical_record_item_title);
					item = (MedicalRecordBean)tv.getTag();
				}
				// A row with no bean in its tag does nothing when clicked.
				if(item == null) return;
				//跳转到病历修改
				Intent intent = new Intent(view.getContext(), PatientMedicalRecordModifyActivity.class);
				intent.putExtra("patientBean", patientBean);
				intent.putExtra("medicalRecordBean", item);
				// Started for a result, like the add screen, so that changes made in the modify
				// screen show up after a reload.
				startActivityForResult(intent,CodeUtil.request_code_flush);
			}
		});
		// With a page size of 10, exactly 10 records make the footer offer more, and any other
		// count marks the list as full.
		patientMedicalRecordHandler = this.getLvHandler(patient_medical_record_listview,patientsMedicalRecordAdapter,listview_foot_more,listview_foot_progress, 10);
		//listview刷新监听
		patient_medical_record_listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			// A pull-down refresh reloads with action 2. The handler then ends the refresh with a
			// timestamp and scrolls to the first row.
			public void onRefresh() {
				// 2: 下拉刷新
				loadLvData(patientMedicalRecordHandler, 2);
			}
		}); 
	}
	
	private void initData(){
		// Must be set before loadLvData runs, because the worker thread reads its id, and because
		// the add and modify screens receive this bean.
		patientBean = (PatientBean)getIntent().getSerializableExtra("patientBean");
		
		// 数据处理 (1: 初始加载)
		loadLvData(patientMedicalRecordHandler, 1);
	}
	
	/**
	 * Turns a load result into list and footer state: msg.what carries the record count, or -1
	 * with the exception in msg.obj, and msg.arg1 carries the load action. The Handler is created
	 * on the main thread, so handleMessage can update views and listData directly.
	 */
	private Handler getLvHandler(final PullToRefreshListView lv,	final BaseAdapter adapter, final TextView more, final ProgressBar progress,	final int pageSize) {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what >= 0) {
					List<MedicalRecordBean> nlist = (List<MedicalRecordBean>) msg.obj;
	                //判断是否有新数据
					if (StringUtils.isBlank(nlist)) {
						// Both branches clear the list, so every successful result replaces the
						// rows completely. An empty result therefore empties the list.
						listData.clear();//清除历史数据
					} else {
						listData.clear();
					} 
					
					// 更新服务器数据
					listData.addAll(nlist);
					// 数据填充完，立即刷新显示画面
					adapter.notifyDataSetChanged();
					
					// 判断是否还存在记录(对应分页显示)
					if (msg.what < pageSize) {
						// Example: 4 records with pageSize 10 land here, so the tag becomes 3 and
						// the footer reads as fully loaded.
						lv.setTag(3);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_full);
					} else if (msg.what == pageSize) {
						lv.setTag(1);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_more);
					} else {
						lv.setTag(3);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_full);
					}
				} else if (msg.what == -1) {
					// A failure sets the tag to 1 and shows the load error text. Only an
					// AppException also shows a toast.
					lv.setTag(1);
					more.setText(R.string.load_error);
					// 通知信息
					if (msg.obj instanceof AppException) {
						((AppException) msg.obj).makeToast(PatientMedicalRecordActivity.this);
					}
				}
				// 没有数据时显示空提示
				if (msg.what >= 0 && adapter.getCount() == 0) {
					// Runs after the branches above, so an empty adapter replaces their footer
					// text with the empty notice. Failures skip this check.
					lv.setTag(4);
					more.setText(R.string.load_empty);
				}
				progress.setVisibility(ProgressBar.GONE);
				if (msg.arg1 == 2) {
					// Action 2 ends the refresh with the update label plus the local time. Action
					// 1, used for the first load and for reloads, leaves the header as it is.
					lv.onRefreshComplete(getString(R.string.pull_to_refresh_update)+ new Date().toLocaleString());
					lv.setSelection(0);
				} else if (msg.arg1 == 4) {
					lv.onRefreshComplete();
					lv.setSelection(0);
				}
			}
		};
	}
	/**
	 * Posts the login token and the patient id on a new thread and parses each entry of the data
	 * array into a MedicalRecordBean. It then sends the list with what set to its size and arg1
	 * set to action.
	 */
	private void loadLvData(final Handler handler, final int action){

		new Thread(){
			public void run() {
				String url = "https://api.example/medical_records.json";
				Map<String, Object> params= new HashMap<String, Object>();
				params.put("remember_token", AppClient.remember_token);
				params.put("patient_id", patientBean.getId());
				
				try {
					AppClient.http_post(url, params);
				} catch (AppException e) {
					e.printStackTrace();
				}
				
				List<MedicalRecordBean> list = new ArrayList<MedicalRecordBean>();
				try {
					String context = AppClient.http_post(url, params);
					
					JSONObject jsonObject = new JSONObject(context);
					// A response whose success flag is false yields an empty list, which is
					// reported as a count of 0 and clears the rows shown.
					if(jsonObject.getBoolean("success")) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						for(int i=0;i< jsonArray.length();i++) {
							//病历实体对象
							MedicalRecordBean medicalRecordBean = JSON.parseObject(jsonArray.getJSONObject(i).toString(), MedicalRecordBean.class);
							list.add(medicalRecordBean);
						}
					}
				} catch (Exception e) {
					// Any exception, whether from the request or from parsing, is sent as a what
					// -1 message. The return stops the success message from also being sent.
					e.printStackTrace();
					Message errorMsg = new Message();
					errorMsg.what = -1;
					errorMsg.obj = e;
					errorMsg.arg1 = action;
					handler.sendMessage(errorMsg);
					return;
				} 
				Message msg = new Message();
				msg.what = list.size();
				msg.obj = list;
				msg.arg1 = action;
				handler.sendMessage(msg);
			}
			
		}.start();
	}

	/**
	 * 是否需要刷新.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads with action 1 whenever the request code matches, whatever the result code, so
		// even a cancelled add or modify screen refreshes the list.
		if(requestCode==CodeUtil.request_code_flush){
			loadLvData(patientMedicalRecordHandler, 1);
		}
	}
	
	
	
}
