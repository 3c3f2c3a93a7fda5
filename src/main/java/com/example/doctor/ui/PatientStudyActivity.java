/*
 * Shows the list of studies for one patient and keeps it in step with the server. The patient
 * comes in as an intent extra. It is used to request the studies and is passed on to the add and
 * modify screens. Each load runs on a worker thread that posts a Message to a Handler. In that
 * Message, what holds the item count (or -1 on error) and arg1 holds the action. The handler
 * replaces the list contents, sets the list tag and footer text, and ends any pull-to-refresh
 * animation. Returning from either child screen with the flush request code triggers a fresh load.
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
import com.example.doctor.adapter.ListViewPatientStudyAdapter;
import com.example.doctor.bean.PatientBean;
import com.example.doctor.bean.StudyBean;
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

public class PatientStudyActivity extends BaseActivity {
	public static String TAG = "PatientStudyActivity";
	private Button doctor_patient_study_return;
	private Button doctor_patient_study_add;
	private ListViewPatientStudyAdapter patientstudyAdapter;
	private View listview_footer;
	private TextView listview_foot_more;
	private ProgressBar listview_foot_progress;
	private PullToRefreshListView patient_study_listview;
	private Handler patientstudyHandler;
	/**
	 * The adapter and the handler share this list. Only handleMessage changes its contents, by
	 * clearing it and refilling it from each reply.
	 */
	private List<StudyBean> listData = new ArrayList<StudyBean>();
	/**
	 * Set in initData from the "patientBean" extra. It must be non-null before any load, because
	 * loadLvData reads its id.
	 */
	private PatientBean patientBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_patient_study);
		SysApplication.getInstance().addActivity(this);
		initView();
		initData();
	}

	private void initView() {
		findViewById(R.id.doctor_patient_study_returnTextView)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		doctor_patient_study_return = (Button) findViewById(R.id.doctor_patient_study_return);
		doctor_patient_study_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		doctor_patient_study_add = (Button) findViewById(R.id.doctor_patient_study_add);
		doctor_patient_study_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(view.getContext(),
						PatientStudyAddActivity.class);
				// The add screen is started for a result, so onActivityResult reloads the list
				// when it returns.
				intent.putExtra("patientBean", patientBean);
				startActivityForResult(intent,
						CodeUtil.request_code_flush);
			}
		});
		patientstudyAdapter = new ListViewPatientStudyAdapter(this, listData,
				R.layout.listitem_patient_study);
		listview_footer = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		listview_foot_more = (TextView) listview_footer
				.findViewById(R.id.listview_foot_more);
		listview_foot_progress = (ProgressBar) listview_footer
				.findViewById(R.id.listview_foot_progress);
		patient_study_listview = (PullToRefreshListView) findViewById(R.id.doctor_patient_study_listview);
		patient_study_listview.addFooterView(listview_footer);
		patient_study_listview.setAdapter(patientstudyAdapter);
		patient_study_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Clicks on position 0 and on the footer row are ignored.
						if (position != 0 && view != listview_footer) {
							StudyBean item = null;
							// The StudyBean is kept as the tag of the title TextView, or of the
							// row itself when the row is a bare TextView.
							if (view instanceof TextView) {
								item = (StudyBean) view.getTag();
							} else {
								TextView tv = (TextView) view
										.findViewById(R.id.listitem_patient_study_item_title);
								item = (StudyBean) tv.getTag();
							}
							if (item != null) {
								Intent intent = new Intent(view.getContext(),
										PatientStudyModifyActivity.class);
								intent.putExtra("patientBean", patientBean);
								intent.putExtra("studyBean", item);
								startActivityForResult(intent,
										CodeUtil.request_code_flush);
							}
						}
					}
				});
		// This must be built before initData runs, because the first load posts to this handler.
		// The page size of 10 decides whether the footer offers more or shows the list as full.
		patientstudyHandler = this.getLvHandler(patient_study_listview,
				patientstudyAdapter, listview_foot_more, listview_foot_progress,
				10);
		// 设置顶部的刷新
		patient_study_listview
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Action 2 travels in arg1 so the handler can stamp the refresh time and
						// end the pull animation.
						loadLvData(patientstudyHandler, 2);
					}
				});
	}

	private void initData() {
		patientBean = (PatientBean) getIntent().getSerializableExtra(
				"patientBean");
		Log.e(TAG, "patientBean=" + patientBean);
		// Action 1 is a plain load, so the handler does not touch the refresh header.
		loadLvData(patientstudyHandler, 1);
	}

	private Handler getLvHandler(final PullToRefreshListView lv,
			final BaseAdapter adapter, final TextView more,
			final ProgressBar progress, final int pageSize) {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A non-negative what is the number of studies parsed, and -1 means the worker
				// caught an exception.
				if (msg.what >= 0) {
					@SuppressWarnings("unchecked")
					List<StudyBean> nlist = (List<StudyBean>) msg.obj;
					// 处理listview数据
					if (StringUtils.isBlank(nlist)) {
						listData.clear();
					} else {
						listData.clear();
					}
					listData.addAll(nlist);
					adapter.notifyDataSetChanged(); // 通知listview刷新数据
					// With a page size of 10, 7 items set tag 3 and the full text, 10 items set
					// tag 1 and the load-more text, and 12 items set tag 3.
					if (msg.what < pageSize) {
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
					lv.setTag(1);
					more.setText(R.string.load_error);
					if (msg.obj instanceof AppException) {
						((AppException) msg.obj).makeToast(PatientStudyActivity.this);
					}
				}
				// 数据空显示
				if (msg.what >= 0 && adapter.getCount() == 0) {
					// An empty adapter overrides the tag and text set above with tag 4 and the
					// empty message.
					lv.setTag(4);
					more.setText(R.string.load_empty);
				}
				// The footer progress bar is hidden after every reply, whether it succeeded or
				// failed.
				progress.setVisibility(ProgressBar.GONE);
				// 刷新完毕回到初始状态
				if (msg.arg1 == 2) {
					// 设置更新时间
					lv.onRefreshComplete(getString(
							R.string.pull_to_refresh_update)
							+ new Date().toLocaleString());
					// 设置选中
					lv.setSelection(0);
				} else if (msg.arg1 == 4) {
					// Action 4 ends the refresh without a timestamp. The only loads in this class
					// use actions 1 and 2.
					lv.onRefreshComplete();
					lv.setSelection(0);
				}
			}
		};
	}

	/**
	 * Fetches the patient's studies off the UI thread. The action is passed through unchanged so
	 * the handler knows how the load was started.
	 */
	private void loadLvData(final Handler handler, final int action) {
		new Thread() {
			public void run() {
				String url = "https://api.doctorapp.example/studies.json";
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("remember_token", AppClient.remember_token);
				params.put("patient_id", patientBean.getId());
				try {
					AppClient.http_post(url, params);
				} catch (AppException e1) {
					e1.printStackTrace();
				}

				List<StudyBean> list = new ArrayList<StudyBean>();
				Exception error = null;
				// success=false leaves the list empty; a parse or network failure is reported to
				// the handler as an error.
				try {
					// The reply must be a JSON object with a boolean "success". Its "data" array
					// is read only when success is true, and each element is mapped to a StudyBean
					// with fastjson.
					String context = AppClient.http_post(url, params);
					JSONObject jsonObject = new JSONObject(context);
					boolean success = jsonObject.getBoolean("success");
					if (success) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							StudyBean studyBean = JSON.parseObject(
									jsonArray.getJSONObject(i).toString(),
									StudyBean.class);
							list.add(studyBean);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					error = e;
				}
				Message msg = new Message();
				// The count goes in what and the list in obj. A caught exception replaces both
				// with -1 and the exception.
				msg.what = list.size();
				msg.obj = list;
				if (error != null) {
					msg.what = -1;
					msg.obj = error;
				}
				msg.arg1 = action;
				// The handler was created on the UI thread in initView, so the list and view
				// updates in handleMessage run there.
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The list reloads for this request code whatever the resultCode, including a cancelled
		// child screen.
		if (requestCode == CodeUtil.request_code_flush) {
			loadLvData(patientstudyHandler, 1);
		}
	};

}
