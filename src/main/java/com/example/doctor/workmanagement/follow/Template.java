/*
 * Shows the saved template names as a list and hands the one the user taps to whichever receiver
 * is listening. On create it opens a preferences store keyed by the current remember token.
 * initView binds the views, and initData then reads names stored under templatename0,
 * templatename1 and so on into intervals, which backs the adapter. A tap closes the screen and
 * broadcasts the chosen name.
 */
package com.example.doctor.workmanagement.follow;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.doctor.AppClient;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

public class Template extends Activity {

	TextView tv_back;

	private ListView lv_template;

	QuickAdapter<Map<String, String>> adapter;
	/**
	 * Rows backing the list, each map holding a single "tname" entry; click positions index
	 * straight into it, so it must stay in the adapter's order.
	 */
	List<Map<String, String>> intervals = new ArrayList<Map<String, String>>();
	List<Map<String, String>> intervals1 = new ArrayList<Map<String, String>>();

	private SharedPreferences preferences;

	String name = "";
	String pwd = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootview = LayoutInflater.from(Template.this).inflate(R.layout.work_management_template,
				null);
		setContentView(rootview);
		ExperienceView.init_exe(rootview, Template.this, AppClient.doctor_name, AppClient.PASSWORD,
				AppClient.remember_token);

		SysApplication.getInstance().addActivity(Template.this);

		// Each remember token gets its own store, so names saved under one login do not show under
		// another.
		preferences = getSharedPreferences("template" + AppClient.remember_token, Activity.MODE_APPEND);
		// initView must run before initData and the listener setup, since both use lv_template and
		// tv_back.
		initView();
		initData();

		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		lv_template.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position comes from the same intervals list the adapter displays, so it maps
				// directly to the tapped row.
				String tname = intervals.get(position).get("tname");
				onBackPressed();
				// 通过发送广播传值
				Intent intent = new Intent("follow_update_interval");
				intent.putExtra("templatename", tname);
				sendBroadcast(intent);

			}

		});

	}

	private void initView() {
		tv_back = (TextView) findViewById(R.id.work_management_addfollow_title_left);
		lv_template = (ListView) findViewById(R.id.work_management_lv_template);

	}

	private void initData() {

		// Keys are read in order from templatename0, and the loop stops at the first blank or
		// missing one, so a gap hides every later name; 10000 is only an upper bound. For example,
		// if keys 0 and 1 hold names and key 2 is missing, two rows load.
		for (int i = 0; i < 10000; i++) {
			String name_template = preferences.getString("templatename" + i, "");
			if (StringUtils.isBlank(name_template)) {
				break;
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("tname", name_template);
			intervals.add(map);
		}

		adapter = new QuickAdapter<Map<String, String>>(Template.this,
				R.layout.work_management_addfollow_item, intervals) {
			@Override
			protected void convert(BaseAdapterHelper helper, Map<String, String> item) {
				// The row layout's second text view is set empty so only the name shows, and the
				// name view is linkified.
				helper.setText(R.id.work_management_addfollow_item_tv_year, "" + item.get("tname"))
						.setText(R.id.work_management_addfollow_item_tv_interval, "")
						.linkify(R.id.work_management_addfollow_item_tv_year);
			}
		};
		lv_template.setAdapter(adapter);
	}

	public void save(String name, String pwd) {

		System.out.println("保存成功");

	}

}
