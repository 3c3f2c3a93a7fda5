/*
 * Shows a list of strings handed in by the launching screen and reports the user's choice back as
 * an activity result. onCreate unpacks the "fromDataMap" extra into fields, init binds the views,
 * and then the list, the back label and the system back key each build a result intent with the
 * keys id, fromId and name before finishing. A tap returns the row id and its text. Both back
 * paths return id "-1" and an empty name, so the caller can tell a cancel from a choice.
 */
package com.example.doctor.submenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldeno.doctor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Submenu extends Activity {
	private ListView lv_content;
	private TextView tv_back;

	// 接受数据
	String fromId = "";
	String title = "";
	Class<?> fromClass;
	List<String> submenuitem = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submenu);
		// 接收主界面传来的值
		Map<String, Object> fromData = (Map<String, Object>) getIntent()
				.getExtras().get("fromDataMap");
		// The launching intent must carry this map with title, submenuitem, fromId and fromClass
		// entries; if the map is missing, the first get fails.
		title = (String) fromData.get("title");
		submenuitem = (List<String>) fromData.get("submenuitem");
		fromId = (String) fromData.get("fromId");
		fromClass = (Class<?>) fromData.get("fromClass");

		init();

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(Submenu.this,
				R.layout.submenu_item, R.id.submenu_item__tv_name, submenuitem);
		lv_content.setAdapter(adapter);
		// 为listView添加点击事件
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String nameString = submenuitem.get(position);
				Intent intent = new Intent(Submenu.this, fromClass);
				// ArrayAdapter uses the position as the row id, so tapping the third row sends
				// "2". The result code 1 equals SubmenuUtil.RESULTCODE.
				intent.putExtra("id", id + "");
				intent.putExtra("fromId", fromId);
				intent.putExtra("name", nameString);
				setResult(1, intent);
				finish();

			}
		});
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Submenu.this, fromClass);
				intent.putExtra("id", "-1");
				intent.putExtra("fromId", fromId);
				intent.putExtra("name", "");
				setResult(1, intent);
				finish();
			}
		});
	}

	private void init() {
		tv_back = (TextView) findViewById(R.id.submenu_tv_return);
		tv_back.setText(title);
		lv_content = (ListView) findViewById(R.id.submenu_listView);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(Submenu.this, fromClass);
		intent.putExtra("id", "-1");
		intent.putExtra("fromId", fromId);
		intent.putExtra("name", "");
		setResult(1, intent);
		finish();
	}
}
