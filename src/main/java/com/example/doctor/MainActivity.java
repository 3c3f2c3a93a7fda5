/*
 * Serves as the launch screen: it shows a fragment with login and register buttons that open the
 * doctor login and registration screens. When the "users" preferences have AUTO_Login set, it
 * first tries to log in with the stored credentials, synchronously inside onCreate. autoLogin
 * reads the username and password, and login sends them through query. On success, login copies
 * the returned token and patient id into fields and into the static AppClient values. autoLogin
 * then either shows a toast through MyToast.initRegisters on a first login, or opens
 * DoctorPatientsActivity and finishes this activity.
 */
package com.example.doctor;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.HttpUtil;
import com.example.doctor.util.MyToast;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {

	/**
	 * Set by login from the response's first_login value and read by autoLogin to choose between
	 * the toast and opening the patients screen.
	 */
	boolean firstLogin;
	private String rememberToken;
	private String username;
	private String password;
	private String patient_id;
	SharedPreferences.Editor ed;
	SharedPreferences sp;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);	
		SysApplication.getInstance().addActivity(this);
		sp = getSharedPreferences("users", MODE_PRIVATE);
		ed = sp.edit();
		// A missing key reads as false, and nothing in this class writes AUTO_Login, so auto-login
		// runs only if that flag was stored elsewhere.
		boolean AUTO_LOGIN = sp.getBoolean("AUTO_Login", false);
		if(AUTO_LOGIN){										
			autoLogin();
		}
		// Adds the fragment only on a fresh start, because after recreation the fragment manager
		// restores the existing one and adding again would stack a second copy.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.container, new PlaceholderFragment()).commit();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 导入菜单文件
         getMenuInflater().inflate(R.menu.main, menu);
         return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed here with no action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {

		Button loginButton;
		Button registerButton;
		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_main, container,
					false);
			loginButton = (Button) rootView.findViewById(R.id.AppLoginButton);
			loginButton.setOnClickListener(new LoginButtonListener());
			registerButton = (Button) rootView.findViewById(R.id.AppRegisterButton);
			registerButton.setOnClickListener(new RegisterButtonListener());
			return rootView;
		}
		class LoginButtonListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), DoctorLoginActivity.class);
				startActivity(intent);
			}
		}
		class RegisterButtonListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), DoctorRegisterActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Returns false only when a stored username or password is the empty string. Once a login is
	 * attempted it returns true whether or not the login succeeded, and onCreate ignores the
	 * result either way.
	 */
	private boolean autoLogin() {
		username = sp.getString("username", "");
		if(username.equals("")) {
			return false;
		}
		password = sp.getString("password", "");
		if(password.equals("")) {
			return false;
		}
		if(login()) {
			if(firstLogin){
				MyToast.initRegisters(this);
				
			}else{
				Intent intent = new Intent(MainActivity.this, DoctorPatientsActivity.class);
				// CLEAR_TOP together with finish() removes this screen, so pressing back from the
				// patients screen does not return here.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("remembertoken", rememberToken);
				intent.putExtra("patient_id", patient_id);
				startActivity(intent);
				finish();
			}
		}
		return true;
	}

	/**
	 * Posts the credentials as form fields and parses the whole reply as one JSON object; network
	 * and parse errors propagate to login.
	 */
	private JSONObject query(String username, String password) throws Exception{
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("password", password);
		String url = "https://service.example/patient_login.json";
		String postRequest = HttpUtil.postRequest(url, map);
		JSONObject jsonObj = new JSONObject(postRequest);
		return jsonObj;
	}
	/**
	 * Returns true only when the reply has success true and its data object carries remember_token
	 * and patient_id. A missing key throws, is caught below, and ends in false.
	 */
	private boolean login(){
		try {
			JSONObject jsonObj = query(username, password);
			if(jsonObj.getBoolean("success")){
				MyToast.initToastLogin(MainActivity.this);				
				firstLogin = jsonObj.getBoolean("first_login");
				JSONObject object = jsonObj.getJSONObject("data");
				rememberToken = object.getString("remember_token");
				patient_id = object.getString("patient_id");
				// These static AppClient fields share the session with other screens; MyPatients,
				// for example, reads remember_token and PASSWORD from them.
				AppClient.remember_token=rememberToken;
				AppClient.USERNAME=username;
				AppClient.PASSWORD=password;
				AppClient.PATIENT_ID=patient_id;
				Log.i("TAG","patient_id++++PatientLoginActivity"+ patient_id);
				
				return true;
			}
			
			else {
				// A success value of false shows a different toast and falls through to return
				// false.
				MyToast.initToastYongHuMiMa(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
}
