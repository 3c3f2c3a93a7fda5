/*
 * Holds the shown month in year and month, and rebuilds the grid's backing list days on every
 * change; blank strings pad the first week and digit strings are days. The adapter and the click
 * handler read year, month and today directly, so the red marking and the chosen day always follow
 * the month on screen. backToWork is the only path that returns a day.
 */
package com.example.doctor.workmanagement.calendar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.example.doctor.AppClient;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.exit.SysApplication;
import com.example.doctor.workmanagement.WorkManagementMain;
import com.example.doctor.workmanagement.util.DateUtil;
import com.jaldeno.doctor.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月历：工作管理左上角打开（request_code_work，extra time）。点某天后把该天
 * （yyyy-MM-dd）交回工作列表：WorkManagementMain.homeTime 和 "monthtowork" 广播（extra time），
 * 同时 setResult(RESULT_OK) 带 extra time。
 */
public class CalendarActivity extends BaseActivity {
	private TextView tv_month;
	private GridView gv_calendar;
	private int year, month;// month 1-12
	private int[] today;
	private List<String> days = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.work_management_calendar, null);
		setContentView(view);
		ExperienceView.init_exe(view, this, AppClient.doctor_name, AppClient.PASSWORD, AppClient.remember_token);
		SysApplication.getInstance().addActivity(this);

		// today is a copy; ymd starts as the same array but is only read.
		today = DateUtil.getDateUtil().getToday().clone();
		// 打开时显示工作列表当前所在的月份
		int[] ymd = today;
		// Only a three-part homeTime is parsed; otherwise the current month opens.
		if (WorkManagementMain.homeTime != null && WorkManagementMain.homeTime.split("-").length == 3) {
			ymd = DateUtil.getDateUtil().getDays(WorkManagementMain.homeTime);
		}
		year = ymd[0];
		month = ymd[1];

		tv_month = (TextView) findViewById(R.id.work_management_calendar_title_two_tv_mont);
		gv_calendar = (GridView) findViewById(R.id.work_management_mycalendar);
		adapter = new ArrayAdapter<String>(this, R.layout.work_management_calendar_main_item, days) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				String day = days.get(position);
				// Blank padding cells are never parsed, and a day is red only when the shown year
				// and month are today's.
				boolean isToday = !"".equals(day) && year == today[0] && month == today[1]
						&& Integer.parseInt(day) == today[2];
				tv.setTextColor(isToday ? Color.RED : Color.BLACK);
				return tv;
			}
		};
		gv_calendar.setAdapter(adapter);
		gv_calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String day = days.get(position);
				// Taps on padding cells do nothing.
				if (!"".equals(day)) {
					backToWork(year, month, Integer.parseInt(day));
				}
			}
		});
		findViewById(R.id.work_management_calendar_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.work_management_calendar_title_today).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns today even when another month is on screen.
				backToWork(today[0], today[1], today[2]);
			}
		});
		// 上一月
		findViewById(R.id.work_management_calendar_title_two_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// January steps back to December of the previous year.
				if (--month < 1) {
					month = 12;
					year--;
				}
				showMonth();
			}
		});
		// 下一月
		findViewById(R.id.work_management_calendar_title_two_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// December steps forward to January of the next year.
				if (++month > 12) {
					month = 1;
					year++;
				}
				showMonth();
			}
		});
		showMonth();
	}

	/**
	 * 填充当月：月初前按星期补空格（周日为第一列），再是 1..当月天数
	 */
	private void showMonth() {
		tv_month.setText(year + "年" + month + "月");
		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, hence month - 1.
		calendar.set(year, month - 1, 1);
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so a month starting on a Wednesday gets 3
		// blank cells.
		int blank = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		// Passes an unpadded year-month string, with month 3 written as "3".
		int monthDays = DateUtil.getDateUtil().getMonthDays(year + "-" + month);
		days.clear();
		for (int i = 0; i < blank; i++) {
			days.add("");
		}
		for (int d = 1; d <= monthDays; d++) {
			days.add(d + "");
		}
		// days is the adapter's own list, so clearing it, refilling it and notifying redraws the
		// grid; the last week is not padded.
		adapter.notifyDataSetChanged();
	}

	private void backToWork(int y, int m, int d) {
		// Zero-pads to yyyy-MM-dd: month 3 and day 7 become -03-07.
		String time = y + "-" + (m < 10 ? "0" + m : m) + "-" + (d < 10 ? "0" + d : d);
		// 工作列表 onResume 会按 homeTime 重新加载
		WorkManagementMain.homeTime = time;
		Intent intent = new Intent();
		intent.putExtra("time", time);
		intent.setAction("monthtowork");
		sendBroadcast(intent);
		setResult(RESULT_OK, new Intent().putExtra("time", time));
		finish();
	}
}
