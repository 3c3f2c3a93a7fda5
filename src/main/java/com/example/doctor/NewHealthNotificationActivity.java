package com.example.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.doctor.ui.BaseActivity;
import com.jaldeno.doctor.R;

/**
 * 新建健康提醒：按 Intent 里的提醒类型 i（1-5）装入 FragmentNewNotification
 */
public class NewHealthNotificationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 提醒页按 Intent 重新装入，不恢复旧的 Fragment
		super.onCreate(null);
		setContentView(R.layout.activity_new_health_notification);
		Intent intent = getIntent();
		getSupportFragmentManager().beginTransaction().add(R.id.activity_new_health_notification_content,
				new FragmentNewNotification(this, intent.getIntExtra("i", 1), intent.getStringExtra("remembertoken"),
						intent.getStringExtra("string_notification"), intent.getIntExtra("patient_id", 0),
						intent.getStringExtra("doctor"))).commit();
		findViewById(R.id.button1_new_health).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
