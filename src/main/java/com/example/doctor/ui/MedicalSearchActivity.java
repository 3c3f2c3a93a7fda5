/*
 * Lets the user search the herb group of a local SQLite dictionary and returns the chosen name to
 * the caller. initView wires the views and a main-thread handler before initData runs, since the
 * search reads the edit field and posts to that handler. Each search runs on a worker thread, and
 * its rows replace the adapter's list through the handler. A row tap, the return button and the
 * back key all finish with CodeUtil.request_code_medicalin, and only the row tap adds extras.
 */
package com.example.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctor.adapter.ListViewSHospitalAdapter;
import com.example.doctor.db.MySQLiteDatabaseHelper;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 药物搜索
 */
public class MedicalSearchActivity extends BaseActivity {

	public static Integer request_code_medicalin = 103;
	private Button doctor_patient_search_return,doctor_patient_search_search_img_111;
	private TextView doctor_patient_search_tv_title;
	private EditText doctor_patient_search_search_edit;
	private ListView listView;
	/**
	 * Backing list shared with the adapter; only show_handler changes it, on the main thread.
	 */
	private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
	private ListViewSHospitalAdapter hospitalAdapter = null;

	private ImageView doctor_patient_search_close_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_doctor_patient_search2);
		SysApplication.getInstance().addActivity(this);
		
		initView();
		initData();

	}

	private void initView() {
		// --标题栏----------------------
		doctor_patient_search_return = (Button) findViewById(R.id.doctor_patient_search_return);
		doctor_patient_search_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Same result code as a row tap, but without a "medical_name" extra.
				setResult(CodeUtil.request_code_medicalin, intent);
				finish();
			}
		});
		doctor_patient_search_tv_title = (TextView) findViewById(R.id.doctor_patient_search_tv_title);
		doctor_patient_search_tv_title.setText("选择药品");
		doctor_patient_search_tv_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String searchStr = doctor_patient_search_search_edit.getText().toString();
				
				// 只创建 Toast，不显示
				Toast.makeText(MedicalSearchActivity.this,searchStr, Toast.LENGTH_SHORT);
			}
		});

		doctor_patient_search_search_edit = (EditText) findViewById(R.id.doctor_patient_search_search_edit);
		
		hospitalAdapter = new ListViewSHospitalAdapter(this, listData, R.layout.listview_search_text);

		// Created on the UI thread, so handleMessage runs on the main looper; each non-null result
		// replaces the rows.
		show_handler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				if (msg.obj != null) {
					List<Map<String, Object>> list1 = (List<Map<String, Object>>) msg.obj;

					listData.clear();
					listData.addAll(list1);
					Log.e("==========================", listData.toString());
					Log.e("++++++++++++", list1.size()+"");
					hospitalAdapter.notifyDataSetChanged();

				}
			}
		};
		
		listView = (ListView) findViewById(R.id.doctor_patient_search_listView);
		listView.setAdapter(hospitalAdapter);
		listView.setOnItemClickListener(new ListView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView textView = ((TextView)view.findViewById(R.id.textView1_listview_search_text));
				// Rows whose text view has no map tag ignore clicks.
				Map<String,String> tg = (Map<String,String>) textView.getTag();
				if (tg!=null) {
					
						// 创建一个Intent
						Intent intent = new Intent();
	
						// The id is always "3" here, whichever row is chosen.
						intent.putExtra("id", "3");

						// 把返回数据存入Intent
						intent.putExtra("medical_name", tg.get("name"));

						// 设置返回数据
						setResult(CodeUtil.request_code_medicalin, intent);

						finish(); // 关闭当前Activity
					}
			}
		});
		
		doctor_patient_search_close_img = (ImageView) findViewById(R.id.doctor_patient_search_close_img);
		doctor_patient_search_close_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-runs the search with the field's current text.
				initData();
			}
		});
		
	}
	
	private void initData() {
		// Read on the UI thread and captured as final for the worker. Unless the field already
		// holds text, the first call from onCreate takes the blank branch and runs no query.
		final String searchStr = doctor_patient_search_search_edit.getText().toString();
		if (StringUtils.isBlank(searchStr)) {
			// 只创建 Toast，不显示
			Toast.makeText(MedicalSearchActivity.this, searchStr,
					Toast.LENGTH_SHORT);
		} else {
				new Thread() {
					public void run() {
						final String TB_NAME = "tb_blood";
						MySQLiteDatabaseHelper helper = new MySQLiteDatabaseHelper();

						// 查询
						String sql = "SELECT  * FROM " + TB_NAME
								+ " where  names = ?  and (name like ? or pinyincode like ? )";
						
						Log.e("TAG", sql.toString());
						String[] params = new String[3];
						// Limits the query to rows whose names column holds this dictionary group.
						params[0] = "data_dic_herbs";
						// Matches the term anywhere in name or pinyincode, e.g. "gan" binds as
						// "%gan%".
						params[1] = "%" + searchStr + "%";
						params[2] = "%" + searchStr + "%";
						
						List<Map<String, Object>> listData = helper.selectData(sql, params);

						Log.e("TAG", listData.toString());

						// Message代表发送的消息对象
						Message message = new Message();
						message.obj = listData;
						// show_handler is assigned in initView, which runs before any search
						// starts.
						show_handler.sendMessage(message);
					}
				}.start();
			}
		}
		
		private Handler show_handler;
	
	/**
	 * Only the first back press finishes, with no extras; key repeats go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			Intent intent = new Intent();

			setResult(CodeUtil.request_code_medicalin, intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
