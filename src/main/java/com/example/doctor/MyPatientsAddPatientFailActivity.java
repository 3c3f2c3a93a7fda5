/*
 * Retry screen shown after adding a patient fails. It receives a NewPatientBean under the extra
 * "patient", shows a preset reason text, and offers return, resend and give-up buttons. Resend
 * checks that name, phone, main diagnosis and diagnosis date are non-empty, then posts the patient
 * fields to the addpat endpoint. It closes the screen on success, or appends another copy of the
 * preset reason line on failure. Return, give-up and the title text all just finish.
 */
package com.example.doctor;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.doctor.bean.NewPatientBean;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.HttpUtil;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyPatientsAddPatientFailActivity extends BaseActivity {
	NewPatientBean patient;
	String failReason_str;
	EditText failReason_etext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypatients_add_patient_fail);
		SysApplication.getInstance().addActivity(this);
		
		// Read once here; validate and resend both use this object.
		patient = (NewPatientBean) getIntent().getSerializableExtra("patient");
		findViewById(R.id.doctorAddPatientFailReturnTextView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		failReason_etext = (EditText) findViewById(R.id.doctorAddPatientFailEditText);
		// failReason_str accumulates: each failed resend adds the line after a newline, so after
		// two failures the box shows three lines.
		failReason_str = "通讯线路较繁忙";
		failReason_etext.setText(failReason_str);
		
		Button returnButton = (Button) findViewById(R.id.doctorAddPatientFailReturnButton);
		returnButton.setOnClickListener(new ReturnButtonListener());
		Button resendButton = (Button) findViewById(R.id.doctorAddPatientFailResendButton);
		resendButton.setOnClickListener(new ResendButtonListener());
		Button giveupButton = (Button) findViewById(R.id.doctorAddPatientFailGiveupButton);
		giveupButton.setOnClickListener(new GiveupButtonListener());
	}
	
	class ReturnButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	class ResendButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Invalid data does nothing at all; no message is shown and the screen stays open.
			if (validate()) {
				if (resend()) {
					finish();
				} else {
					failReason_str += "\n通讯线路较繁忙";
					failReason_etext.setText(failReason_str);
				}
			}
		}
	}
	class GiveupButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
	/**
	 * Checks the four fields in order and fails on the first empty string; the follow-up fields
	 * are not checked and are sent as they are.
	 */
	private boolean validate() {
		if (patient.getPatientName().equals("")) {
			return false;
		} else if(patient.getPatientPhone().equals("")) {
			return false;
		} else if(patient.getPatientMaindiag().equals("")) {
			return false;
		} else if(patient.getPatientDiagdate().equals("")) {
			return false;
		}
		return true;
	}
	private boolean resend() {
		try {
			// The refreshed token replaces the bean's token only when it is non-null, non-empty
			// and not the literal text "null"; otherwise the token the bean arrived with is sent.
			String rememberToken = AppClient.remember_token_content(this, patient.getRememberToken());
			if(rememberToken!=null && !"".equals(rememberToken) && !rememberToken.equals("null")){
				patient.setRememberToken(rememberToken);
			}
			Map<String, String> map = new HashMap<String, String>();
			
			map.put("remember_token", patient.getRememberToken());
			map.put("patname", patient.getPatientName());
			map.put("mbnum", patient.getPatientPhone());
			map.put("maindiag", patient.getPatientMaindiag());
			map.put("diagdate", patient.getPatientDiagdate());
			map.put("followups", patient.getPatientFollowups());
			map.put("followupitems", patient.getPatientFollowupItems());
			
			String url = "https://service.example/addpat.json";
			// The request runs on the thread that calls resend, which here is the click handler on
			// the UI thread.
			String postRequest = HttpUtil.postRequest(url, map);
			JSONObject jsonObj = new JSONObject(postRequest);
			// A missing success key throws, is caught below, and returns false, the same result as
			// a refusal from the server.
			boolean success= jsonObj.getBoolean("success");
			if(success){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
