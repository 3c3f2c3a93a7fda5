/*
 * Builds an appointment from the chosen day, the current clock time and the remark, then writes it
 * locally in a fixed order: the appointment row, then the timeline entry whose id becomes the
 * record index, then the upload queue entry tied to that id. After saving it sets the result and
 * the refresh date, and leaves through onBackPressed. That method starts a background queue flush
 * on every exit, whether or not anything was saved. The shown date stays in yyyy-MM-dd form
 * because the picker both reads and writes it.
 */
package com.example.doctor.workmanagement.appointment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctor.AppClient;
import com.example.doctor.UmengCustomEvent;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.healthrecord.HealthRecordActivity;
import com.example.doctor.localization.dao.impl.AppointmentDaoImpl;
import com.example.doctor.localization.dao.impl.QueueDaoImpl;
import com.example.doctor.localization.dao.impl.TimeLineDaoImpl;
import com.example.doctor.localization.entity.Appointment;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.localization.entity.TimeLine;
import com.example.doctor.localization.queue.QueueManager;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.exit.BackSysApplication;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 添加预约：extras "Patient"（本地患者）和 "title"（返回按钮文字）。
 * 保存到本地 Appointment 表和时间轴（一级 "YY"），并排队上传 create_appointment.json。
 */
public class AddAppointment extends BaseActivity {
	private TextView tv_time, title_left;
	private EditText et_remark;
	/**
	 * Stays empty when no patient extra arrives, and the appointment is then saved with it empty.
	 */
	private String patient_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.work_management_addappointment, null);
		setContentView(view);
		ExperienceView.init_exe(view, this, AppClient.doctor_name, AppClient.PASSWORD, AppClient.remember_token);
		// Joins both registries, so either one's exit closes it.
		SysApplication.getInstance().addActivity(this);
		BackSysApplication.getInstance().addActivity(this);

		title_left = (TextView) findViewById(R.id.work_management_addappointment_title_left);
		tv_time = (TextView) findViewById(R.id.unite_tv_time);
		et_remark = (EditText) findViewById(R.id.unite_remark);
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getString("title") != null) {
			title_left.setText(extras.getString("title"));
		}
		if (extras != null && extras.get("Patient") != null) {
			Patient patient = (Patient) extras.get("Patient");
			patient_id = patient.getId() + "";
		}
		// 默认今天
		tv_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

		title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.unite_ll_time).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the shown yyyy-MM-dd text back in; the dialog wants a zero-based month, so
				// 03 becomes 2.
				String[] date = tv_time.getText().toString().split("-");
				new DatePickerDialog(AddAppointment.this, dateSetListener, Integer.parseInt(date[0]),
						Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2])).show();
			}
		});
		// One handler serves both the title-bar save button and the bottom save button.
		View.OnClickListener saveListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 体验模式不能保存
				if (AppClient.isExcMode) {
					ExperienceView.init_isexpmode(AddAppointment.this);
				} else {
					MobclickAgent.onEvent(AddAppointment.this, UmengCustomEvent.appointment_save);
					addAppointment();
				}
			}
		};
		findViewById(R.id.work_management_addappointment_title_right).setOnClickListener(saveListener);
		findViewById(R.id.unite_ll_save).setOnClickListener(saveListener);
	}

	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// The dialog's month is zero-based. Padding month and day to two digits keeps the text
			// splittable: month 2 and day 7 give -03-07.
			monthOfYear++;
			tv_time.setText(year + "-" + (monthOfYear < 10 ? "0" + monthOfYear : monthOfYear) + "-"
					+ (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
		}
	};

	private void addAppointment() {
		String date = tv_time.getText().toString();
		if (StringUtils.isBlank(date)) {
			Toast.makeText(this, "请先选择时间", Toast.LENGTH_SHORT).show();
			return;
		}
		// 预约时间：所选日期加当前时刻，"yyyy-MM-dd HH:mm:ss"
		String todo_time = date + " " + new SimpleDateFormat("HH:mm:ss").format(new Date());
		// The remark is quoted with JSONObject.quote below, so quote marks or backslashes in it
		// still leave the timeline content valid JSON.
		String remark = et_remark.getText().toString();

		Appointment appointment = new Appointment();
		appointment.setPatient_id(patient_id);
		appointment.setTodo_time(todo_time);
		appointment.setRemark(remark);
		AppointmentDaoImpl.getInstance(getApplicationContext()).addAppointment(appointment);

		// 时间轴内容 {"remark":"..."}，健康档案和工作列表从中读取备注
		String content = "{\"remark\":" + org.json.JSONObject.quote(remark) + "}";
		// The returned entry's id is used for both the record index and the queue entry, so this
		// write has to come before both of them.
		TimeLine timeLine = TimeLineDaoImpl.getInstance(getApplicationContext()).addTimeLine(todo_time, "1", patient_id, "YY", "", content, "", "");
		HealthRecordActivity.index_of_record_id = timeLine.getId() + "";
		QueueDaoImpl.getInstance(getApplicationContext()).addAllQueue(appointment, "create_appointment.json", timeLine.getId() + "");

		Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
		// Set before leaving, so the caller receives request_code_addwork_ok when this screen
		// finishes.
		setResult(CodeUtil.request_code_addwork_ok);
		// 非空时选择患者页会通知工作列表刷新
		AppClient.refreshTime = date;
		// Leaving through onBackPressed also starts the queue upload.
		onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics page-session start and end are paired with onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		// 离开页面时上传队列
		new Thread() {
			@Override
			public void run() {
				// Started before super.onBackPressed finishes the screen; it uses the application
				// context, so it does not depend on this screen staying alive.
				QueueManager.getInstance(getApplicationContext()).getAllQueue();
			}
		}.start();
		super.onBackPressed();
	}
}
