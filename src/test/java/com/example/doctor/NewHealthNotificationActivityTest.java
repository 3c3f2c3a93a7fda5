/*
 * Tests NewHealthNotificationActivity across its five reminder forms. The open helper picks the
 * form through the "i" extra (1 to 5) and passes the patient, the token and a doctor name. The
 * other helpers fill the form as a user would: date dialogs with a day wheel, search screens that
 * return a result, and spinners. submit clicks the form's button, checks the toast, and reads back
 * by reflection the parameter map the fragment built. Tests then check the kind code in "name",
 * the start and end times, and the JSON in "remark".
 */
package com.example.doctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.example.doctor.ui.HospitalSearchActivity;
import com.example.doctor.ui.JianChaSearchActivity;
import com.example.doctor.ui.MedicalSearchActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.wheelview.WheelView;
import com.example.doctor.widget.DiagDatePicker;
import com.jaldeno.doctor.R;

/** 给患者建提醒：五种表单（FragmentNewNotification 装在 activity_new_health_notification 里），发往服务器替身。 */
@RunWith(RobolectricTestRunner.class)
public class NewHealthNotificationActivityTest {

	/**
	 * Assigned by open; every helper reads it, so open must run before any of them.
	 */
	private NewHealthNotificationActivity screen;

	@Before
	public void setUp() throws Exception {
		// With this account, patient 22 is expected to accept reminders and patient 20 to refuse
		// them.
		Accounts.signIn("13800138000", "abc123");
	}

	/** 王医生给他的患者 22 建第 form 种提醒 */
	private void open(int form, int patient) {
		// "i" selects the form; "doctor" comes back inside the remark JSON, as the visit test
		// checks.
		screen = Robolectric.buildActivity(NewHealthNotificationActivity.class, new Intent().putExtra("i", form)
				.putExtra("remembertoken", AppClient.remember_token).putExtra("string_notification", "提醒")
				.putExtra("patient_id", patient).putExtra("doctor", "王医生")).setup().get();
	}

	private EditText field(int id) {
		return (EditText) screen.findViewById(id);
	}

	/** 按下日期栏，在日期对话框里选第 day 个日子并确定 */
	private String pickDate(int id, int day) {
		// After the touch the date dialog is the latest dialog shown. The day wheel is set to
		// index day and confirmed, and the field's resulting text is returned so tests can compare
		// it with the sent dates.
		MeTestSupport.touch(field(id));
		DiagDatePicker picker = (DiagDatePicker) ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.wheelviewDiagDateDay)).setCurrentItem(day);
		picker.findViewById(R.id.wheelviewDiagDateConfirmButton).performClick();
		return field(id).getText().toString();
	}

	/** 按下一栏打开搜索页，搜索页带着 data 以 resultCode 返回 */
	private void search(int id, Class<?> searchScreen, int resultCode, Intent data) {
		MeTestSupport.touch(screen.findViewById(id));
		// The form must have started the given search screen for a result; its request Intent is
		// both checked and answered.
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(searchScreen.getName(), request.getComponent().getClassName());
		// The request's own "id" extra is copied into the result data before it is delivered, so
		// the reply carries the same id the form sent out.
		shadowOf(screen).receiveResult(request, resultCode, data.putExtra("id", request.getStringExtra("id")));
	}

	private void select(int spinner, int position) {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		// Spinner selection callbacks are posted, not called directly, so the looper must run
		// before the chosen value reaches the form.
		ShadowLooper.idleMainLooper();
	}

	/** 按提交，返回发出的参数 */
	@SuppressWarnings("unchecked")
	private Map<String, String> submit(int button, String toast) throws Exception {
		// Pending selection and result work is flushed so the click submits the values already
		// chosen.
		ShadowLooper.idleMainLooper();
		screen.findViewById(button).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// The private "map" field of the fragment in activity_new_health_notification_content
		// holds the parameters of the submission just made.
		Field map = FragmentNewNotification.class.getDeclaredField("map");
		map.setAccessible(true);
		return (Map<String, String>) map.get(screen.getSupportFragmentManager().findFragmentById(R.id.activity_new_health_notification_content));
	}

	@Test
	public void visitReminderSendsTheHospitalIdBothExamItemsAndTheDate() throws Exception {
		open(1, 22);
		String date = pickDate(R.id.editText2_fragment_notification1, 4);
		// Only the hospital name is shown in the field; the returned hospital_id "2" ends up in
		// the remark instead.
		search(R.id.textView6_fragment1_notifation1, HospitalSearchActivity.class, CodeUtil.request_code_hospital_id,
				new Intent().putExtra("hospital_id", "2").putExtra("hospital_name", "北京肿瘤医院"));
		assertEquals("北京肿瘤医院", field(R.id.spinner1_fragment_notification1).getText().toString());
		search(R.id.spinner3_fragment_notification1, JianChaSearchActivity.class, CodeUtil.request_code_jiancha, new Intent().putExtra("jiancha", "血常规"));
		// Each exam search appends one entry, so studyproject becomes a JSON array in the order
		// the exams were picked.
		search(R.id.spinner4_fragment_notification1, JianChaSearchActivity.class, CodeUtil.request_code_jiancha, new Intent().putExtra("jiancha", "胸部CT"));
		field(R.id.editText1_fragment_notification1).setText("空腹前来");
		Map<String, String> sent = submit(R.id.button2_fragment_notification1, "成功");
		// "SF" is the kind code the first form sends.
		assertEquals("SF", sent.get("name"));
		assertEquals("22", sent.get("patient_id"));
		assertEquals(date, sent.get("start_time"));
		JSONObject remark = new JSONObject(sent.get("remark"));
		assertEquals("2", remark.getString("hospital_id"));
		assertEquals("王医生", remark.getString("doctor"));
		assertEquals("[{\"studyproject\":\"血常规\"},{\"studyproject\":\"胸部CT\"}]", remark.getString("studyproject"));
		assertEquals("空腹前来", remark.getString("remark"));
	}

	@Test
	public void measurementReminderSendsTheTimeOfDayAndTheItem() throws Exception {
		open(2, 22);
		String date = pickDate(R.id.editText1_fragment_notification2, 5);
		// Two spinners choose the hour and minute, which are appended to the date without zero
		// padding (" 8:0").
		select(R.id.spinner2_fragment_notification2, 9);
		select(R.id.spinner3_fragment_notification2, 1);
		// Position 3 of the item spinner gives "血压" (blood pressure) as the measureproject.
		select(R.id.spinner4_fragment_notification2, 3);
		Map<String, String> sent = submit(R.id.button2_fragment_notification2, "成功");
		assertEquals("CLJK", sent.get("name"));
		assertEquals(date + " 8:0", sent.get("start_time"));
		assertEquals("血压", new JSONObject(sent.get("remark")).getString("measureproject"));
	}

	@Test
	public void medicationReminderSendsTheChosenDrugDosingAndUnits() throws Exception {
		open(3, 22);
		String date = pickDate(R.id.editText1_fragment_notification3, 6);
		search(R.id.editText1_fragment_notifation3, MedicalSearchActivity.class, CodeUtil.request_code_medicalin,
				new Intent().putExtra("medical_name", "阿司匹林"));
		// Five spinners fill the period, frequency, dosage and both units that the asserts below
		// read from the remark.
		select(R.id.spinner2_fragment_notification3, 2);
		select(R.id.spinner4_fragment_notification3, 1);
		select(R.id.spinner5_fragment_notification3, 1);
		select(R.id.spinner6_fragment_notification3, 2);
		select(R.id.spinner1_fragment_notification3, 1);
		Map<String, String> sent = submit(R.id.button2_fragment_notification3, "成功");
		assertEquals("FY", sent.get("name"));
		assertEquals(date, sent.get("start_time"));
		JSONObject remark = new JSONObject(sent.get("remark"));
		assertEquals("阿司匹林", remark.getString("medicinename"));
		assertEquals("2", remark.getString("period"));
		assertEquals("每日一次 上午9点", remark.getString("frequency"));
		assertEquals("1", remark.getString("dosage"));
		assertEquals("粒", remark.getString("dosageunit"));
		assertEquals("日", remark.getString("periodunit"));
	}

	@Test
	public void monitoringReminderSendsStartWithTimeEndAndIntensity() throws Exception {
		open(4, 22);
		// This form takes two dates; only start_time gets the time of day appended, while end_time
		// stays a plain date.
		String start = pickDate(R.id.editText1_fragment_notification4, 2), end = pickDate(R.id.editText2_fragment_notification4, 9);
		select(R.id.spinner2_fragment_notification4, 10);
		select(R.id.spinner1_fragment_notification4, 31);
		select(R.id.spinner4_fragment_notification4, 1);
		// The intensity and timespan come from spinner positions 1 and 21, which must give
		// "弱（心率120次/分以下）" (light, heart rate under 120/min) and "20".
		select(R.id.spinner5_fragment_notification4, 21);
		Map<String, String> sent = submit(R.id.button2_fragment_notification4, "成功");
		assertEquals("YD", sent.get("name"));
		assertEquals(start + " 9:30", sent.get("start_time"));
		assertEquals(end, sent.get("end_time"));
		JSONObject remark = new JSONObject(sent.get("remark"));
		assertEquals("弱（心率120次/分以下）", remark.getString("intensity"));
		assertEquals("20", remark.getString("timespan"));
	}

	@Test
	public void weeklyReminderSendsItsDatesAndItsRepeat() throws Exception {
		open(5, 22);
		String start = pickDate(R.id.editText2_fragment_notification5, 1), end = pickDate(R.id.editText3_fragment_notification5, 20);
		field(R.id.editText1_fragment_notification5).setText("每周复查");
		select(R.id.spinner1_fragment_notification5, 2);
		// The two repeat spinners yield the display strings "2次" (2 times) and "7天" (7 days),
		// units included, as sent in the remark.
		select(R.id.spinner2_fragment_notification5, 8);
		Map<String, String> sent = submit(R.id.button2_fragment_notification5, "成功");
		assertEquals("YS", sent.get("name"));
		assertEquals(start, sent.get("start_time"));
		assertEquals(end, sent.get("end_time"));
		JSONObject remark = new JSONObject(sent.get("remark"));
		assertEquals("每周复查", remark.getString("remark"));
		assertEquals("2次", remark.getString("notifaction_rate_item"));
		assertEquals("7天", remark.getString("notifaction_rate_day"));
	}

	@Test
	public void reminderForAnotherDoctorsPatientFails() throws Exception {
		// Only the required start date is filled; the "失败" (failed) toast is the whole check, and
		// the returned map is ignored.
		open(5, 20);
		pickDate(R.id.editText2_fragment_notification5, 1);
		submit(R.id.button2_fragment_notification5, "失败");
	}
}
