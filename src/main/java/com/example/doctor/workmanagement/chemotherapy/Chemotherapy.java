/*
 * Lets the user pick a chemotherapy plan (uid "1") or a medicine name (uid "2") from a searchable
 * list, and returns the choice through setResult before finishing. The list first shows up to ten
 * remembered picks read from SharedPreferences. The full list is fetched on a background thread
 * and, on the first text change after it arrives, replaces the picks as the source being searched.
 * Each text change filters that source into mapsSearch, which is also the adapter's backing list,
 * then posts to the handler so the list and the custom-name row update on the UI thread. Each pick
 * is moved to the front of a history kept per token.
 */
package com.example.doctor.workmanagement.chemotherapy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.doctor.AppClient;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.exit.SysApplication;
import com.example.doctor.workmanagement.daoimpl.WorkManagementDaoImpl;
import com.example.doctor.workmanagement.follow.AddFollow;
import com.jaldeno.doctor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Chemotherapy extends BaseActivity {
	
	// 页面顶部变量
	private TextView title_left;

	// 页面顶部值
	private EditText content_ed_remark;
	private ListView content_lv_content;
	private LinearLayout ll_custom;	
	private TextView custom_tv_tname;
	private ImageView imageView2_buttoncanl;
	private TextView chemotherapy_item_tv_result;

	// List数据
	private List<Map<String, Object>> mapsMedicine;
	/**
	 * Written by background threads and read on the UI thread by etChanged; it stays null until a
	 * load finishes.
	 */
	private List<Map<String, Object>> mapsChemotherapy;
	/**
	 * Cleared and refilled by every search rather than replaced, because the adapter is built on
	 * this same list and item clicks index it by position.
	 */
	private List<Map<String, Object>> mapsSearch = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> maps2 = new ArrayList<Map<String, Object>>();

	// 由别的页面传过来的变量
	private String uIdString;
	private String title_tv_rightString;
	private String title_tv_titleString;
	private String title_tv_leftString;
	private String title_ed_cedString;
	private String title_tv_remarkString;

	// adapter
	private ChemotherapyNameAdapter adapter;
	private ChemotherapyNameAdapter adapter1;
	private ChemotherapyNameAdapter adapter2;

	// maps
	private List<Map<String, Object>> maps;
	/**
	 * Takes whatever list the first what-1 message carries and stays the adapter's list from then
	 * on; later messages only call notifyDataSetChanged.
	 */
	private List<Map<String, Object>> maps1;

	// Handler
	private Handler handler;

	
	// DaoImpl
	private WorkManagementDaoImpl managementDaoImpl = new WorkManagementDaoImpl();

	// Boolean
	private boolean engilsh = false;

	// SharedPreferences
	SharedPreferences psearchChemotherapy;
	SharedPreferences psearchMedicine;
	
	/**
	 * Number of history slots read back, under the keys name0 to name9.
	 */
	int historyCount = 10;
	String[]  historyValues = new String[historyCount];

	boolean isSet = true;
	/**
	 * The first text change once the background load is done swaps maps from the history entries
	 * to the full list.
	 */
	boolean isFirstFindAll = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view=LayoutInflater.from(this).inflate(R.layout.chemotherapyname_item, null);
		setContentView(view);
		ExperienceView.init_exe(view, this, AppClient.doctor_name, AppClient.PASSWORD, AppClient.remember_token);
		SysApplication.getInstance().addActivity(this);
		// init must run before initData, because initData writes into the views that init looks
		// up.
		init();
		
		Intent intent = getIntent();

		initData(intent);
		
		createSharedPreferences();

		// Created before readData, which posts to it at once. A what-1 message binds or refreshes
		// the list; a what-2 message switches the header and shows or hides the custom-name row.
		handler = new Handler() {
			
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// The first message decides the adapter's list for good, so every later list
					// change has to happen inside that same list object.
					if (adapter == null) {
						maps1 = ((List<Map<String, Object>>) msg.obj);
						adapter = new ChemotherapyNameAdapter(Chemotherapy.this,
								maps1, uIdString, engilsh);
						content_lv_content.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					break;
				case 2:
					chemotherapy_item_tv_result.setText("搜索结果");
					String sName = (String) msg.obj;
					// Empty text hides the custom-name row and the clear button; any other text
					// offers it as a pick typed in by hand.
					if("".equals(sName)){
						ll_custom.setVisibility(View.GONE);
						imageView2_buttoncanl.setVisibility(View.GONE);
					}else{
						imageView2_buttoncanl.setVisibility(View.VISIBLE);
						ll_custom.setVisibility(View.VISIBLE);
						custom_tv_tname.setText(sName);
					}
					break;
				}
			
			}
		};
		
		
		/** 头部返回键 */
		title_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Cancelling returns uid "0" with an empty name instead of the uid that was passed
				// in.
				Intent intent = new Intent(Chemotherapy.this, AddFollow.class);
				intent.putExtra("uid", "0");
				intent.putExtra("name", "");
				setResult(CodeUtil.request_code_follow, intent);
				finish();
			}
		});
			
		/** EditText变化监听 */
		content_ed_remark.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Also fires for setText calls made in code, such as the clear button and item clicks,
			// so those refilter the list too.
			public void afterTextChanged(Editable s) {
				etChanged();

			}
		});
		
		// ContentView项选中监听
		content_lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// History entries carry only planname, so getString(null) gives "null" for
				// diseasename and the plain plan name is used; a full entry with diseasename "X"
				// gives "plan_X".
				if ("1".equals(uIdString)) {
					Map<String, Object> map = mapsSearch.get(position);
					String planname = getString(map.get("planname"));
					String diseasename = getString(map.get("diseasename"));
					if ("".equals(diseasename) || "null".equals(diseasename)
							|| diseasename == null) {
						content_ed_remark.setText(planname);
					}
					else {
						content_ed_remark.setText(planname + "_" + diseasename);
					}
				} else if ("2".equals(uIdString)) {
					Map<String, Object> map = mapsSearch.get(position);
					String medichinenamech = getString(map.get("medichinenamech"));
					content_ed_remark.setText(medichinenamech);
				}

				// The returned name is read back from the text field, so the caller and the
				// history both get exactly what was written above.
				String nameString = "" + content_ed_remark.getText();

				Intent intent = new Intent(Chemotherapy.this, AddFollow.class);
				intent.putExtra("uid", uIdString);
				intent.putExtra("name", nameString);
				setResult(CodeUtil.request_code_follow, intent);
				setSharedPreferencesData(nameString);

				finish();
			}
		});

		// These loads only store the full list; etChanged picks it up on the next text change.
		if ("1".equals(uIdString))
			getChemotherapy();
		else if ("2".equals(uIdString))
			getMedicine();
	
		
		// Depends on createSharedPreferences and on the handler, both set up above.
		readData();
		
		custom_tv_tname.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// Returns the typed text as-is, for a name that is not in the list.
				String nameString = "" + custom_tv_tname.getText();

				Intent intent = new Intent(Chemotherapy.this, AddFollow.class);
				intent.putExtra("uid", uIdString);
				intent.putExtra("name", nameString);
				setResult(CodeUtil.request_code_follow, intent);
				setSharedPreferencesData(nameString);

				finish();
			}
			
			
		});
		
		imageView2_buttoncanl.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				content_ed_remark.setText("");
			}
		});
		
	}
	
	private void init(){
		title_left = (TextView) findViewById(R.id.chemotherapy_item_title_left);
		
		content_ed_remark = (EditText) findViewById(R.id.chemotherapy_item_ed_remark);
		content_lv_content = (ListView) findViewById(R.id.chemotherapy_item_lv_content);
		ll_custom = (LinearLayout)findViewById(R.id.chemotherapy_item_lv_content_ll_custom);
		
		ll_custom.setVisibility(View.GONE);
		custom_tv_tname = (TextView) findViewById(R.id.chemotherapy_item_lv_content_custom_tv_tname);
		
		imageView2_buttoncanl = (ImageView) findViewById(R.id.chemotherapy_item_lv_imageView2_buttoncanl);
		imageView2_buttoncanl.setVisibility(View.GONE);
		
		chemotherapy_item_tv_result = (TextView) findViewById(R.id.chemotherapy_item_tv_result);
		chemotherapy_item_tv_result.setText("历史搜索");
	}
	

	private void initData(Intent intent) {
		Bundle bundle = intent.getExtras();

		try {
			// Missing extras throw here and are caught, which leaves these fields null and the
			// views unchanged; a null uid then matches neither "1" nor "2" further on.
			uIdString = bundle.getString("uid");

			title_tv_rightString = bundle.getString("tr");

			title_tv_titleString = bundle.getString("tt");
			title_tv_leftString = bundle.getString("tl");

			title_ed_cedString = bundle.getString("ced");

			title_left.setText(title_tv_leftString);
			content_ed_remark.setText(title_ed_cedString);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	public void onBackPressed() {

		Intent intent = new Intent(Chemotherapy.this, AddFollow.class);
		intent.putExtra("uid", "0");
		intent.putExtra("name", "");
		setResult(CodeUtil.request_code_follow, intent);
		super.onBackPressed();

	}

	// 获得化疗方案列表
	public void getChemotherapy() {
		new Thread() {
			public void run() {
				mapsChemotherapy = managementDaoImpl.getChemotherapys();
			}
		}.start();
	}
	
	// 获得药品名字列表
	public void getMedicine() {
		new Thread() {
			public void run() {
				mapsMedicine = managementDaoImpl.getMedicine();
			}
		}.start();
	}
	
	// 获得化疗方案列表
	public void getChemotherapyNoHistory() {
		// Used when there is no history: once loaded, the full list is filtered by the current
		// text on the UI thread, which owns the adapter's list.
		new Thread() {
			public void run() {
				mapsChemotherapy = managementDaoImpl.getChemotherapys();
				runOnUiThread(new Runnable() {
					public void run() {
						etChanged();
					}
				});
			}
		}.start();
	}

	// 获得药品名字列表
	public void getMedicineNoHistory() {
		new Thread() {
			public void run() {
				mapsMedicine = managementDaoImpl.getMedicine();
				runOnUiThread(new Runnable() {
					public void run() {
						etChanged();
					}
				});
			}
		}.start();
	}
	
	// 化疗方案搜索框
	public void searchChemotherapy(String sName) {

		// Clearing in place keeps the adapter's reference to mapsSearch valid.
		mapsSearch.clear();
		// Before any source exists, nothing is sent and the list keeps its previous rows.
		if (maps != null) {
			for (int j = 0; j < maps.size(); j++) {

				Map<String, Object> map2 = maps.get(j);

				String planname2 = getString(map2.get("planname"));
				String diseasename2 = getString(map2.get("diseasename"));

				// Plan name and disease name are joined with no separator, so a query can span
				// both; a missing disease name adds the text "null".
				String pd = planname2 + diseasename2;
				String lName = sName.toLowerCase();
				String uName = sName.toUpperCase();

				// The query is tried as typed, all lower case and all upper case: "ab" finds "xAB"
				// but not "Ab". An empty query matches every entry, because indexOf("") is 0.
				if (pd.indexOf(sName) != -1 || pd.indexOf(lName) != -1
						|| pd.indexOf(uName) != -1) {
					mapsSearch.add(map2);
				}

			}
			Message message = handler.obtainMessage();
			message.obj = mapsSearch;
			message.what = 1;
			handler.sendMessage(message);
		}
	}
	
	// 药品名字搜索框
	public void searchMedicine(String sName) {

		mapsSearch.clear();
		if (maps != null) {
			for (int j = 0; j < maps.size(); j++) {

				Map<String, Object> map2 = maps.get(j);

				// An empty query keeps every entry.
				if ("".equals(sName)) {
					mapsSearch.add(map2);
				} else {
					String py = getString(map2.get("medicinepinyincode"));
					String pd = getString(map2.get("medichinenamech"));

					String lName = sName.toLowerCase();
					String uName = sName.toUpperCase();

					if (pd.indexOf(sName) != -1 || pd.indexOf(lName) != -1
							|| pd.indexOf(uName) != -1
							|| py.indexOf(sName) != -1
							|| py.indexOf(lName) != -1
							|| py.indexOf(uName) != -1) {

						// Only a prefix match of the Chinese name or the pinyin code is kept: "ab"
						// keeps pinyin "abc" but drops "cab". A field shorter than the query stays
						// "" and never matches.
						int sNameLength = sName.length();
						String pyy = "";
						String pdd = "";
						if (py.length() >= sNameLength) {
							pyy = py.substring(0, sNameLength);
						}
						if (pd.length() >= sNameLength) {
							pdd = pd.substring(0, sNameLength);
						}

						if (pdd.equals(sName) || pdd.equals(lName)
								|| pdd.equals(uName) || pyy.equals(sName)
								|| pyy.equals(lName) || pyy.equals(uName))
							mapsSearch.add(map2);
					}
				}
			}
			Message message = handler.obtainMessage();
			message.obj = mapsSearch;
			message.what = 1;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Returns "" only for the string "null". A real null becomes "null" through concatenation, and
	 * anything else becomes its toString.
	 */
	public String getString(Object object) {

		String s = "";

		if (!"null".equals(object))
			s = s + object;

		return s;
	}


	// c创建字符存储
	public void createSharedPreferences() {
		// Both files are keyed by remember_token, so each token keeps its own history.
		psearchChemotherapy = getSharedPreferences("searchChemotherapy"+AppClient.remember_token, MODE_PRIVATE);
		psearchMedicine = getSharedPreferences("searchMedicine"+AppClient.remember_token, MODE_PRIVATE);

	}
	
	// 数据进去保存
	public void setSharedPreferencesData(String content) {
		SharedPreferences sp;
		// Any uid other than "1" uses the medicine history.
		if ("1".equals(uIdString)) {
			sp =  psearchChemotherapy;
		} else {
			sp =  psearchMedicine;
					}
		
		// Empty slots are skipped, so the list is the stored names in order with gaps closed.
		List<String> data = new ArrayList<String>();
		for (int i = 0; i < historyCount; i++) {
			String name = sp.getString("name" + i, "");
			if(!name.equals("")) data.add(name);
		}
		
		// A name already stored is moved to the front. With [A,B,C] and content C, stopInt is 2,
		// the shift gives [A,A,B], then slot 0 becomes C, giving [C,A,B]. Nothing is written when
		// it is already first.
		if (data.contains(content)) {
			String contentIndex0 = data.get(0);

			if (!contentIndex0.equals(content)) {	
				String stopName = "";
				int stopInt = 0;
				for (int j = 1; j < data.size(); j++) {
					stopName = data.get(j);
					if (content.equals(stopName)) {
						stopInt = j;
						break;
					}
				}
				for (int i = stopInt; i > 0; i--) {
					data.set(i, data.get(i - 1));
				}
				// After the break, stopName equals content, so slot 0 gets the chosen name.
				data.set(0, stopName);
				
				SharedPreferences.Editor editor = sp.edit();
				for (int i = 0; i < data.size(); i++) {
					editor.putString("name"+i, data.get(i));
				}
				editor.commit();
			}
		} else {
			EditorCreate(content, sp, data);
		}

	}
	
	/**
	 * Shifts every stored name down one slot and writes content at name0. With ten names already
	 * stored, the oldest goes to name10, outside the name0 to name9 range that is read back, so
	 * the visible history stays at ten.
	 */
	private void EditorCreate(String content, SharedPreferences sp,
			List<String> data) {
		SharedPreferences.Editor editor = sp.edit();
		for (int j = 1; j < data.size()+1; j++) {
			if(j==historyCount+1) break;
			editor.putString("name" + j, data.get(j - 1));
		}
		editor.putString("name" + 0, content);
		editor.commit();
	}
	
	private void FormatData(SharedPreferences sp,String content,int i,String name){
		String value = sp.getString(name, "");
		if ("".equals(value)) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(name, content);
			editor.commit();
			isSet = false;
		} else {
			if (i == historyCount - 1) {
				historyValues[0] = content;
				SharedPreferences.Editor editor = sp.edit();
				for (int j = 0; j < historyCount; j++) {
					editor.putString("name" + j, historyValues[j]);
				}
				editor.commit();
				return;
			}
			
			historyValues[i + 1] = sp.getString(name, "");
		}
	}
	
	private void readData(){
		String mapName = "";
		SharedPreferences sp ;
		if ("1".equals(uIdString)) {
			sp =  psearchChemotherapy;
			// History rows carry only this key, which is the key the adapter and the click handler
			// read for this uid.
			mapName = "planname";
		} else {
			sp =  psearchMedicine;
			mapName = "medichinenamech";
		}

		List<String> data = new ArrayList<String>();
		data.clear();
		for (int i = 0; i < historyCount; i++) {
			String name = sp.getString("name" + i, "");
			if(!name.equals("")) data.add(name);
		}
		
	
		if (data.size() > 0) {
			maps =  new ArrayList<Map<String, Object>>();
			for (int i = 0; i < data.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put(mapName, data.get(i));
				maps.add(map);
			}
			
			// An empty query matches every entry for either uid, so this copies all history into
			// mapsSearch and posts it first. The adapter is therefore built on mapsSearch, and the
			// following post of maps only refreshes it.
			searchChemotherapy("");
			Message message = handler.obtainMessage();
			message.obj = maps;
			message.what = 1;
			handler.sendMessage(message);
		} else {
			if ("1".equals(uIdString)) {
				// With no history, the full list is loaded and then filtered by etChanged on the
				// UI thread.
				getChemotherapyNoHistory();
			} else if ("2".equals(uIdString)) {
				getMedicineNoHistory();
			}
		}
	}
	
	private void etChanged() {

		if (isFirstFindAll && (mapsChemotherapy != null || mapsMedicine != null)) {
			isFirstFindAll = false;
			if ("1".equals(uIdString)) {
				// Both branches call searchChemotherapy("") first, which with an empty query
				// copies the whole new source into mapsSearch before the current text is applied.
				maps = mapsChemotherapy;
				searchChemotherapy("");
			} else if ("2".equals(uIdString)) {
				maps = mapsMedicine;
				searchChemotherapy("");
			}
		}
		
		// Runs from the TextWatcher and, on the UI thread, after the background loaders. UI
		// changes go through the handler.
		String sName = "" + content_ed_remark.getText();
		if ("1".equals(uIdString)) {
			searchChemotherapy(sName);
		} else if ("2".equals(uIdString)) {
			searchMedicine(sName);
		} 
		
		// Sent after the search message, so the header and the custom row change after the list
		// does.
		Message message = handler.obtainMessage();
		message.what = 2;
		message.obj = sName;
		handler.sendMessage(message);

	}
}
