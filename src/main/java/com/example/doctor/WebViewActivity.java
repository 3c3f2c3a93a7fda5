package com.example.doctor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

/**
 * 用户协议页面：注册页（extra title_back="注册账号"）和设置页（无 extra）打开。
 * The back label names the screen it returns to; the page comes from the app's server.
 */
public class WebViewActivity extends Activity {

	private static final String AGREEMENT_URL = "http://service.example/agreement.html";

	private WebView wv_agreement;
	private TextView tv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		SysApplication.getInstance().addActivity(this);

		tv_back = (TextView) findViewById(R.id.web_view_title_left);
		String title_back = getIntent().getStringExtra("title_back");
		if (title_back != null) {
			tv_back.setText(title_back);
		}
		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		wv_agreement = (WebView) findViewById(R.id.web_view_wb_show);
		wv_agreement.setWebViewClient(new WebViewClient());// 链接在本页内打开
		wv_agreement.loadUrl(AGREEMENT_URL);
	}
}
