/*
 * Shows the registration screen under a custom action bar. One text view starts a phone call to a
 * number fixed in the code, and a button opens DoctorLoginActivity. ReturnButtonListener simply
 * finishes the screen when attached to a view.
 */
package com.example.doctor;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

public class DoctorRegisterActivity extends BaseActivity {
	/**
	 * Same string as Intent.ACTION_CALL, which dials directly rather than opening the dialer and
	 * needs the CALL_PHONE permission.
	 */
	public static final String ACTION_CALL="android.intent.action.CALL";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_register);
		setActionBarLayout(R.layout.actionbar_layout);
		SysApplication.getInstance().addActivity(this);
		TextView doctorRegisterTextView5=(TextView)findViewById(R.id.doctorRegisterTextView5);
		doctorRegisterTextView5.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(ACTION_CALL,Uri.parse("tel:"+"01055550100"));
				startActivity(intent);
			}
		});
		
		Button loginButton=(Button)findViewById(R.id.doctorRegisterLoginButton);
		loginButton.setOnClickListener(new LoginButtonListener());
	}
	/**
	 * 设置actionbar布局
	 */
	public void setActionBarLayout(int layoutId) { 
		// getActionBar returns null when the theme has no action bar; in that case nothing is
		// changed.
		ActionBar actionBar = getActionBar(); 
		if (null != actionBar) { 

			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true); 
			LayoutInflater inflator = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflator.inflate(layoutId, null);
			// The custom view fills the bar in both directions, and the home icon is hidden first
			// so it does not share the space.
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT, 
					ActionBar.LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(v, layout);
		}
	}
	/**
	 * 登录按钮的监听器
	 */
	class LoginButtonListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			Intent intent=new Intent();
			
			// Login opens as a new activity on top, so this screen remains on the back stack.
			intent.setClass(DoctorRegisterActivity.this, DoctorLoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 返回按钮的监听器
	 */
	class ReturnButtonListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			// Finishing returns to whichever activity opened this screen.
			DoctorRegisterActivity.this.finish();
		}
	}
}
