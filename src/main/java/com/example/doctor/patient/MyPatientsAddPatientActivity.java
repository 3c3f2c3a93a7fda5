/*
 * Android screen where a doctor invites a new patient by entering a name and a mobile number, with
 * an optional diagnosis date chosen from a wheel picker. onCreate inflates the layout, sets up the
 * experience view, registers the activity with SysApplication and wires the return, date and add
 * buttons. The add button runs a chain of checks (experience mode, network, phone present, phone
 * format, name present) and only then calls add(), which posts the form and reports success back
 * to the caller through the result code. Destroying the screen always broadcasts "get_group", so
 * listeners are notified even when nothing was added.
 */
package com.example.doctor.patient;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.doctor.AddFollowContent;
import com.example.doctor.AppClient;
import com.example.doctor.DoctorPatientsActivity;
import com.example.doctor.UmengCustomEvent;
import com.example.doctor.bean.NewPatientBean;
import com.example.doctor.dao.FollowDao;
import com.example.doctor.dao.impl.FollowDaoImpl;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.register.MobilePhone;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.HttpUtil;
import com.example.doctor.util.JSONUtils;
import com.example.doctor.util.NetWorkUtils;
import com.example.doctor.util.exit.SysApplication;
import com.example.doctor.widget.DiagDatePicker;
import com.jaldeno.doctor.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPatientsAddPatientActivity extends BaseActivity implements View.OnClickListener{
	EditText pName, pPhone, pDiagdate, pMaindiag; // 基本信息
	EditText pFollowupTime1, pFollowupTime2, pFollowupTime3; // 随访计划
	// 随访日期
	
	String patient_id,followup_begintime;// 随访起始日期

	// 随访项目
	HashMap<String, String> ma = new HashMap<String, String>();
	private List<Map<String, String>> list_maps = new ArrayList<Map<String, String>>();
	AutoCompleteTextView[] autoconmpleteList;
	NewPatientBean patient = new NewPatientBean();
	
	/**
	 * Filled only by a successful add(), holding the "id" and "name" fields of the "patient"
	 * object inside the server's "data" payload.
	 */
	private Map<String, Object> patientmap;// 当新建病人成功之后，存放返回的病人的内容

	private Map<String, ArrayList<String>> jibingkuMap = new HashMap<String, ArrayList<String>>();
	private List<String> list = new ArrayList<String>();
	private FollowDao followDao=new FollowDaoImpl();

	private ProgressDialog dialog;
	private Handler handler;
	
	String[] followups = null;
	String[] followupitems = null;
	String[] followupItems;
	NetWorkUtils netWorkUtils = new NetWorkUtils();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View viewvv = LayoutInflater.from(this).inflate(R.layout.activity_mypatients_add_patient, null);
		setContentView(viewvv);
		ExperienceView.init_exe(viewvv, this,AppClient.doctor_name,  AppClient.PASSWORD,AppClient.remember_token);

		SysApplication.getInstance().addActivity(this); // 在销毁的ACTIVITY中添加进list
		findViewById(R.id.mypatientsAddPatientReturnTextView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish(); // 销毁当前activity
			}
		});

		// The token starts as the static value from DoctorPatientsActivity, and add() replaces it
		// with what AppClient.remember_token_content returns before sending.
		patient.setRememberToken(DoctorPatientsActivity.rememberToken);

		pName = (EditText) findViewById(R.id.mypatientsAddPatientEditText1);
		pPhone = (EditText) findViewById(R.id.mypatientsAddPatientEditText2);
		pDiagdate = (EditText) findViewById(R.id.mypatientsAddPatientEditText4);
		pDiagdate.setOnClickListener(new DiagdateEditTextListener());
		initView();
		Button returnButton = (Button) findViewById(R.id.mypatientsAddPatientReturnButton);// 返回
		returnButton.setOnClickListener(new ReturnButtonListener());
		Button addButton = (Button) findViewById(R.id.mypatientsAddPatientAddButton);// 添加
		addButton.setOnClickListener(new AddButtonListener());
	}
	
	private void initView() {
	}
	
	
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(MyPatientsAddPatientActivity.this, AddFollowContent.class); 
		
		switch(v.getId()){
		
		}
		
	}
	
	class DiagdateEditTextListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// A new picker dialog is built on every tap, and its confirm button is wired after
			// show() so that findViewById can reach the dialog's view.
			final DiagDatePicker dateDialog = new DiagDatePicker(MyPatientsAddPatientActivity.this);
			dateDialog.show();
			Button confirmButton = (Button)dateDialog.findViewById(R.id.wheelviewDiagDateConfirmButton);
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String date = null;
					String month, day;
					// Single-digit parts get a leading zero, so month "3" becomes "03" and day
					// "12" stays "12", and the field reads year-03-12.
					if(dateDialog.getMonth().length()>1)
						 month = ""+dateDialog.getMonth();
					else month = "0"+dateDialog.getMonth();
					
					if(dateDialog.getDay().length()>1)
						 day = ""+dateDialog.getDay();
					else day = "0"+dateDialog.getDay();
					
					date = dateDialog.getYear()+"-"+month+"-"+day;
					pDiagdate.setText(date);
					dateDialog.dismiss();
				}
			});
		}
	}
	
	class ReturnButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}
	
	class AddButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(MyPatientsAddPatientActivity.this, UmengCustomEvent.invite_patient);// 统计 邀请患者
			
				// In experience mode the press only shows the experience view, and none of the
				// checks or the network call below run.
				if(AppClient.isExcMode){
					ExperienceView.init_isexpmode(MyPatientsAddPatientActivity.this);
				}else{
					
			// Checks run in this order and stop at the first failure with a toast: network, phone
			// present, phone format on the trimmed text, then name present.
			if(netWorkUtils.isNetworkConnected(MyPatientsAddPatientActivity.this)){
				if(pPhone.getText().toString()!=null&&!"".equals(pPhone.getText().toString())){
					if(MobilePhone.isMobileNO(pPhone.getText().toString().trim())){
					
						// The name is tested untrimmed here, so a name made only of spaces passes
						// this check.
						if(pName.getText().toString()!=null&&!"".equals(pName.getText().toString())){
				
					// The result code is set and the screen closed only when add() returns true;
					// on failure the user stays on the form.
					if(add()){
						MyPatientsAddPatientActivity.this.setResult(
								CodeUtil.request_code_addpatient_ok);
						onBackPressed();
							
					}
						}else{
							Toast.makeText(MyPatientsAddPatientActivity.this, "请输入患者姓名", Toast.LENGTH_SHORT).show();
						}
				}else{
					showToast("请输入正确的手机号码");
				}
				}else{
					Toast.makeText(MyPatientsAddPatientActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
				}
					
				}else{
			 Toast.makeText(MyPatientsAddPatientActivity.this, "网络未连接", Toast.LENGTH_SHORT).show();		
				}
				
				}
		}
	}

	// 验证添加的数据是否符合要求
	private boolean validate() {
		// Copies the trimmed name and phone into the patient bean and sets its follow-up items
		// from the string form of list, returning true only when both name and phone are
		// non-empty.
		boolean sign = false;
		patient.setPatientName(pName.getText().toString().trim());
		if(!patient.getPatientName().equals("")){
			patient.setPatientPhone(pPhone.getText().toString().trim());
			if(!patient.getPatientPhone().equals("")){
				JSONArray followupItems2=new JSONArray();
				followupItems2.put(followupItems[0]);
				followupItems2.put(followupItems[1]);
				
				Log.i("TAG", "list==="+list.toString());
				patient.setPatientFollowupItems(list.toString());
				sign = true;
			}
		}
		
		return sign;
	}

		/**
		 * Builds the request from the live field values, refreshing the token first, and returns
		 * true only when the server's JSON reply has "success" true.
		 */
		private boolean add() {
			boolean result = true;
			try {
				String rememberToken =AppClient.remember_token_content( this, patient.getRememberToken());
				patient.setRememberToken(rememberToken);
				Map<String, String> map = new HashMap<String, String>();
				map.put("remember_token", patient.getRememberToken());
				// The name is sent as typed, while the phone is trimmed to match the format check
				// done before.
				map.put("patname", pName.getText().toString());
				map.put("mbnum", pPhone.getText().toString().trim());
				// Follow-ups are always sent as an empty JSON array.
				map.put("followups", "[]");
				
				String PATH = "https://service.example/addpat.json";
				Log.i("TAG", "map.toString()========"+map.toString());
				String resultString = HttpUtil.postRequest(PATH, map);// 返回的信息
				Log.i("TAG", "resultString=================="+resultString);
				// The reply string is parsed again for each field read, so a reply that is not
				// JSON throws here and ends in the catch.
				if(new JSONObject(resultString).getBoolean("success")){
					String object3 = new JSONObject(resultString).getString("data");
					patientmap = JSONUtils.parserJSONObject(object3, "patient", new String[]{"id","name"});
					Toast.makeText(this, "邀请成功", Toast.LENGTH_SHORT).show();
					return result;
				}else{
					// optString yields an empty string when "data" is missing, so the toast may
					// show no text.
					String dataName = new JSONObject(resultString).optString("data");
					Toast.makeText(this, dataName, Toast.LENGTH_SHORT).show();
				}	
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
			return false;
		}
		
	   /**
	    * 验证手机号码
	    * @param mobiles
	    * @return
	    */
		public static boolean isMobileNum(String mobiles) {
			Pattern p = Pattern.compile("^((13[0-9])|(15[^4,//D])|(18[0,5-9]))//d{8}");
			Matcher m = p.matcher(mobiles);
			return true;
		}
		
		/**
		 * 准确验证E-mail邮箱地址
		 * 只验证编写正确的Email地址，并没有验证 Email地址是否有真实存在
		 * @param email
		 * @return
		 */
		public static boolean isEmail(String email) {
			// matches() needs the whole input to fit the pattern, not just a part of it.
			String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)";
			Pattern p = Pattern.compile(str);
			Matcher m = p.matcher(email);
			return m.matches();
		}
		
		@Override
	    protected void onDestroy() {
	        super.onDestroy();
	        // Sent every time the activity is destroyed, whether or not a patient was added.
	        Intent intent = new Intent ("get_group");
	        sendBroadcast(intent);
	    }
		
		
	    @Override
		protected void onResume() {
			super.onResume();
			// Paired with MobclickAgent.onPause so the analytics library can time how long this
			// screen is visible.
			MobclickAgent.onResume(this);
		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
}
