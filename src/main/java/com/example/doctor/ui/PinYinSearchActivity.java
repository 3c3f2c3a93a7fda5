/*
 * Lets the user pick an entry from a dictionary table chosen by the "names" intent extra, matching
 * typed text against names or pinyin codes, and hands the pick back to the caller as result
 * extras. onCreate loads a recent-picks history from SharedPreferences into a filterable list and
 * reads the extras, then initView wires the listeners and initData runs the first query. Every
 * edit calls loadData, which queries on a background thread and posts the rows, tagged with a
 * sequence number, to show_handler, which refills listData for ListViewPinyinAdapter. When titles
 * is "主诊断", each pick is also saved to tb_data_dic_diseases and to the history JSON.
 */
package com.example.doctor.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.doctor.adapter.ListViewPinyinAdapter;
import com.example.doctor.db.DBManagerZiDingYi;
import com.example.doctor.db.MySQLiteDatabaseHelper;
import com.example.doctor.electronichealthrecord.Pinycode;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinYinSearchActivity extends  BaseActivity {

	private ImageView doctor_patient_search_close_img;
	private Button doctor_patient_search_return;
	private ListView listView;
	/**
	 * Backing list handed to ListViewPinyinAdapter; show_handler clears and refills this same
	 * instance so the adapter keeps its reference and only needs notifyDataSetChanged.
	 */
	private List<Map<String,Object>> listData = new ArrayList<Map<String, Object>>();
	private ListViewPinyinAdapter adapter = null;
	private Handler show_handler;
	private String names = null;
	private TextView doctor_patient_search_tv_title,textView2_zidingyi1;
	private EditText doctor_patient_search_search_edit;
	private ListView doctor_patient_search_listView_data_dic_diseases;
	private String titles = "";
	private LinearLayout linear;
	private LinearLayout linearlayout_search_list,layout_zidingyi1;
	/**
	 * Counts result messages accepted by show_handler; the header-hiding check runs only while it
	 * is still 0.
	 */
	private int k=0;
	/**
	 * Bumped on the UI thread by each loadData call; show_handler accepts only a message whose
	 * arg1 equals the current value.
	 */
	private int loadSeq = 0;
	private SharedPreferences spf;
	private DBManagerZiDingYi dbManagerZiDingYi;
	SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd    hh:mm:ss");  
	/**
	 * Formatted once when the activity instance is created, so every history insert made during
	 * this activity's life stores this same update_time.
	 */
	String date = sDateFormat.format(new Date());
	private SharedPreferences.Editor editor;
	private ImageView imageView1_searchbutton, imageView2_buttoncanl;
	 private SimpleAdapter simpleAdapter;
	 private TextView textView2_title;
	 /**
	  * History rows keyed brandSearchText (pinyin code) and brandName (name); it backs
	  * simpleAdapter and is written back to preferences as a JSON array after each main-diagnosis
	  * pick.
	  */
	 ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String,String>>();
	public static Integer request_code_pinyin = 101 ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_patient_search2);
		SysApplication.getInstance().addActivity(this);
		// The preferences file and the key read below share the name "data_dic_diseases".
		spf = getSharedPreferences("data_dic_diseases", MODE_PRIVATE);
		editor = spf.edit();
		dbManagerZiDingYi = new DBManagerZiDingYi(PinYinSearchActivity.this);
		// Reads the history the 主诊断 handlers write as a JSON array; the empty default makes the
		// JSONArray constructor throw, leaving simpleAdapter null.
		String stringdata = spf.getString("data_dic_diseases", "");
		Log.i("TAG", stringdata.toString());
		
		doctor_patient_search_listView_data_dic_diseases = (ListView) findViewById(R.id.doctor_patient_search_listView_data_dic_diseases);
		JSONArray data_dic_diseases1 = null;
		try {
			data_dic_diseases1 = new JSONArray(stringdata);
			for(int i=0;i<data_dic_diseases1.length();i++){
				JSONObject jsonobject = data_dic_diseases1.optJSONObject(i);
				HashMap<String, String> hashmap = new HashMap<String, String>();
				hashmap.put("brandSearchText", jsonobject.optString("brandSearchText"));
				hashmap.put("brandName", jsonobject.optString("brandName"));
				arraylist.add(hashmap);
			}
			// Maps brandSearchText to the searchText view and brandName to the brandName view of
			// each history row.
			simpleAdapter = new SimpleAdapter(this,
					arraylist,
					R.layout.main_item_three_line_row,
					new String[] { "brandSearchText", "brandName" },
					new int[] { R.id.searchText, R.id.brandName });
			
			// The adapter is attached only when history exists, but simpleAdapter is still built,
			// so the text watcher can filter it either way.
			if (data_dic_diseases1.length()>0) {
				doctor_patient_search_listView_data_dic_diseases.setAdapter(simpleAdapter);
				Log.i("TAG", "arraylist===="+arraylist.toString());
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		layout_zidingyi1 = (LinearLayout) findViewById(R.id.layout_zidingyi1);
		// The custom-entry row and the clear button stay hidden until text is typed.
		layout_zidingyi1.setVisibility(View.GONE);
		textView2_zidingyi1 = (TextView) findViewById(R.id.textView2_zidingyi1);
		imageView1_searchbutton = (ImageView) findViewById(R.id.imageView1_searchbutton);
		imageView2_buttoncanl = (ImageView) findViewById(R.id.imageView2_buttoncanl);
		imageView2_buttoncanl.setVisibility(View.GONE);
		textView2_title = (TextView) findViewById(R.id.textView2_title);
		// Tapping the title returns an empty result intent, the same as the return button and the
		// back key.
		textView2_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				setResult(CodeUtil.request_code_pinyin.intValue(), intent);
				finish();
				
			}
		});		
		
		linear = (LinearLayout) findViewById(R.id.linear);
		linearlayout_search_list = (LinearLayout) findViewById(R.id.linearlayout_search_list);
		// The extras are read here because initView builds the adapter with names before initData
		// reads them again.
		if (getIntent().getStringExtra("names") != null) {
			names = getIntent().getStringExtra("names");
		}

		if (getIntent().getStringExtra("titles") != null) {
			titles = getIntent().getStringExtra("titles");
		}
		initView();
		initData();
	}

	private void initView() {
		doctor_patient_search_return = (Button) findViewById(R.id.doctor_patient_search_return);
		doctor_patient_search_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				setResult(CodeUtil.request_code_pinyin.intValue(), intent);
				finish();

			}
		});
		doctor_patient_search_tv_title = (TextView) findViewById(R.id.doctor_patient_search_tv_title);
		doctor_patient_search_search_edit = (EditText) findViewById(R.id.doctor_patient_search_search_edit);

		// Emptying the edit fires onTextChanged, which hides this button again and reloads the
		// unfiltered list.
		imageView2_buttoncanl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				doctor_patient_search_search_edit.setText("");
				imageView2_buttoncanl.setVisibility(View.GONE);
			}
		});
		adapter = new ListViewPinyinAdapter(PinYinSearchActivity.this,listData, R.layout.listview_search_text, names);
		show_handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// Drops stale results: typing "g" then "ga" starts threads with seq 1 and 2; if
				// the seq 1 thread posts last, arg1 1 differs from loadSeq 2 and is ignored.
				if (msg.obj != null && msg.arg1 == loadSeq) {
					List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
					listData.clear();
					listData.addAll(list);
					// Only on the first result: hide the search header for short lists
					 if (k==0) {
						 // For example, 10 rows on a non-main-diagnosis screen hide the search bar
						 // and history list, while 17 rows keep them.
						 if (listData.size()<17&&!titles.equals("主诊断")) {
							 linear.setVisibility(View.GONE);
							 linearlayout_search_list.setVisibility(View.GONE);
						}
						
					}
					   k++;
					adapter.notifyDataSetChanged();
					
				}
			}
		};
		listView = (ListView) findViewById(R.id.doctor_patient_search_listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				TextView tv = (TextView) view.findViewById(R.id.textView1_listview_search_text);
				// The row's data comes from the tag on textView1_listview_search_text; a row
				// without a tag does nothing when tapped.
				Map<String, String> map = (Map<String, String>) tv.getTag();
				if (map != null) {
					Intent intent = new Intent();
					intent.putExtra("id", map.get("id"));
					// Later puts overwrite "name": a non-empty planname beats name, and for
					// radiotherapy or pathology-exam lists a non-empty names column beats both.
					if (map.get("name") != null && !"".equals(map.get("name"))) {
						intent.putExtra("name", map.get("name"));
					}
					if (map.get("planname") != null && !"".equals(map.get("planname"))) {
						intent.putExtra("name", map.get("planname"));
					}
					if (names.equals("data_dic_radiotherapies")
							| names.equals("data_dic_path_exams") && map.get("names") != null && !"".equals(map.get("names"))) {
						intent.putExtra("name", map.get("names"));
					}
					// Main-diagnosis picks are recorded twice: moved to the end of the in-memory
					// history and rewritten in the custom disease table.
					if (titles.equals("主诊断")) {
						String names = map.get("name");
						String pinycode = Pinycode.pinycode(map.get("name"));
						HashMap<String, String> hashMap = new HashMap<String,String>();
						hashMap.put("brandSearchText", pinycode);
						hashMap.put("brandName", names);
						removeFromHistory(names);
						arraylist.add(hashMap);
						ContentValues data_insert = new ContentValues();
						data_insert.put("names", "data_dic_diseases" );
						data_insert.put("name", names );
						data_insert.put("pinyincode", pinycode );
						data_insert.put("update_time", date.toString() );
						data_insert.put("id", "1" );
						data_insert.put("frequence", 1 );
						
						String sqll = "SELECT  * FROM tb_data_dic_diseases where name = ?";
						Log.e("TAG", sqll.toString());
						// If rows with this name already exist they are deleted first, so one row
						// per name remains, carrying the fresh update_time and a frequence of 1.
						if (dbManagerZiDingYi.selectusers(sqll, new String[] { names }, 
								"tb_data_dic_diseases").size()>0&&dbManagerZiDingYi.selectusers(sqll, new String[] { names }, 
										"tb_data_dic_diseases")!=null) {
							dbManagerZiDingYi.delete("tb_data_dic_diseases", "name=?", new String[]{names});
							long ll = dbManagerZiDingYi.insert(data_insert, "tb_data_dic_diseases");
							Log.i("TAG","=================="+ll);
						}else {
							long ll = dbManagerZiDingYi.insert(data_insert, "tb_data_dic_diseases");
							Log.i("TAG","===="+"ll==="+ll);
						}
						// Earlier entries with the same name are removed before appending, so
						// each name appears once in the history.
						editor.putString("data_dic_diseases", new JSONArray(arraylist).toString());
						editor.commit();
					}
					// The caller receives "id" and "name" extras under the result code from
					// CodeUtil.
					setResult(CodeUtil.request_code_pinyin.intValue(), intent);
					finish();
				}
			}
		});
		
		// The custom-entry row returns whatever was typed as "name" with no "id"; the pinyin code
		// is built from the trimmed text while the stored name keeps it untrimmed.
		textView2_zidingyi1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("name", textView2_zidingyi1.getText().toString());
				if (titles.equals("主诊断")) {
					String names = textView2_zidingyi1.getText().toString();
					String pinycode = Pinycode.pinycode(textView2_zidingyi1.getText().toString().trim());
					HashMap<String, String> hashMap  = new HashMap<String,String>();
					hashMap.put("brandSearchText", pinycode);
					hashMap.put("brandName", names);
					removeFromHistory(names);
					arraylist.add(hashMap);
					ContentValues data_insert = new ContentValues();
					data_insert.put("names", "data_dic_diseases" );
					data_insert.put("name", names );
					data_insert.put("pinyincode", pinycode );
					data_insert.put("update_time", date.toString() );
					data_insert.put("id", "1" );
					data_insert.put("frequence", 1 );
					
					String sqll = "SELECT  * FROM tb_data_dic_diseases where name = ?";
					Log.e("TAG", sqll.toString());
					if (dbManagerZiDingYi.selectusers(sqll, new String[] { names }, 
							"tb_data_dic_diseases").size()>0&&dbManagerZiDingYi.selectusers(sqll, new String[] { names }, 
									"tb_data_dic_diseases")!=null) {
						dbManagerZiDingYi.delete("tb_data_dic_diseases", "name=?", new String[]{names});
						long ll = dbManagerZiDingYi.insert(data_insert, "tb_data_dic_diseases");
						Log.i("TAG","=================="+ll);
					}else {
						long ll = dbManagerZiDingYi.insert(data_insert, "tb_data_dic_diseases");
						Log.i("TAG","===="+"ll==="+ll);
					}
					editor.putString("data_dic_diseases", new JSONArray(arraylist).toString());
					editor.commit();
				}
				setResult(CodeUtil.request_code_pinyin.intValue(), intent);
				finish();
			}
		});
		doctor_patient_search_close_img = (ImageView) findViewById(R.id.doctor_patient_search_close_img);
		// Re-runs the query with the current text.
		doctor_patient_search_close_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadData();
			}
		});
		
		doctor_patient_search_search_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});
		doctor_patient_search_search_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				
				Log.e("TAG", "charSequence==="+charSequence);
				// The custom-entry row mirrors the typed text so it can be returned as a free-form
				// entry.
				textView2_zidingyi1.setText(charSequence);
				imageView2_buttoncanl.setVisibility(View.VISIBLE);
				layout_zidingyi1.setVisibility(View.VISIBLE);
				if (simpleAdapter!=null) {
					// Narrows the history list with SimpleAdapter's own filter, in parallel with
					// the database query below.
					simpleAdapter.getFilter().filter(charSequence);
				}
				
				// Once the text is empty, the clear button and custom-entry row are hidden again.
				if ((doctor_patient_search_search_edit.getText().toString()==null)
						|doctor_patient_search_search_edit.getText().toString().equals("null")
						|"".equals(doctor_patient_search_search_edit.getText().toString())) {
					imageView2_buttoncanl.setVisibility(View.GONE);
					layout_zidingyi1.setVisibility(View.GONE);
				}
				// Threads may finish out of order; only the latest query's message fills the list.
				loadData();
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
	}

	private void initData() {

		String title = getIntent().getStringExtra("title");
		doctor_patient_search_tv_title.setText(title);
		if (getIntent().getStringExtra("titles") != null) {
			titles = getIntent().getStringExtra("titles");
		}
		textView2_title.setText(titles);
		doctor_patient_search_search_edit.setHint("请输入搜索内容");
		names = getIntent().getStringExtra("names");
		loadData();
	}

	private void loadData() {
		// The text is trimmed and captured as final so the worker thread sees the value from the
		// moment of the call.
		final String text = doctor_patient_search_search_edit.getText().toString().trim();
		// The sequence number is taken on the UI thread before the thread starts, so each call
		// gets a distinct, increasing value.
		final int seq = ++loadSeq;
		new Thread() {
			@Override
			public void run() {
				List<Map<String, Object>> list = null;
				Message message;
				String sql;
				MySQLiteDatabaseHelper dbOpenHelper = new MySQLiteDatabaseHelper();
				// The branch is chosen by the names extra; chemotherapies return distinct plan
				// names only, at most 50 when no text is given.
				if ("data_dic_chemotherapies".equals(names)) {
					if (StringUtils.isBlank(text)) {
						sql = "SELECT distinct(planname) from tb_data_dic_chemotherapies limit 0,50";
						Log.e("TAG", sql.toString());
						list = dbOpenHelper.selectData(sql, null);
					} else {
						sql = "SELECT  distinct(planname)  FROM tb_data_dic_chemotherapies where (planname like ?)";
						Log.e("TAG", sql.toString());
						list = dbOpenHelper.selectData(sql, new String[] { "%" + text + "%"});
					}
				} else if ("data_dic_radiotherapies".equals(names)) {
					if (StringUtils.isBlank(text)) {
						sql = "SELECT  names from tb_data_dic_radiotherapies";
						Log.e("TAG", sql.toString());
						list = dbOpenHelper.selectData(sql, null);
					} else {
						sql = "SELECT  names FROM tb_data_dic_radiotherapies where (names like ? or pinycode like ? )";
						Log.e("TAG", sql.toString());
						list = dbOpenHelper.selectData(sql, new String[] { "%" + text + "%", "%" + text + "%" });
					}
				} else if ("data_dic_path_exams".equals(names)) {
					if (StringUtils.isBlank(text)) {
						sql = "SELECT  names from tb_data_dic_path_exams";
						Log.e("TAG", sql.toString());
						list = dbOpenHelper.selectData(sql , null);
					} else {
						sql = "SELECT  names  FROM tb_data_dic_path_exams where (names like ? or pinycode like ? )";
						Log.e("TAG", sql.toString());
						list = dbOpenHelper.selectData(sql, new String[] { "%" + text + "%", "%" + text + "%" });
					}
				} else if ("data_dic_operations".equals(names)) {
					if (StringUtils.isBlank(text)) {
						sql = "SELECT  * FROM tb_operations  limit 0,50";
						Log.e("TAG", sql.toString());
						list = dbOpenHelper.selectData(sql, null);
					} else {
						// Operations match on name or pinyincode, with at most 50 rows when no
						// text is given.
						sql = "SELECT  * FROM tb_operations where  (name like ? or pinyincode like ? )";
						Log.e("TAG", sql.toString());
						list = dbOpenHelper.selectData(sql, new String[] { "%" + text + "%", "%" + text + "%" });
					}
				} else if ("data_dic_diseases".equals(names)) {
					if (StringUtils.isBlank(text)) {
						String sqll = "SELECT  * FROM tb_data_dic_diseases where names = ?  limit 0,50";
						Log.e("TAG", sqll.toString());
						list = dbManagerZiDingYi.selectusers(sqll, new String[] { names }, 
								"tb_data_dic_diseases");
						
					} else {
						// The same SQL and arguments run against both databases: sqll through
						// dbManagerZiDingYi, sql through the bundled helper.
						sql = "SELECT  * FROM tb_data_dic_diseases where names = ?  and (name like ? or pinyincode like ? )";
						String sqll = "SELECT  * FROM tb_data_dic_diseases where names = ?  and (name like ? or pinyincode like ? )";
						Log.e("TAG", sql.toString());
						// Custom entries first, then the bundled dictionary
						list  = dbManagerZiDingYi.selectusers(sqll, new String[] { names,"%"+text+"%", "%" + text + "%" }, 
								"tb_data_dic_diseases");
						list.addAll(dbOpenHelper.selectData(sql, new String[] { names,"%"+text+"%", "%" + text + "%" }));
						Log.i("TAG", list.toString());
						Log.i("TAG", "dbManagerZiDingYi.selectusers==="+dbManagerZiDingYi.selectusers(sqll, new String[] { names,"%"+text+"%", "%" + text + "%" }, 
								"tb_data_dic_diseases").toString());
						Log.i("TAG", "===========list==========="+list.toString());
					}
				} else if (StringUtils.isBlank(text)) {
					sql = "SELECT  * FROM " + "tb_blood" + " where names = ?  limit 0,50";
					Log.e("TAG", sql.toString());
					list = dbOpenHelper.selectData(sql, new String[] { names });
				} else {
					sql = "SELECT  * FROM " + "tb_blood" + " where names = ?  and (name like ? or pinyincode like ? )";
					Log.e("TAG", sql.toString());
					list = dbOpenHelper.selectData(sql, new String[] { names, "%" + text + "%",	"%" + text + "%" });
				}
				Log.e("TAG", list.toString());
				message = new Message();
				// The list rides in obj and the sequence number in arg1, which show_handler checks
				// before using the list.
				message.obj = list;
				message.arg1 = seq;
				show_handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * Removes every history entry whose brandName equals the given name; a null name removes
	 * nothing.
	 */
	private void removeFromHistory(String name) {
		// Walking backwards keeps indices valid after a removal: with three entries, removing
		// index 2 still leaves index 1 to be checked.
		for (int i = arraylist.size() - 1; i >= 0; i--) {
			if (name != null && name.equals(arraylist.get(i).get("brandName"))) {
				arraylist.remove(i);
			}
		}
	}
	/**
	 * 重写onKeyDown方法使按back键有效
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) is handled, returning an empty result;
		// held-key repeats fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			setResult(CodeUtil.request_code_pinyin.intValue(), intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
