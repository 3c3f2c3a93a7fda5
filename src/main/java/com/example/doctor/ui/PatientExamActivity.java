/*
 * Shows one patient's exam records from a remote JSON service in a pull-to-refresh list and opens
 * screens to add or change a record. onCreate wires the back controls and initView builds the
 * adapter, footer and list handler. Only then does initData read the patient from the intent and
 * start the first load, so that order matters. loadLvData posts on a worker thread, parses the
 * "data" array into ExamBean items and sends one message whose what is the item count (or -1 on
 * failure) and whose arg1 names the action. The handler replaces the rows, sets the list's tag and
 * footer text, and ends any refresh; returning from either child screen reloads.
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
import com.example.doctor.adapter.ListViewPatientExamAdapter;
import com.example.doctor.bean.ExamBean;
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
 * 
 * @Description: 检验信息
 */
public class PatientExamActivity extends BaseActivity {
	public static String TAG = "PatientExamActivity";
	private Button doctor_patient_exam_return, doctor_patient_exam_add;
	private PullToRefreshListView patient_exam_listview;// 列表
	private ListViewPatientExamAdapter patientexamAdapter;// 适配器对象
	private View listview_footer;// listview底部
	private TextView listview_foot_more;
	private ProgressBar listview_foot_progress;
	private Handler patientexamHandler; //handler
	private List<ExamBean> listData = new ArrayList<ExamBean>(); //数据对象
	/**
	 * Read from the intent in initData before the first load; the worker thread and both child
	 * screens use it, so it must not be null.
	 */
	private PatientBean patientBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_patient_exam);
		SysApplication.getInstance().addActivity(this);
		//返回
		this.findViewById(R.id.doctor_patient_exam_returnTextView).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PatientExamActivity.this.finish();// 返回上级Activity
			}
		});
		initView();
		initData();
	}
	
	
	private void initView(){
		
		
		doctor_patient_exam_return = (Button) findViewById(R.id.doctor_patient_exam_return);
		doctor_patient_exam_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PatientExamActivity.this.finish();// 返回上级Activity
			}
		});

		doctor_patient_exam_add = (Button) findViewById(R.id.doctor_patient_exam_add);
		doctor_patient_exam_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// 创建一个Intent
				Intent intent = new Intent(view.getContext(), PatientExamAddActivity.class);
				intent.putExtra("patientBean", patientBean);
				// This request code routes back to onActivityResult, which reloads the list after
				// an add.
				startActivityForResult(intent, CodeUtil.request_code_flush);
				
			}
		});
		
		
		patientexamAdapter = new ListViewPatientExamAdapter(this, listData, R.layout.listitem_patient_exam);

		//----分页---
		listview_footer = this.getLayoutInflater().inflate(R.layout.listview_footer, null);
		listview_foot_more = (TextView) listview_footer.findViewById(R.id.listview_foot_more);
		listview_foot_progress = (ProgressBar) listview_footer.findViewById(R.id.listview_foot_progress);
		patient_exam_listview = (PullToRefreshListView) findViewById(R.id.doctor_patient_exam_listview);
		// Added before setAdapter, which older ListView versions require for footer views.
		patient_exam_listview.addFooterView(listview_footer);
		patient_exam_listview.setAdapter(patientexamAdapter);
		patient_exam_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (position == 0) {
					return;
				}
				
				if (view == listview_footer)
					return;

				ExamBean item = null;

				// The ExamBean comes from a view tag, either on the row itself when it is a
				// TextView or on its title view; an untagged row does nothing.
				if (view instanceof TextView) {
					item = (ExamBean) view.getTag();
				} else {
					TextView tv = (TextView) view.findViewById(R.id.listitem_patient_exam_item_title);
					item = (ExamBean) tv.getTag();
				}

				if (item != null) {  	
					Log.e(TAG, "ExamBean item=" + item);
					// 创建一个Intent
					Intent intent = new Intent(view.getContext(), PatientExamModifyActivity.class);
					intent.putExtra("patientBean", patientBean);
					intent.putExtra("examBean", item);
					Log.i("TAG", "patientBean)===" + patientBean.toString());
					Log.i("TAG", "item)===" + item.toString());
					startActivityForResult(intent, CodeUtil.request_code_flush);
				}

			}
		});

		// The page size 10 is what each load's item count is compared against.
		patientexamHandler = this.getLvHandler(patient_exam_listview, patientexamAdapter, this.listview_foot_more, this.listview_foot_progress, 10);

		patient_exam_listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// Action 2 marks a pull refresh, so the handler closes the refresh header with a
				// time stamp.
				PatientExamActivity.this.loadLvData(patientexamHandler, 2);
			}
		});
		
	}
	
	private void initData(){
		patientBean = (PatientBean) this.getIntent().getSerializableExtra("patientBean");// 取得传来的值

		// Action 1 is a plain load; for it the handler leaves the refresh header alone.
		loadLvData(patientexamHandler, 1);
	}

	private Handler getLvHandler(final PullToRefreshListView lv, final BaseAdapter adapter, final TextView more, final ProgressBar progress, final int pageSize) {
		return new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what >= 0) {
					List<ExamBean> nlist = (List<ExamBean>) msg.obj;
					// Both branches clear, so each successful load replaces the rows rather than
					// appending.
					if (StringUtils.isBlank(nlist)) {
						// 清除原有数据
						PatientExamActivity.this.listData.clear();
					} else {
						PatientExamActivity.this.listData.clear();
					}

					PatientExamActivity.this.listData.addAll(nlist);
					
					

					// The list's tag records its load state. For example, 7 items give tag 3 and
					// load_full, exactly 10 give 1 and load_more, and 25 give 3 and load_full
					// again.
					adapter.notifyDataSetChanged();

					// listview状态，加载中，加载完成====
					if (msg.what < pageSize) {
						lv.setTag(Integer.valueOf(3));
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_full);
					} else if (msg.what == pageSize) {
						lv.setTag(Integer.valueOf(1));
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_more);
					} else {
						lv.setTag(Integer.valueOf(3));
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_full);
					}
				} else if (msg.what == -1) {
					// 有异常--显示加载出错 & 弹出错误消息
					lv.setTag(Integer.valueOf(1));
					// On failure the rows already shown stay and only the footer and tag change;
					// only an AppException shows a toast.
					more.setText(R.string.load_error);
					if (msg.obj instanceof AppException) {
						((AppException) msg.obj).makeToast(PatientExamActivity.this);
					}
				}

				// 如果没有数据，显示更多数据为0条
				if (adapter.getCount() == 0) {
					// Checked after both paths, so an empty adapter overrides the footer set above
					// with tag 4 and load_empty, even after an error.
					lv.setTag(Integer.valueOf(4));
					more.setText(R.string.load_empty);
				}

				progress.setVisibility(ProgressBar.GONE);// 隐藏进度条
				// arg1 carries the action: 2 stamps the refresh header with the time, 4 closes it
				// without one, and 1 leaves it as is.
				if (msg.arg1 == 2) {
					lv.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
					lv.setSelection(0);// 返回顶部
				} else if (msg.arg1 == 4) {
					lv.onRefreshComplete();
					lv.setSelection(0);// 返回顶部
				}

			}
		};
	}

	/**
	 * 加载列表数据
	 * @param handler--用来更新UI的Handler对象
	 * @param action--当前请求的操作
	 */
	private void loadLvData(final Handler handler, final int action) {

		new Thread() {
			public void run() {
				Message msg = new Message();
				
				String url = "https://service.app.example/path_exams.json";
				Log.i("TAG", url);
				
				Map<String, Object> params = new HashMap<String, Object>();
				Log.i("TAG", "params  ==" + params.toString());
				// The token and patient id form the post body; patientBean must be set before this
				// thread starts.
				params.put("remember_token", AppClient.remember_token);
				params.put("patient_id", patientBean.getId());
				
				Log.i("TAG", url + "&patient_id="+patientBean.getId());
				String context = "";
				try {
					// Failures of this first post are only printed; the same post is sent again
					// below, and only that second response is parsed and reported.
					context = AppClient.http_post(url, params);
					Log.i("TAG", "context=" + context);
				} catch (AppException e1) {
					e1.printStackTrace();
				}

				// 解析数据
				List<ExamBean> list = new ArrayList<ExamBean>();

				try {
					context = AppClient.http_post(url, params);
					Log.i("TAG", "TAG++++" + context.toString());
					JSONObject jObject = new JSONObject(context);
					
					// 先判断  success 是否是true
					if (jObject.getBoolean("success")) {
						// If success is false the list stays empty, so what is 0 and the handler
						// clears the rows.
						JSONArray jsonArray = jObject.getJSONArray("data");
						
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							String jsonObjectList = jsonObject.toString();
							
							// Each element is turned back into a string and mapped onto ExamBean
							// by fastjson.
							ExamBean examBean = JSON.parseObject(jsonObjectList, ExamBean.class);
							Log.i("TAG", examBean.toString());
							list.add(examBean);
						}
					}
					
					Log.e(TAG, "context=" + context);
				} catch (Exception e1) {
					e1.printStackTrace();
					// Any failure here (network, a missing success or data key, or mapping) sends
					// what -1 with the exception and stops, so no partial list is sent.
					msg.what = -1;
					msg.obj = e1;
					msg.arg1 = action;// 告知handler当前请求的何种操作
					handler.sendMessage(msg);
					return;
				}
				//======解析数据结束
				
				// 处理结果============
				msg.what = list.size();
				// The item count doubles as the status the handler compares with the page size.
				msg.obj = list;
				msg.arg1 = action;// 告知handler当前请求的何种操作
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Any result code from either child screen triggers a fresh load with action 1.
		if (requestCode == CodeUtil.request_code_flush) {
			// 刷新列表
			loadLvData(patientexamHandler, 1);
		}
		
	}
}
