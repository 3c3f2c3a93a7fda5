/*
 * Runs the doctor login screen. It fills the fields from the "users" preferences when the remember
 * flag is set and tries a saved-credential login when "AUTO_Login" is set and the network is up.
 * It also fetches doctor info with the current AppClient token into DoctorGeter. The login button
 * calls validate() and then login(). validate() fills the username and password fields that
 * login() posts. On success login() copies the token and doctor data into AppClient and the
 * preferences. The listener then saves the checkbox choices and opens either the change-password
 * screen or the patient list, depending on firstLogin.
 */
package com.example.doctor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.asynchttp.HttpUtil;
import com.example.asynchttp.TextListener;
import com.example.doctor.app.Doctor;
import com.example.doctor.app.DoctorGeter;
import com.example.doctor.app.JsonUtil;
import com.example.doctor.db.CopyDB;
import com.example.doctor.register.DoctorResettingPasswordActivity;
import com.example.doctor.service.ImportDataService;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.MyToast;
import com.example.doctor.util.NetWorkUtils;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DoctorLoginActivity extends BaseActivity {
EditText uName,uPass;
boolean firstLogin;
private ProgressDialog dialog;
private String username,password;
private String is_auth="";
String doctor_name=null;
String doctor_mobile=null;
SharedPreferences sp;
SharedPreferences.Editor ed;
private Handler handler;
private Map<String ,Boolean> map = new HashMap<String ,Boolean>();
NetWorkUtils uitls=new NetWorkUtils();
private String rememberToken;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.activity_doctor_login, null);
		setContentView(view);
		SysApplication.getInstance().addActivity(this);//添加界面activit
		 getWindow().setSoftInputMode( 
				 WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
		// The "users" preferences file is shared with DoctorLoginChangepasswordActivity, which
		// writes the same "AUTO_Login", "username" and "password" keys.
		sp=getSharedPreferences("users", MODE_PRIVATE); 
		ed = sp.edit();
		new CopyDB(this);
		
		handler=new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
        Log.i("TAG",sp.getBoolean("AUTO_Login", false)+"");
		// 获取用户名,密码
		uName = (EditText) findViewById(R.id.doctorLoginNameEditText);
		uPass = (EditText) findViewById(R.id.doctorLoginPasswordEditText);
		
		// "flag" is the remember-credentials checkbox state, saved by the login listener on each
		// successful manual login.
		boolean checked = sp.getBoolean("flag", false);
		if(checked){
			uName.setText(sp.getString("username", ""));
			uPass.setText(sp.getString("password", ""));
			CheckBox checkBox=(CheckBox) findViewById(R.id.doctorLoginLoginflag);
			checkBox.setChecked(true);
		}
		
		uName.requestFocus();
		// 返回
		TextView returnButton = (TextView) findViewById(R.id.text_doctor_login_back);
		returnButton.setOnClickListener(new ReturnButtonListener());
		//登录
		Button loginButton = (Button) findViewById(R.id.doctorLoginLoginButton);
		loginButton.setOnClickListener(new LoginButtonListener());
		
		//注册
		Button doctorLoginRegestButton = (Button) findViewById(R.id.doctorLoginRegestButton);
		doctorLoginRegestButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(DoctorLoginActivity.this,DoctorRegisterActivity.class);
				startActivity(intent);
			}
		});
			
		// onCreate keeps running after autoLogin() calls finish(), so the forget-password wiring
		// and networkDoctorInfo() below still run.
		boolean auto=sp.getBoolean("AUTO_Login", false);
		if (auto) {
			NetWorkUtils netUtils =new NetWorkUtils();
			if(netUtils.isNetworkConnected(this)){
				autoLogin();
			}else{
				Toast.makeText(DoctorLoginActivity.this, "网络未连接", Toast.LENGTH_SHORT).show();
			}	
		}
		//忘记密码
		TextView forgetPassword=(TextView) findViewById(R.id.doctorLoginForgetPasswordTextView);
		forgetPassword.setClickable(true);
		forgetPassword.setFocusable(true);
		forgetPassword.setOnClickListener(new ForgetPasswordListener());
		networkDoctorInfo();
	}

	private void networkDoctorInfo() {
		// Uses whatever AppClient.remember_token holds when onCreate runs. login() only updates it
		// later, so this request carries the token from before this screen's login.
		String url = "https://api.example/doctor_info.json?remember_token="+AppClient.remember_token;
		HttpUtil.get(this, url,new TextListener(this) {
			@Override
			public void onSuccess(String responseString) {
				// A parse error or missing key is swallowed, and DoctorGeter keeps its previous
				// value. A false "success" is ignored the same way.
				try {
					JSONObject jsonObject=new JSONObject(responseString);
					if(jsonObject.getBoolean("success")){
						Doctor doctor=JsonUtil.fromJson(jsonObject.getString("doctor"), Doctor.class);
						DoctorGeter.set(doctor);
					}
				} catch (Exception e) {
				}
			
			}
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Repeats the prefill on every start, so returning to this screen reloads the saved
		// username and password over anything typed.
		if(sp.getBoolean("flag", false)){
			uName.setText(sp.getString("username", ""));
			uPass.setText(sp.getString("password", ""));
			CheckBox checkBox=(CheckBox) findViewById(R.id.doctorLoginLoginflag);
			checkBox.setChecked(true);
		}
	}


	/**
	 * Trims both inputs and stores them in the username and password fields that login() reads, so
	 * validate() must run first. The checks run in order and stop at the first empty value; for
	 * example, a name of "  " trims to "" and shows only the username toast.
	 */
	private boolean validate() {
		username = uName.getText().toString().trim();
		if (username.equals("")) {
			MyToast.initToastYongHu(this);	
			return false;
		}
		password = uPass.getText().toString().trim();
		if (password.equals("")) {
			MyToast.initToastMiMa(this);	
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @param username
	 * @param password
	 * @return JSONObject 查询得到的json对象
	 * @throws Exception
	 */
	private JSONObject query(String username, String password)
			throws Exception {

		// Posts the credentials as form fields "username" and "password" and parses the reply.
		// Request or JSON errors propagate to login()'s catch.
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("password", password);
		String url = "https://api.example/doctor_login.json";
		return new JSONObject(com.example.doctor.util.HttpUtil.postRequest(url, map));
	}

	/**
	 * Returns true only when the reply's "success" is true and every required key ("first_login",
	 * "data", "doctor_id", "remember_token", the doctor's "name" and "hospital_id") is present. A
	 * missing key throws and ends in the catch.
	 */
	private boolean login() {
		handler.sendEmptyMessage(1);
		try {
			JSONObject jsonobj = query(username, password);
			if(jsonobj.getBoolean("success")) {
				firstLogin=jsonobj.getBoolean("first_login");//false 不是第一次登录
				firstLogin=false;
				JSONObject data=jsonobj.getJSONObject("data");
					AppClient.doctor_id=data.getString("doctor_id");
				this.rememberToken=data.getString("remember_token");
				// The same token is written under both "remembertoken" here and "rememberToken"
				// below, so readers of either key see it.
				ed.putString("remembertoken", rememberToken);
				ed.commit();
				// If "data" has no "doctor" object, optJSONObject returns null and this
				// dereference throws into the catch, which reports a failed login.
				doctor_name=data.optJSONObject("doctor").optString("name");
				AppContext.doctor_name=doctor_name;
				doctor_mobile=data.optJSONObject("doctor").optString("mobile_phone");				
					JSONObject  jsonObject = data.getJSONObject("doctor");

				// is_auth changes only when the key is present and not JSON null. Otherwise it
				// keeps its earlier value, initially "".
				if(!jsonObject.isNull("is_auth")){
										 is_auth=jsonObject.optString("is_auth");
						AppClient.is_auth=is_auth;
				}
				
				String namesString = jsonObject.getString("name");
				AppClient.doctor_name = namesString;
				ed.putString("names", namesString);
				ed.putString("hospital_id", jsonObject.getString("hospital_id"));
				ed.putString("rememberToken", rememberToken);
				ed.commit();
				AppClient.remember_token=rememberToken;
					
				// Stores the untrimmed field text, unlike the trimmed username and password used
				// for the request.
				AppClient.USERNAME=uName.getText().toString();
				AppClient.PASSWORD=uPass.getText().toString();
				// Exact, case-sensitive comparison with AppClient.test_doctor_name.
				if(AppClient.test_doctor_name.equals(AppClient.USERNAME)){
					AppClient.isExcMode=true;
				}else{
					AppClient.isExcMode=false;
				}

				ImportDataService.loadHospitals();
				
				return true;
			}else {
				handler.sendEmptyMessage(2);
				MyToast.initToastYongHuMiMa(this);	
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(DoctorLoginActivity.this, "登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}

		return false;
	}
	/**
	 * Uses the saved username and password instead of the fields, and skips the request if either
	 * is empty. It returns true whenever both were present, even when login() failed.
	 */
	private boolean autoLogin() {
		username=sp.getString("username", "");
		if(!username.equals("")){
			password=sp.getString("password", "");
			if(!password.equals("")){
				boolean b=login();
				if(b){//登录成功
					if(firstLogin){
						Intent intent = new Intent(DoctorLoginActivity.this,DoctorLoginChangepasswordActivity.class);
						intent.putExtra("remembertoken", rememberToken);
						startActivity(intent);
						finish();
					}else {
						Log.i("TAG", is_auth);
						Intent intent = new Intent(DoctorLoginActivity.this,DoctorPatientsActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 在Stack中寻找该activity，将它移到栈顶
						intent.putExtra("remembertoken", rememberToken);
						startActivity(intent);
						finish();
						handler.sendEmptyMessage(2);
					}
				}
				return true;

			}
			
		}
		return false;
	}

	@Override
	protected void onDestroy() {
	handler.sendEmptyMessage(2);
	super.onDestroy();
	
	}

	@Override
	public void onBackPressed() {
		// Opens the guide screen, then the default back handling finishes this activity.
		Intent intent = new Intent(this, LoginDoctorGuideActivity.class);

		startActivity(intent);
		super.onBackPressed();
	}
	
	/**
	 * 忘记密码按钮处理事件
	 */
	class ForgetPasswordListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(DoctorLoginActivity.this,DoctorResettingPasswordActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * 返回按钮医院到docterGuide
	 */
	class ReturnButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent i = new Intent(DoctorLoginActivity.this, LoginDoctorGuideActivity.class);
			startActivity(i);
			finish();
		}

	}

	/**
	 * 登录按钮处理事件
	 */
	class LoginButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Connectivity is checked before validation. When offline, only the "network not
			// connected" toast appears and nothing is sent.
			if(uitls.isNetworkConnected(DoctorLoginActivity.this)){
				if (validate()&&login()) {
					if(firstLogin){
						// doctorLoginLoginCheckBox drives "AUTO_Login" and doctorLoginLoginflag
						// drives "flag". Both are saved together with the credentials and the
						// doctor fields that login() set.
						CheckBox checkBox=(CheckBox) findViewById(R.id.doctorLoginLoginCheckBox);
						CheckBox checkBoxFlag=(CheckBox) findViewById(R.id.doctorLoginLoginflag);
						Boolean flag = checkBoxFlag.isChecked();
						Boolean b = checkBox.isChecked();
						ed.putBoolean("AUTO_Login", b);
						ed.putString("username", username);
						ed.putString("password", password);
						ed.putString("remembertoken", rememberToken);
						ed.putString("doctor_name", doctor_name);
						ed.putString("doctor_mobile", doctor_mobile);
						ed.putBoolean("flag", flag);
						ed.putString("is_auth", is_auth);
						ed.commit();
						// Unlike the patient-list branch, this screen also receives username,
						// doctor_name and doctor_mobile; the next screen reads "username" from its
						// extras.
						Intent intent = new Intent(DoctorLoginActivity.this,DoctorLoginChangepasswordActivity.class);
						intent.putExtra("username", username);
						intent.putExtra("remembertoken", rememberToken);
						intent.putExtra("doctor_name", doctor_name);
						intent.putExtra("doctor_mobile", doctor_mobile);
						startActivity(intent);
						finish();
						handler.sendEmptyMessage(2);
					}else {
						CheckBox checkBox=(CheckBox) findViewById(R.id.doctorLoginLoginCheckBox);
						CheckBox cb=(CheckBox) findViewById(R.id.doctorLoginLoginflag);
						Boolean flag =cb.isChecked();
						Boolean b = checkBox.isChecked();
						ed.putBoolean("AUTO_Login", b);
						ed.putString("username", username);
						ed.putString("password", password);
						ed.putString("remembertoken", rememberToken);
						ed.putString("doctor_name", doctor_name);
						ed.putString("doctor_mobile", doctor_mobile);
						ed.putBoolean("flag", flag);
						ed.putString("is_auth", is_auth);
						ed.commit();
				Log.i("TAG", is_auth);
						Intent intent = new Intent(DoctorLoginActivity.this,DoctorPatientsActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 在Stack中寻找该activity，将它移到栈顶
						intent.putExtra("remembertoken", rememberToken);						
						startActivity(intent);
						finish();
						handler.sendEmptyMessage(2);
					}
				}
			}else{
				Toast.makeText(DoctorLoginActivity.this, "网络未连接", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
