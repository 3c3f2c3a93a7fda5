/*
 * Shows a patient's health records in a pull-to-refresh list. onCreate calls initView, which
 * builds the list, its footer and the handler, and then initData, which reads the PatientBean from
 * the Intent and starts the first load. loadLvData fetches and parses the records on a background
 * thread and posts the result as a Message. The handler from getLvHandler applies that result on
 * the main thread to listData, the footer text and the list tag. initView must run before
 * initData, because the first load needs the handler that initView creates.
 */
package com.example.doctor.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.doctor.AppClient;
import com.example.doctor.AppException;
import com.example.doctor.adapter.ListViewPatientHealthRecordAdapter;
import com.example.doctor.bean.PatientBean;
import com.example.doctor.bean.PhyInfoBean;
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

/**诊断->患者健康档案
 */
public class PatientHealthRecordActivity extends BaseActivity{
	public static String TAG = "PatientHealthRecordActivity";
	
	private Button doctor_patient_health_record_return;
	private PatientBean patientBean;
	
	private PullToRefreshListView health_record_listview;
	private ListViewPatientHealthRecordAdapter medicalHistoryAdapter;
	private View medicalHistory_footer;
	private TextView medicalHistory_foot_more;
	private ProgressBar medicalHistory_foot_progress;
	private Handler medicalHistoryHandler;
	/**
	 * Backing list shared with the adapter. Only handleMessage changes it, so it is only touched
	 * on the main thread.
	 */
	private List<PhyInfoBean> listData = new ArrayList<PhyInfoBean>();
	private DatePickerDialog datePickerDialog;  
    private Handler date_handler;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_patient_health_record);
		SysApplication.getInstance().addActivity(this); // 加入退出程序集合管理器
		
		//返回按钮
		this.findViewById(R.id.doctor_patient_health_record_returnTextView).setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		//初始化布局
		initView();
		
		//初始化数据
		initData();
		
		date_handler = new Handler() {
			@SuppressLint("HandlerLeak")
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					default:
						break;
				}
			}
		};
	}


	/**
	 * 初始化界面
	 */
	private void initView() {
		doctor_patient_health_record_return = (Button) this.findViewById(R.id.doctor_patient_health_record_return);
		doctor_patient_health_record_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PatientHealthRecordActivity.this.finish();
			}
		});
		
		//个人病史
		medicalHistoryAdapter = new ListViewPatientHealthRecordAdapter(this, listData,R.layout.listitem_patient_health_record); 
		medicalHistory_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		medicalHistory_foot_more = (TextView) medicalHistory_footer.findViewById(R.id.listview_foot_more);
		medicalHistory_foot_progress = (ProgressBar)medicalHistory_footer.findViewById(R.id.listview_foot_progress);
		health_record_listview = (PullToRefreshListView) this.findViewById(R.id.patient_health_record_listview);
		health_record_listview.addFooterView(medicalHistory_footer);//添加底部视图 必须在setAdapter前           
		health_record_listview.setAdapter(medicalHistoryAdapter);
		// With a page size of 10, a result of exactly 10 records makes the footer offer more, and
		// any other count marks the list as full.
		medicalHistoryHandler = this.getLvHandler(health_record_listview,medicalHistoryAdapter,medicalHistory_foot_more,medicalHistory_foot_progress, 10);
		
		//listview刷新监听
		health_record_listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			// A pull-down refresh reloads with action 2. The handler then ends the refresh with a
			// timestamp and scrolls to the top.
			public void onRefresh() {
				// 2: 下拉刷新
				loadLvData(medicalHistoryHandler, 2);
			}
		});
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// Must be set before loadLvData runs, because the worker thread reads its id.
		patientBean = (PatientBean) this.getIntent().getSerializableExtra("patientBean");
		//加载数据 (1: 初始加载)
		loadLvData(medicalHistoryHandler, 1);
	}
	
	/**
	 * Turns a load result into list and footer state: msg.what carries the record count, or -1
	 * with the exception in msg.obj, and msg.arg1 carries the load action. The Handler is created
	 * on the main thread, so handleMessage can update views and listData directly.
	 */
	private Handler getLvHandler(final PullToRefreshListView lv,	final BaseAdapter adapter, final TextView more, final ProgressBar progress,final int pageSize) {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what >= 0) {
					List<PhyInfoBean> nlist = (List<PhyInfoBean>) msg.obj;
	                //判断是否有新数据
					if (!nlist.isEmpty()) {
						// Old rows are replaced only when the new list has entries; an empty
						// result keeps the rows already shown.
						listData.clear();//清除历史数据
					}
					// 更新服务器数据
					listData.addAll(nlist);
					// 数据填充完，立即刷新显示画面
					adapter.notifyDataSetChanged();
					
					// 判断是否还存在记录(对应分页显示)
					if (msg.what < pageSize) {
						// Example: 7 records with pageSize 10 land here, so the footer reads as
						// fully loaded with tag 3.
						lv.setTag(3);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_full);
					} else if (msg.what == pageSize) {
						// Exactly 10 records may mean another page exists, so the tag is set to 1
						// and the footer offers more.
						lv.setTag(1);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_more);
					} else {
						lv.setTag(3);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_full);
					}
				} else if (msg.what == -1) {
					// A failure sets the tag to 1 and shows the load error. Only an AppException
					// also shows a toast.
					lv.setTag(1);
					more.setText(R.string.load_error);
					// 通知信息
					if (msg.obj instanceof AppException) {
						((AppException) msg.obj).makeToast(PatientHealthRecordActivity.this);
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
					// 1 leaves the header as it is.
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
	 * array into a PhyInfoBean. It then sends the list with what set to its size and arg1 set to
	 * action.
	 */
	private void loadLvData(final Handler handler, final int action){
		new Thread(){
			public void run() {
				String url = "https://api.example/health_records.json?";
				Map<String, Object> params= new HashMap<String, Object>();
				params.put("remember_token", AppClient.remember_token);
				params.put("patient_id", patientBean.getId());
				List<PhyInfoBean> list = new ArrayList<PhyInfoBean>();
				try {
					String context = AppClient.http_post(url, params);
					Log.i("TAG",url);
					
					JSONObject jsonObject = new JSONObject(context);
					// A response whose success flag is false yields an empty list, which is
					// reported as a count of 0 rather than as an error.
					if(jsonObject.getBoolean("success")) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						for(int i=0;i< jsonArray.length();i++) {
							//患者个人病史实体对象
							PhyInfoBean medicalHistoryBean = JSON.parseObject(jsonArray.getJSONObject(i).toString(), PhyInfoBean.class);
							list.add(medicalHistoryBean);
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
	 * Adds 1 to monthOfYear because DatePicker months count from 0. The day is not zero-padded.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			StringBuilder stringBuilder = new StringBuilder().append(year)
					.append("-").append(monthOfYear+1).append("-").append(dayOfMonth);
		}
	};
	
	

}
