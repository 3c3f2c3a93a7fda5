/*
 * Shows the under-review screen and lets the doctor resubmit certificate material. The token comes
 * from the "remembertoken" extra, falling back to AppClient.remember_token. It is then handed to
 * DoctorAttestationActivity together with is_auth authenticate_again. This screen finishes right
 * after, so it does not stay beneath the new one.
 */
package com.example.doctor.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.doctor.AppClient;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

/**
 * 账号审核中页面（is_auth 为 authenticate_again 时打开）。
 * 重置密码页传入 remembertoken；未传入时用 AppClient.remember_token。可重新提交认证资料。
 */
public class DoctorAuditActivity extends BaseActivity {

	private String rememberToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_audit);
		SysApplication.getInstance().addActivity(this);

		rememberToken = getIntent().getStringExtra("remembertoken");
		if (rememberToken == null) {
			rememberToken = AppClient.remember_token;
		}

		findViewById(R.id.text_doctor_audit_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 重新提交认证资料
		TextView tv_again = (TextView) findViewById(R.id.text_doctor_audit_again);
		tv_again.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DoctorAuditActivity.this, DoctorAttestationActivity.class);
				// The attestation screen changes its hint only for the freeze value, so passing
				// authenticate_again keeps its default hint.
				intent.putExtra("is_auth", AppClient.authenticate_again);
				intent.putExtra("remembertoken", rememberToken);
				startActivity(intent);
				finish();
			}
		});
	}
}
