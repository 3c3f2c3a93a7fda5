/*
 * Lets the user search a local SQLite dictionary of examination items and returns the chosen
 * item's name to the calling screen. onCreate reads the caller's "id" extra. initView then wires
 * the views and the main-thread handler, and only after that does initData run, because the search
 * reads the edit field and posts to that handler. Each search runs on a worker thread, and its
 * rows reach the handler as a message that replaces the adapter's list. Tapping a row finishes
 * with that row's name and echoes the caller's id, while the back key and return button finish
 * with an empty intent.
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
 * @Description: 检查项目 查询
 */
public class JianChaSearchActivity extends BaseActivity {

	public static Integer request_code_jiancha = 104;
	private Button doctor_patient_search_return, doctor_patient_search_search_img_111;
	private TextView doctor_patient_search_tv_title;
	private EditText doctor_patient_search_search_edit;
	private ListView listView;
	private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
	private ListViewSHospitalAdapter hospitalAdapter = null;
	private ImageView doctor_patient_search_close_img;
	/**
	 * Caller-supplied selector read in onCreate; only "1", "2" and "3" let a row tap return a
	 * result.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_doctor_patient_search2);
		SysApplication.getInstance().addActivity(this);

		Bundle bundle = this.getIntent().getExtras();
		// The caller must start this screen with an extras bundle holding an "id" string.
		id = bundle.getString("id");
		Log.i("XMPP", id);

		initView();
		// Must follow initView, which creates the edit field and show_handler that initData uses.
		initData();

	}

	private void initView() {
		// --标题栏----------------------
		doctor_patient_search_return = (Button) findViewById(R.id.doctor_patient_search_return);
		doctor_patient_search_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Finishes with CodeUtil.request_code_hospital_id and no extras, a different
				// result code from the one the row tap and back key use.
				setResult(CodeUtil.request_code_hospital_id, intent);
				finish();
			}
		});
		doctor_patient_search_tv_title = (TextView) findViewById(R.id.doctor_patient_search_tv_title);
		doctor_patient_search_tv_title.setText("选择检查项目");
		doctor_patient_search_tv_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String searchStr = doctor_patient_search_search_edit.getText().toString();

				// 只创建 Toast，不显示
				Toast.makeText(JianChaSearchActivity.this, searchStr, Toast.LENGTH_SHORT);
			}
		});

		doctor_patient_search_search_edit = (EditText) findViewById(R.id.doctor_patient_search_search_edit);

		// The adapter is built on the listData field itself, so the handler updates that list in
		// place and then notifies, rather than swapping in a new list.
		hospitalAdapter = new ListViewSHospitalAdapter(this, listData, R.layout.listview_search_text);

		// Built on the UI thread, so handleMessage runs on the main looper and may touch listData
		// and the adapter; a message with a null obj is ignored.
		show_handler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				if (msg.obj != null) {
					List<Map<String, Object>> list1 = (List<Map<String, Object>>) msg.obj;

					// Each search result replaces the earlier rows rather than adding to them.
					listData.clear();
					listData.addAll(list1);
					Log.e("==========================", listData.toString());
					Log.e("++++++++++++", list1.size() + "");
					hospitalAdapter.notifyDataSetChanged();

				}
			}
		};

		listView = (ListView) findViewById(R.id.doctor_patient_search_listView);
		listView.setAdapter(hospitalAdapter);
		listView.setOnItemClickListener(new ListView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each row's text view carries a map tag whose "name" entry is returned. Rows
				// without a tag ignore clicks.
				TextView textView = ((TextView) view.findViewById(R.id.textView1_listview_search_text));
				Map<String, String> tg = (Map<String, String>) textView.getTag();
				if (tg != null) {

					// The listener's own id parameter hides the field, hence the qualified access.
					// The three checks are independent: "1" and "2" finish with
					// request_code_jiancha, "3" finishes with request_code_jianchas, and any other
					// id leaves the screen open.
					if (JianChaSearchActivity.this.id.equals("1")) {
						// 创建一个Intent
						Intent intent = new Intent();

						intent.putExtra("id", "1");

						// 把返回数据存入Intent
						intent.putExtra("jiancha", tg.get("name"));
						// 设置返回数据
						setResult(CodeUtil.request_code_jiancha, intent);

						finish(); // 关闭当前Activity
					}

					if (JianChaSearchActivity.this.id.equals("2")) {
						// 创建一个Intent
						Intent intent = new Intent();

						intent.putExtra("id", "2");

						// 把返回数据存入Intent
						intent.putExtra("jiancha", tg.get("name"));

						// 设置返回数据
						setResult(CodeUtil.request_code_jiancha, intent);

						finish(); // 关闭当前Activity

					}

					if (JianChaSearchActivity.this.id.equals("3")) {
						// 创建一个Intent
						Intent intent = new Intent();

						intent.putExtra("id", "3");

						// 把返回数据存入Intent
						intent.putExtra("jiancha", tg.get("name"));

						// 设置返回数据
						setResult(CodeUtil.request_code_jianchas, intent);

						finish(); // 关闭当前Activity
					}
				}
			}
		});

		doctor_patient_search_close_img = (ImageView) findViewById(R.id.doctor_patient_search_close_img);
		doctor_patient_search_close_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-runs the search with whatever text the field holds now.
				initData();
			}
		});

	}

	private void initData() {
		// Read on the UI thread and captured as final so the worker thread never touches the view.
		final String searchStr = doctor_patient_search_search_edit.getText().toString();
		if (StringUtils.isBlank(searchStr)) {
			// 只创建 Toast，不显示
			Toast.makeText(JianChaSearchActivity.this, searchStr, Toast.LENGTH_SHORT);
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
					// Both search screens query this one table; this value limits the rows to one
					// dictionary group in the names column.
					params[0] = "data_dic_follow_ups";
					// Wrapping the term in % matches it anywhere in name or pinyincode, e.g. "xue"
					// binds as "%xue%"; a % or _ typed by the user also acts as a wildcard.
					params[1] = "%" + searchStr + "%";
					params[2] = "%" + searchStr + "%";

					// This local list shadows the field, so the worker never changes the adapter's
					// data; only the handler does.
					List<Map<String, Object>> listData = helper.selectData(sql, params);

					Log.e("TAG", listData.toString());

					// Message代表发送的消息对象
					Message message = new Message();
					message.obj = listData;
					// Hands the rows to the main thread, where show_handler applies them.
					show_handler.sendMessage(message);
				}
			}.start();
		}
	}

	private Handler show_handler;

	/**
	 * Only the first back press finishes, with request_code_jiancha and an empty intent; repeats
	 * from a held key go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			Intent intent = new Intent();

			setResult(CodeUtil.request_code_jiancha, intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
