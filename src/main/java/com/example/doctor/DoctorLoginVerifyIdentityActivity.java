/*
 * Second step of password recovery: shows the phone number passed from the previous screen, takes
 * the verification code the user types, and forwards both as "phone" and "code" extras to the
 * reset-password screen, which checks them.
 */
package com.example.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

/**
 * @ClassName: DoctorLoginVerifyIdentityActivity
 * @Description: 医生登录核实身份页面
 */
public class DoctorLoginVerifyIdentityActivity extends BaseActivity {
	
	EditText vCode;
	
	String userphone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_login_verify_identity);
		SysApplication.getInstance().addActivity(this);
		
		//获取从上层页面传来的手机号
		userphone = getIntent().getExtras().getString("phone");
		
		TextView verifyTextView =(TextView) findViewById(R.id.doctorLoginVerigyIdentityTextView1);
		verifyTextView.setText("验证码已经发送至"+userphone);
		
		//绑定返回按钮
		findViewById(R.id.doctorLoginVerigyIdentityReturnTextView).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		//验证码输入框
		vCode = (EditText) findViewById(R.id.doctorLoginVerigyIdentityEditText1);
		
		Button returnButton = (Button) findViewById(R.id.doctorLoginVerigyIdentityReturnButton);
		returnButton.setOnClickListener(new ReturnButtonListener());
		
		Button verifyButton = (Button) findViewById(R.id.doctorLoginVerigyIdentityVerifyButton);
		verifyButton.setOnClickListener(new VerifyButtonListener());
		
	}
	
	/**
	 * 输入验证码并跳转至输入密码页面按纽监听器
	 * @ClassName DoctorLoginVerifyIdentityActivity
	 */
	class VerifyButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent(DoctorLoginVerifyIdentityActivity.this, DoctorLoginResetpasswordActivity.class);
			// The code is not checked here, so an empty code is passed on and then rejected by
			// validate() on the reset-password screen, which shows its code-error toast.
			String verifyCode = vCode.getText().toString().trim();
			intent.putExtra("phone", userphone);
			intent.putExtra("code", verifyCode);
			// This screen stays on the back stack, so returning from the reset screen comes back
			// here.
			startActivity(intent);
		}
	}
	
	/**
	 * 返回按钮监听器
	 * @ClassName DoctorLoginVerifyIdentityActivity
	 */
	class ReturnButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			DoctorLoginVerifyIdentityActivity.this.finish();
		}
	}

}
