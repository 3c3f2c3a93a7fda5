/*
 * Lets a doctor set a new password once their identity has been verified. onCreate takes the phone
 * number and verification code from the launching Intent's extras and wires up the buttons. On a
 * reset tap, validate() checks the input locally, then resetPassword() posts the new password,
 * phone and code through query() and reads the "success" flag of the JSON reply. Only when both
 * steps pass does the screen open the login activity. The phone and code fields are set once in
 * onCreate and are read by both validate() and resetPassword().
 */
package com.example.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
 * @ClassName: DoctorLoginResetpasswordActivity
 * @Description: 医生登录重置密码页面
 */
public class DoctorLoginResetpasswordActivity extends BaseActivity {
	
	EditText nPassword;
	
	String userphone;
	String verifycode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_login_resetpassword);
		SysApplication.getInstance().addActivity(this);
		
		//获取手机号和验证码
		Bundle bundle = getIntent().getExtras();
		// The extras are expected to hold "phone" and "code", because validate() calls equals on
		// both values.
		userphone = bundle.getString("phone");
		verifycode = bundle.getString("code");
		nPassword = (EditText) findViewById(R.id.doctorLoginResetpasswordEditText1);
		
		findViewById(R.id.doctorLoginResetpasswordReturnTextView).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		
		Button returnButton = (Button) findViewById(R.id.doctorLoginResetpasswordReturnButton);
		returnButton.setOnClickListener(new ReturnButtonListener());
		
		Button resetButton = (Button) findViewById(R.id.doctorLoginResetpasswordResetPasswordButton);
		resetButton.setOnClickListener(new ResetPasswordButtonListener());
	}
	
	/**
	 * 验证输入信息
	 * @return
	 */
	private boolean validate() {
		
		boolean valid = false;
		// The text is trimmed, so a password of only spaces counts as empty. The checks run in
		// order and only the first failing one shows its toast; for example, "abc" passes the
		// empty and code checks but fails the length check, since 3 < 6.
		String newPassword = nPassword.getText().toString().trim();
		
		if(newPassword.equals("")) {
			MyToast.initToastMiMa(this);
		} else if(userphone.equals("") || verifycode.equals("")){
			Toast.makeText(DoctorLoginResetpasswordActivity.this, "验证码有误", Toast.LENGTH_SHORT).show();
		} else if(newPassword.length() < 6){
			MyToast.initToastNewMiMaLength(this);
		} else {
			valid = true;
		}
		return valid;
	}
	
	/**
	 * 向服务器发送请求
	 * @param newpassword
	 * @param userphone
	 * @param verifycode
	 * @return
	 * @throws Exception
	 */
	private JSONObject query(String newpassword,String userphone,String verifycode) throws Exception {
		
		Map<String ,String> map = new HashMap<String, String>();
		map.put("new_password", newpassword);
		map.put("phone", userphone);
		map.put("verification_code", verifycode);
		
		String url = "https://doctor-api.example/modify_passwd_doc.json";
		// The reply body is parsed as a JSON object, and any failure here or in the request
		// propagates to the catch in resetPassword().
		String webContent = HttpUtil.postRequest(url, map);
		
		return new JSONObject(webContent);
	}
	
	
	/**
	 * 重置密码
	 * @return
	 */
	private boolean resetPassword() {
		boolean flag = false;
		// The field is read and trimmed again, so the same text that validate() just checked is
		// what gets sent.
		String newpassword = nPassword.getText().toString().trim();
		try {
			JSONObject jsonObj = query(newpassword, userphone, verifycode);
			
			// getBoolean throws if "success" is absent, which lands in the catch and shows the
			// network-failure toast; a false value returns false with no toast.
			if(jsonObj.getBoolean("success") == true) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(DoctorLoginResetpasswordActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
		
		return flag;
	}
	
	/**
	 * The empty body swallows the back key, so the screen can only be left through the return
	 * controls.
	 */
	@Override
	public void onBackPressed() {
	}
	
	/**
	 * 重置密码登录按钮监听器
	 * @ClassName DoctorLoginResetpasswordActivity
	 */
	class ResetPasswordButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
				// Because && short-circuits, no request is sent when validation fails; the login
				// screen is then started without finishing this one.
				if (validate() && resetPassword()) {
			Intent intent = new Intent(DoctorLoginResetpasswordActivity.this, DoctorLoginActivity.class);
			startActivity(intent);
			}
		}	
	}
	/**
	 * 返回按钮监听器
	 * @ClassName DoctorLoginResetpasswordActivity
	 */
	class ReturnButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {			
			DoctorLoginResetpasswordActivity.this.finish();
		}		
	}

}
