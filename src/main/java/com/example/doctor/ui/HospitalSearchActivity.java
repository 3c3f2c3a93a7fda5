/*
 * Lets the user pick a hospital from the local tb_hospitals table and returns it to the caller
 * with result code CodeUtil.request_code_hospital_id. Every text change, and a tap on the close
 * image, runs initData. initData builds a query on a new thread and posts the resulting rows, with
 * a sequence number, to show_handler. The handler copies the rows into listData for the adapter
 * only if no newer query has started. A row tap returns hospital_id and hospital_name, while the
 * title, the return button and the back key return an intent with no extras.
 */
package com.example.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctor.AppClient;
import com.example.doctor.adapter.ListViewSHospitalAdapter;
import com.example.doctor.db.MySQLiteDatabaseHelper;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HospitalSearchActivity extends BaseActivity {
	public static Integer request_code_hospital_id = 100;

	private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
	private ListViewSHospitalAdapter hospitalAdapter = null;

	private Button doctor_patient_search_return;
	private ImageView doctor_patient_search_close_img;
	private TextView doctor_patient_search_tv_title;
	private EditText doctor_patient_search_search_edit;
	private Button doctor_patient_search_search_img_111;
	private ImageView imageView2_buttoncanl;

	private ListView listView;
	private Handler show_handler;
	/**
	 * Incremented on the main thread by each initData call; results carrying an older value are
	 * discarded.
	 */
	private int query_seq = 0;

	private TextView textView2_title;
	private String titles;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View inflate = LayoutInflater.from(HospitalSearchActivity.this).inflate(R.layout.activity_doctor_patient_search2, null);
		setContentView(inflate);
		
		SysApplication.getInstance().addActivity(this);
		
		ExperienceView.init_exe(inflate, HospitalSearchActivity.this,
				AppClient.doctor_name, AppClient.PASSWORD,
				AppClient.remember_token);
		
		SysApplication.getInstance().addActivity(this);

		textView2_title = (TextView) findViewById(R.id.textView2_title);
		textView2_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();

				HospitalSearchActivity.this.setResult(
						CodeUtil.request_code_hospital_id, intent);
				HospitalSearchActivity.this.finish();
			}
		});

		// The title from the "titles" extra replaces the layout's text only when it is present and
		// non-empty.
		if (getIntent().getStringExtra("titles") != null
				&& !"".equals((getIntent().getStringExtra("titles")))) {
			titles = getIntent().getStringExtra("titles");
			textView2_title.setText(titles);
		}
		// Must be found before initView, which attaches its click listener; it starts hidden until
		// the first text change.
		imageView2_buttoncanl = (ImageView) findViewById(R.id.imageView2_buttoncanl);
		imageView2_buttoncanl.setVisibility(View.GONE);
		initView();
		initData();
	}

	private void initView() {
		doctor_patient_search_return = (Button) findViewById(R.id.doctor_patient_search_return);
		doctor_patient_search_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();

				HospitalSearchActivity.this.setResult(
						CodeUtil.request_code_hospital_id, intent);
				HospitalSearchActivity.this.finish();
			}
		});
		doctor_patient_search_tv_title = (TextView) findViewById(R.id.doctor_patient_search_tv_title);

		doctor_patient_search_tv_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String text = doctor_patient_search_search_edit.getText().toString();

				Toast.makeText(HospitalSearchActivity.this, text,
						Toast.LENGTH_SHORT);

			}
		});

		doctor_patient_search_search_edit = (EditText) findViewById(R.id.doctor_patient_search_search_edit);

		imageView2_buttoncanl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				doctor_patient_search_search_edit.setText("");
			}
		});

		hospitalAdapter = new ListViewSHospitalAdapter(
				HospitalSearchActivity.this, listData,
				R.layout.listview_search_text);

		show_handler = new Handler() {
			public void handleMessage(Message msg) {
				// Drops stale results: typing "a" then "ab" starts queries 1 and 2. If query 1
				// finishes last, its arg1 of 1 no longer matches query_seq 2, so the list keeps
				// the "ab" rows.
				if (msg.obj != null && msg.arg1 == query_seq) {
					List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
					listData.clear();
					listData.addAll(list);

					Log.e("==========================", listData.toString());
					Log.e("++++++++++++", list.size()+"");
					hospitalAdapter.notifyDataSetChanged();
				}
			}
		};

		listView = (ListView) findViewById(R.id.doctor_patient_search_listView);
		listView.setAdapter(hospitalAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				TextView tv = (TextView) view
						.findViewById(R.id.textView1_listview_search_text);
				@SuppressWarnings("unchecked")
				Map<String, String> item = (Map<String, String>) tv.getTag();

				if (item != null) {
					Intent intent = new Intent();
					intent.putExtra("hospital_id", item.get("id"));
					intent.putExtra("hospital_name", item.get("name"));
					HospitalSearchActivity.this.setResult(
							CodeUtil.request_code_hospital_id, intent);
					HospitalSearchActivity.this.finish();

				}

			}
		});

		doctor_patient_search_close_img = (ImageView) findViewById(R.id.doctor_patient_search_close_img);
		doctor_patient_search_close_img
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						initData();
					}
				});

		doctor_patient_search_search_edit
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {
						// Runs on every edit, including the clear button's setText(""), which
						// shows the button again and reloads the unfiltered list.
						imageView2_buttoncanl.setVisibility(View.VISIBLE);
						initData();
					}

					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {

					}

					@Override
					public void afterTextChanged(Editable arg0) {

					}
				});
	}

	private void initData() {
		final String text = doctor_patient_search_search_edit.getText()
				.toString();
		// Taken on the main thread before the worker starts, so the worker reports the sequence of
		// the text it searched.
		final int seq = ++query_seq;
		doctor_patient_search_search_edit.setHint("请输入搜索内容");
		new Thread() {
			public void run() {
				String sql = "";
				String names = "tb_hospitals";
				MySQLiteDatabaseHelper helper = new MySQLiteDatabaseHelper();
				String[] selectionArgs = null;
				List<Map<String, Object>> list = null;

				// Blank input lists the first 50 rows. Otherwise each character must occur in
				// name, or pinyincode must contain the whole text, with every value passed as a
				// bound parameter. Inside the parentheses AND binds tighter than OR. For "ab" the
				// arguments are "%a%", "%a%", "%b%" and "%ab%".
				if (!StringUtils.isBlank(text)) {
					// 搜索内容作为参数传入，每个字符都需匹配名称，或拼音码包含整个内容
					List<String> args = new ArrayList<String>();
					sql = "SELECT  * FROM" + " " + names + " "
							+ "where  names = 'hospitals'  " + " and (name like ?";
					args.add("%" + text.substring(0, 1) + "%");
					for (int i = 0; i < text.length(); i++) {
						sql = sql + " and name like ?";
						args.add("%" + text.substring(i, i + 1) + "%");
					}
					// The closing parenthesis keeps the OR inside, so the names = 'hospitals'
					// condition still applies to pinyin matches.
					sql = sql + " or pinyincode like ?)";
					args.add("%" + text + "%");

					selectionArgs = args.toArray(new String[0]);
					list = helper.selectData(sql, selectionArgs);
				} else {
					sql = "SELECT  * FROM" + " " + names + " " + "where  names = ? " + " limit 0,50 ";
					Log.e("TAG", sql.toString());
					selectionArgs = new String[] { "hospitals" };
					list = helper.selectData(sql, selectionArgs);
				}
				Log.e("TAG", list.toString());

				Message message = new Message();
				message.obj = list;
				// Sent to a handler created on the main thread, so listData is changed only there.
				message.arg1 = seq;
				show_handler.sendMessage(message);

			}
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled; key repeats fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();

			HospitalSearchActivity.this.setResult(
					CodeUtil.request_code_hospital_id, intent);
			HospitalSearchActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
