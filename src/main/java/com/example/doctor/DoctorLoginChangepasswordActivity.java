/*
 * Handles the forced password change after a first login. onCreate takes the token from the intent
 * extras and passes it through AppClient.remember_token_content. Only a non-empty result other
 * than "null" gets the input fields, buttons and preferences set up. The Next button runs
 * validate() and then next(), which posts the new password with the token. On success it saves
 * auto-login credentials if requested and opens DoctorLoginUploadDataActivity. The back key is
 * ignored, so only the return controls close the screen.
 */
package com.example.doctor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.HttpUtil;
import com.example.doctor.util.MyToast;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 第一次登录未修改密码的情况下修改密码
 */
public class DoctorLoginChangepasswordActivity extends BaseActivity {
EditText newPass1,newPass2;	
SharedPreferences sp;
SharedPreferences.Editor ed;
String username,password;
String rememberToken;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_docter_login_changepassword);
		SysApplication.getInstance().addActivity(this);//添加界面activit
		Bundle bundle = getIntent().getExtras();
		rememberToken = bundle.getString("remembertoken");
		rememberToken=AppClient.remember_token_content(this, rememberToken);
		boolean equals = rememberToken.equals("");
		// When the token is empty or "null", no listeners or preferences are set up, so the layout
		// shows but its buttons do nothing.
		if(rememberToken == null |equals| rememberToken.equals("null")){
		}else{
			// DoctorLoginActivity's manual first-login branch supplies "username". Its auto-login
			// branch passes only "remembertoken", leaving username null there.
			username=bundle.getString("username");
			rememberToken=AppClient.remember_token_content(this, rememberToken);

		newPass1 = (EditText) findViewById(R.id.doctorLoginChangepasswordEditText1);
		newPass2 = (EditText) findViewById(R.id.doctorLoginChangepasswordEditText2);
		//返回
		Button returnButton = (Button) findViewById(R.id.doctorLoginChangepasswordReturnButton);
		returnButton.setOnClickListener(new ReturnButtonListener());
		findViewById(R.id.doctorLoginChangepasswordReturnTextView).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//下一步
		Button nextButton = (Button) findViewById(R.id.doctorLoginChangepasswordNextButton);
		nextButton.setOnClickListener(new NextButtonListener());
		
		sp=getSharedPreferences("users", MODE_PRIVATE); 
		ed =sp.edit();
		}
	}

	/**
	 * 返回按钮处理事件
	 */
	class ReturnButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}

	}

	/**
	 * Checks in order: first field empty, second empty, mismatch, then trimmed length under 6. For
	 * example, "abc12" in both fields passes the match check but fails on length 5.
	 */
	private boolean validate() {
		String newPassword1 = newPass1.getText().toString().trim();
		if (newPassword1.equals("")) {
			MyToast.initToastMiMa(this);
			return false;
		}
		String newPassword2 = newPass2.getText().toString().trim();
		if (newPassword2.equals("")) {
			MyToast.initToastMiMa(this);
			return false;
		}
		if (!newPassword1.equals(newPassword2)) {
			MyToast.initToastNewUserM(this);
			return false;
		}
		if(newPassword1.length()<6){
			MyToast.initToastNewMiMaLength(this);
			return false;
		}

		return true;
	}

	/**
	 * 
	 * @param password
	 * @param remembertoken
	 * @return JSONObject 查询得到的json对象
	 * @throws Exception
	 */
	private JSONObject query(String password, String remembertoken)
			throws Exception {

		Map<String, String> map = new HashMap<String, String>();
		map.put("password", password);
		map.put("remember_token", remembertoken);
		String url = "https://api.example/modify_passwd.json";
		return new JSONObject(HttpUtil.postRequest(url, map));
	}

	/**
	 * Returns the server's "success" flag. Only an exception shows a toast, so a plain false reply
	 * gives no message here.
	 */
	private boolean next() {

		password = newPass1.getText().toString().trim();
		try {
			// The token is passed through remember_token_content again right before the request.
			rememberToken=AppClient.remember_token_content(DoctorLoginChangepasswordActivity.this, rememberToken);
			JSONObject jsonobj = query(password, rememberToken);
			if (jsonobj.getBoolean("success")) {

				return true;
			} else {

				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(DoctorLoginChangepasswordActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
		}
		return false;
	}
	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}
	/**
	 * 下一步处理事件
	 */
	class NextButtonListener implements View.OnClickListener{ 
		@Override
		public void onClick(View v) {
			if (validate() && next()) {
				CheckBox checkBox=(CheckBox) findViewById(R.id.doctorLoginChangepasswordLoginCheckBox);
				Boolean b = checkBox.isChecked();
				// Preferences change only when the auto-login box is checked. If it is unchecked,
				// any earlier "AUTO_Login" value and saved password stay as they were.
				if(b){
					ed.putBoolean("AUTO_Login", b);
					ed.putString("username", username);
					ed.putString("password", password);
					ed.commit();
				}
				Intent intent = new Intent(DoctorLoginChangepasswordActivity.this,DoctorLoginUploadDataActivity.class);
				intent.putExtra("remembertoken", rememberToken);
				intent.putExtra("username", username);
				intent.putExtra("password", password);
				startActivity(intent);
				finish();
			}
		}
	}
}
