/*
 * Handles the forgot-password check for doctors. validate() requires a name and an 11-character
 * phone number. verify() then posts both, and the server's "success" flag decides whether
 * DoctorLoginVerifyIdentityActivity opens with the phone number. Both buttons only finish the
 * screen.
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
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 医生登录忘记密码页面
 */
public class DoctorLoginForgetpasswordActivity extends BaseActivity {
	EditText uName,uPhone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_login_forget_password);
		SysApplication.getInstance().addActivity(this);//添加界面activit
		uName = (EditText) findViewById(R.id.doctorLoginForgetpasswordEditText1);
		uPhone = (EditText) findViewById(R.id.doctorLoginForgetpasswordEditText2);
		//返回
		Button returnButton=(Button) findViewById(R.id.doctorLoginForgetpasswordReturnButton);
		returnButton.setOnClickListener(new ReturnButtonListener());
		findViewById(R.id.doctorLoginForgetpasswordReturnTextView).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//下一步
		Button verifyButton=(Button) findViewById(R.id.doctorLoginForgetpasswordVerifyButton);
		verifyButton.setOnClickListener(new VerifyButtonListener());
	}
	

	/**
	 * trim() removes only leading and trailing spaces, and the length test counts characters, not
	 * digits. For example, "138 0000 0000" is 13 characters and is rejected.
	 */
	private boolean validate() {
		String username= uName.getText().toString().trim();
		if(username.equals("")){
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		String userphone=uPhone.getText().toString().trim();
		if(userphone.equals("")){
			Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(userphone.length()!=11){
			Toast.makeText(this, "手机号码输入有误", Toast.LENGTH_SHORT).show();
		return false;
		}
		return true;
	}
	
	
	/**
	 * 
	 * @param username
	 * @param userphone
	 * @return JSONObject 查询得到的json对象
	 * @throws Exception
	 */
	private JSONObject query(String username, String userphone)
			throws Exception {

		Map<String, String> map = new HashMap<String, String>();
		map.put("name", username);
		map.put("phone", userphone);
		String url = "https://api.example/forget_passwd_doc.json";
		return new JSONObject(HttpUtil.postRequest(url, map));
	}


	/**
	 * Re-reads and trims both fields rather than reusing validate()'s values. It shows a toast
	 * only when the request or parsing throws; a false "success" returns false silently.
	 */
	private boolean verify() {
		String username=uName.getText().toString().trim();
			String userphone=uPhone.getText().toString().trim();
			try {
				JSONObject jsonobj = query(username,userphone);
				if (jsonobj.getBoolean("success")) {
				
					return true;
				} else {
				
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "验证失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		return false;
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
	 * 验证按钮处理事件
	 */
	class  VerifyButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Short-circuit evaluation means no request is sent when local validation fails.
			if (validate()&&verify()) {
				Intent intent=new Intent(DoctorLoginForgetpasswordActivity.this,DoctorLoginVerifyIdentityActivity.class);
				String userphone=uPhone.getText().toString().trim();
				// Only the phone number is forwarded. This activity is not finished, so back from
				// the next screen returns here.
				intent.putExtra("phone", userphone);
				startActivity(intent);
			}
			
		}
	}

}
