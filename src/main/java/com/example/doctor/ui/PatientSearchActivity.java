/*
 * Patient search screen that loads the patient list on a worker thread and turns it into a
 * filterable list of spell-code and name rows. The handler built in initView receives the list,
 * fills names, arraylist and listData, and installs the adapter and click listener. Typing filters
 * the adapter's rows. Tapping a row finds the patient by name and opens the electronic health
 * record with that patient read from the local DAO. A search button swaps two panels, and back
 * swaps them back before leaving.
 */
package com.example.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.doctor.ElectronicHealthRecordActivity;
import com.example.doctor.bean.MyPatientsListBean;
import com.example.doctor.bean.PatientBean;
import com.example.doctor.localization.dao.impl.PatientDaoImpl;
import com.example.doctor.service.ImportDataService;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PatientSearchActivity extends BaseActivity  {

	private EditText editText1_doctor;
	private ListView listView1_doctor;

	private SimpleAdapter simpleAdapter;
	private LinearLayout doctor_patient_search_fl;
	private RelativeLayout doctor_patient_search_ll;
	private Button doctor_patient_search_ll_search;
	private LinearLayout doctor_patient_search_return;
	private Handler show_handler;
	private ImageView textView2_delete;
	private TextView textViewSearche;
	/**
	 * names and listData come from the same list, so index i in each refers to the same patient.
	 */
	private String[] names;
	private List<MyPatientsListBean> listData = null;
	/**
	 * One map per patient with keys brandSearchText (spell code) and brandName (name), bound to
	 * the row layout by the SimpleAdapter.
	 */
	ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_patient_search);
		SysApplication.getInstance().addActivity(this);
		findViewById(R.id.doctorpatientinfoTextView_search_return).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		// When the screen is started with extras, the textViewSearche label is made visible.
		if (getIntent().getExtras() != null) {
			getIntent().getExtras().getInt("ids");
			textViewSearche = (TextView) findViewById(R.id.textViewSearche);
			textViewSearche.setVisibility(View.VISIBLE);
		}
		listView1_doctor = (ListView) findViewById(R.id.listView1_doctor);
		editText1_doctor = (EditText) findViewById(R.id.editText1_doctor);
		editText1_doctor.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {
				// the adapter exists only once the patient list has been loaded
				if (simpleAdapter != null) {
					simpleAdapter.getFilter().filter(arg0);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
										  int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		textView2_delete = (ImageView) findViewById(R.id.textView2_delete);
		textView2_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				editText1_doctor.setText("");
			}
		});
		initView();
		initData();
	}
	private void initView(){
		doctor_patient_search_ll = (RelativeLayout)findViewById(R.id.doctor_patient_search_ll);
		// The screen starts with the fl panel showing and the ll panel hidden; the search button
		// swaps them and onBackPressed swaps them back.
		doctor_patient_search_ll.setVisibility(View.GONE);
		doctor_patient_search_fl =(LinearLayout)findViewById(R.id.doctor_patient_search_fl);
		doctor_patient_search_fl.setVisibility(View.VISIBLE);
		//搜索按钮
		doctor_patient_search_ll_search=(Button)findViewById(R.id.doctor_patient_bt_search);
		doctor_patient_search_ll_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doctor_patient_search_fl.setVisibility(View.GONE);
				doctor_patient_search_ll.setVisibility(View.VISIBLE);
			}
		});
		//返回按钮
		doctor_patient_search_return=(LinearLayout)findViewById(R.id.doctor_patient_search_return_back);
		doctor_patient_search_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		  // Created on the main thread before initData starts the loader thread, so the list is
		  // handled on the UI thread.
		  show_handler = new Handler(){
			 @SuppressWarnings({ "unchecked", "unused" })
			 @Override
			 public void handleMessage(Message msg) {
				 @SuppressWarnings("unchecked")
				 List<MyPatientsListBean> list = (List<MyPatientsListBean>) msg.obj;
				 // A null list leaves simpleAdapter null, so the text watcher keeps skipping
				 // filtering.
				 if(list == null){
					return;
				 }
				 names = new String[list.size()];
		        for (int i=0; i < list.size(); i++) {
		        	names[i] = list.get(i).getName();

					HashMap<String, String> item = new HashMap<String, String>();
					item.put("brandSearchText", list.get(i).getSpell_code());
					item.put("brandName", list.get(i).getName());
					arraylist.add(item);
				 }
		       SimpleAdapter notes = new SimpleAdapter(PatientSearchActivity.this,
								arraylist, R.layout.main_item_three_line_row,
								new String[] { "brandSearchText",
								"brandName" },
					new int[] { R.id.searchText, R.id.brandName });
			   simpleAdapter =notes;
				 listView1_doctor.setAdapter(simpleAdapter);
				 listView1_doctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
											int arg2, long arg3) {
						// Filtering changes row positions, so the tapped patient is found by
						// matching its displayed name against names; with duplicate names, the
						// first match wins.
						TextView nameTextView = (TextView)view.findViewById(R.id.brandName);
						String name = nameTextView.getText().toString();
						editText1_doctor.setText(name);
						for (int i = 0; i < names.length; i++) {
							if (name.equals(names[i])) {
								//跳转到电子病历页面内.
								PatientBean patientBean = new PatientBean();
								MyPatientsListBean  myPatientsListBean = listData.get(i);
								patientBean.setId(myPatientsListBean.getId());
								patientBean.setName(myPatientsListBean.getName());
								Intent intent = new Intent(view.getContext(), ElectronicHealthRecordActivity.class);
								// The record screen receives the patient read from the local DAO
								// by id, not the partly filled PatientBean.
								intent.putExtra("Patient", PatientDaoImpl.getInstance(view.getContext()).readPatientById(patientBean.getId()));
								view.getContext().startActivity(intent);
								// Clearing the text also clears the filter through the text
								// watcher.
								editText1_doctor.setText("");
								break;
							}
						}
					}
				 });
				 // listData is assigned before any row can be tapped, so the listener's lookup by
				 // index sees the loaded list.
				 listData = list;

				 Log.e("names", names.toString());
			 }
		 };

	}
	@Override
	public void onBackPressed() {
		// Back first closes the search panel if it is open, and only finishes the activity when it
		// is already closed.
		if(doctor_patient_search_ll.getVisibility() == View.VISIBLE){
			doctor_patient_search_fl.setVisibility(View.VISIBLE);
			doctor_patient_search_ll.setVisibility(View.GONE);
		}else{
			super.onBackPressed();
		}
	}
	private void initData(){
		new Thread(){
			@Override
			public void run() {
				// The list is loaded on this worker thread and handed to show_handler through the
				// Message's obj.
				List<MyPatientsListBean> list = ImportDataService.listPatientBean();
				Message message = new Message();
				message.obj = list;
				show_handler.sendMessage(message);
			}
		}.start();
	}
}
