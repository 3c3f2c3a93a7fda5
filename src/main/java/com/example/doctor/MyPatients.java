/*
 * Lists the doctor's patients in an expandable list, grouped by the first letter of each patient's
 * spell_code, with a search box that filters that list. getData runs on each resume: it fetches
 * the patient records on a background thread, tags each one with a "yy" key, and posts them to
 * handler as a message with what equal to 1. The handler then rebuilds the adapter on the UI
 * thread. The TextWatcher reuses the same message path with a filtered subset, so names, the last
 * fetched list, is shared between the fetch thread and the search box.
 */
package com.example.doctor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.example.doctor.addwork.adapter.ExpandableListViewAdapter;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.HttpUtil;
import com.example.doctor.util.JSONUtils;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyPatients extends BaseActivity{

	private ExpandableListView eListView;
	private TextView title_left;
	private TextView title_right;
	private EditText title_two_search;
	private Handler handler;
	/**
	 * Replaced as a whole by each fetch; every search filters from this list.
	 */
	private List<Map<String, Object>> names = new ArrayList<Map<String, Object>>();
	/**
	 * Holds the latest filtered subset and is rebuilt on every text change.
	 */
	private List<Map<String, Object>> sNames;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
   	    View view = inflater.inflate(R.layout.work_management_patientselect_main, null);
		setContentView(view);
		SysApplication.getInstance().addActivity(this);

		ExperienceView.init_exe(view, this, AppClient.doctor_name, AppClient.PASSWORD, AppClient.remember_token);
		initView();
		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});		
		
		// 1：按首字母（yy）分组显示给定的患者，每个患者一行显示姓名
		handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// The TreeMap keeps groups sorted by key, so yy values "z", "a", "l" give
					// groups a, l, z. Group titles and child lists both come from this map in key
					// order, so their positions line up.
					Map<String, List<HashMap<String, Object>>> letters = new TreeMap<String, List<HashMap<String, Object>>>();
					for (Map<String, Object> patient : (List<Map<String, Object>>) msg.obj) {
						// String concatenation turns a missing yy into the text "null", which
						// becomes its own group instead of throwing.
						String yy = "" + patient.get("yy");
						if (!letters.containsKey(yy)) {
							letters.put(yy, new ArrayList<HashMap<String, Object>>());
						}
						HashMap<String, Object> child = new HashMap<String, Object>();
						child.put("childtitle", patient.get("name"));
						letters.get(yy).add(child);
					}
					List<HashMap<String, Object>> groups = new ArrayList<HashMap<String, Object>>();
					for (String yy : letters.keySet()) {
						HashMap<String, Object> group = new HashMap<String, Object>();
						group.put("grouptitle", yy);
						groups.add(group);
					}
					eListView.setAdapter(new ExpandableListViewAdapter(MyPatients.this, groups,
							new ArrayList<List<HashMap<String, Object>>>(letters.values())));
					// Expands every group so all names show without tapping.
					for (int i = 0; i < groups.size(); i++) {
						eListView.expandGroup(i);
					}
				}
			}
		};
		title_two_search.addTextChangedListener(textWatcher);
		
		eListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Returning false leaves the click unhandled, so default handling proceeds.
				return false;
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching again on every resume refreshes the list whenever the screen returns to the
		// foreground.
		getData();
	}

	public void getData(){
		AppClient.remember_token_content(MyPatients.this,AppClient.remember_token);
		new Thread(){
			@Override
			public void run(){
				Map<String, String> map = new HashMap<String, String>();
				map.put("remember_token", AppClient.remember_token);
				// Field names JSONUtils.parserJSON reads from each record; only name and
				// spell_code are used in this class.
				String[] name = new String[]{"id","name","spell_code","mobile_phone",
						"gender","birthday","credential_type","credential_type_number",
						"birthplace","address","nationality","citizenship",
						"province","county","marriage","home_phone",
						"home_address","contact","contact_phone","home_postcode",
						"email","introduction","education","household",
						"occupation","orgnization","orgnization_address","insurance_type",
						"insurance_number","height","ABOblood_type","Rhblood_type",
						"family_medical_history","allergy_history","photo","username",
						"age","main_diagnose","diagnose_date","doctor_note",
						"relationship_status","follow_up"};
				try {
					String url = "https://service.example/trfriends.json";
					String result = HttpUtil.postRequest(url, map);
					// clear empties the list object that was last posted before the parser's
					// result replaces the reference.
					names.clear();
					names = JSONUtils.parserJSON(result, name);
					for (int i = 0; i < names.size(); i++) {
						Map<String, Object> mapName = names.get(i);
						String pyName = "" + mapName.get("spell_code");
						// An empty spell_code makes substring throw; the catch below then drops
						// the whole fetch and posts nothing. For example, spell_code "Zhang" gives
						// yy "z".
						String firstPy = pyName.substring(0,1).toLowerCase();
						mapName.put("yy", firstPy);
					}
					Message message = handler.obtainMessage();
					message.obj = names;
					message.what = 1;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void initView(){
		eListView = (ExpandableListView) findViewById(R.id.elist);
		title_left = (TextView) findViewById(R.id.work_management_patientselect_title_left);
		title_right = (TextView) findViewById(R.id.work_management_patientselect_title_right);
		title_two_search = (EditText) findViewById(R.id.work_management_patientselect_title_two_autoCompleteTextView1);
	}
	
	public void initData(){
	}
	
	public TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable editable) {
			String search = ""+title_two_search.getText();
			if(!"".equals(search)){
				String tName = search.substring(0, 1);				
				// A Chinese first character keeps patients whose name contains the whole query as
				// a substring, so a two-character query matches any name with those two characters
				// in that order.
				if(isChineseChar(tName)){
					sNames = new ArrayList<Map<String,Object>>();
					for (Map<String, Object> map : names) {
						String name = ""+map.get("name");
						if(name.indexOf(search) != -1){
							sNames.add(map);
						}
					}
					Message message = handler.obtainMessage();
					message.obj = sNames;
					message.what = 1;
					handler.sendMessage(message);
				}else {
					// Otherwise only the first character is compared exactly with yy. yy is
					// lowercase, so an uppercase letter matches nothing, and "zh" behaves like
					// "z".
					sNames = new ArrayList<Map<String,Object>>();
					for (Map<String, Object> map : names) {
						if(map.get("yy").equals(tName)){
							sNames.add(map);
						}
					}					
					Message message = handler.obtainMessage();
					message.obj = sNames;
					message.what = 1;
					handler.sendMessage(message);
				}
			}else {
				// An empty box shows the full fetched list again.
				Message message = handler.obtainMessage();
				message.obj = names;
				message.what = 1;
				handler.sendMessage(message);
			}
		}
	};
	/**
	 * 方法描述:判断是否中文
	 * @param str
	 * @return boolean 返回是否是中文
	 */
	public static boolean isChineseChar(String str) {  
        boolean temp = false;  
        Pattern p=Pattern.compile("[\u4e00-\u9fa5]");  
        Matcher m=p.matcher(str);  
        if(m.find()){  
            temp =  true;  
        }  
        return temp;  
    }  
}
