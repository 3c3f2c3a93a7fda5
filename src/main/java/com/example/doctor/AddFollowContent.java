/*
 * Shows a fixed list of follow-up frequencies and returns the chosen one to the caller as an
 * activity result. A tap on an item, the back label and the system back key all set result code
 * CodeUtil.request_code_follow with "uid" and "name" extras. The caller can therefore tell a real
 * choice from a cancel only by the values of those extras.
 */
package com.example.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.doctor.patient.MyPatientsAddPatientActivity;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.CodeUtil;
import com.jaldeno.doctor.R;

public class AddFollowContent extends BaseActivity {

	private ListView lv_content;
	private TextView tv_back;
	String[] contentStrings = new String[] { "一个月一次", "二个月一次", "三个月一次", "四个月一次", "六个月一次", "一年一次" };
	String uid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_follow_content);
		init();
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// getExtras returns null when the caller put no extras, so whoever starts this screen must
		// supply a "uid".
		uid = extras.getString("uid");
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.add_follow_content_item, R.id.add_follow_content_tv_name,
				contentStrings);
		lv_content.setAdapter(arrayAdapter);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 返回所选的随访频率
				String nameString = contentStrings[position];
				Intent intent = new Intent(AddFollowContent.this, MyPatientsAddPatientActivity.class);
				intent.putExtra("uid", uid);
				intent.putExtra("name", nameString);
				// The result code, not the Intent's target class, identifies this reply; the
				// caller reads the extras in onActivityResult.
				setResult(CodeUtil.request_code_follow, intent);
				finish();
			}
		});

		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddFollowContent.this, MyPatientsAddPatientActivity.class);
				// Cancelling through the back label sends uid "0" and name "00", while the system
				// back key sends uid "0" with an empty name.
				intent.putExtra("uid", "0");
				intent.putExtra("name", "00");
				setResult(CodeUtil.request_code_follow, intent);
				finish();
			}
		});

	}

	private void init() {
		tv_back = (TextView) findViewById(R.id.add_follow_content_tv_return);
		lv_content = (ListView) findViewById(R.id.add_follow_content_listView);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MyPatientsAddPatientActivity.class);
		intent.putExtra("uid", "0");
		intent.putExtra("name", "");
		setResult(CodeUtil.request_code_follow, intent);
		// setResult has to run before super.onBackPressed, because that call finishes the
		// activity.
		super.onBackPressed();
	}
}
