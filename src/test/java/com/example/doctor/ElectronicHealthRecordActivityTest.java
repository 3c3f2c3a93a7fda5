/*
 * Opens ElectronicHealthRecordActivity for a patient and checks its timeline rows, footer text,
 * add popup, row taps and header tap. setUp signs in, then each test either syncs the server
 * timeline for PATIENT_ID into the local database or writes entries straight into TimeLineDaoImpl
 * for a random local-only patient. The screen reads the local database when it is created, so that
 * data must be in place before open, and shown idles the main looper so the list is filled before
 * any assertion. row finds entries by the tag on each row's date view, and footer reads the list's
 * footer text.
 */
package com.example.doctor;

import static com.example.doctor.healthrecord.HealthRecordTests.PATIENT_ID;
import static com.example.doctor.healthrecord.HealthRecordTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.doctor.addwork.AddTreatMedicaRecordActivity;
import com.example.doctor.healthrecord.HealthRecordTests;
import com.example.doctor.localization.dao.impl.PatientDaoImpl;
import com.example.doctor.localization.dao.impl.TimeLineDaoImpl;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.localization.entity.TimeLine;
import com.example.doctor.localization.queue.QueueManager;
import com.example.doctor.patient.PatientBasicInfoActivity;
import com.example.doctor.ui.PatientSearchActivity;
import com.example.doctor.workmanagement.appointment.AddAppointment;
import com.example.doctor.workmanagement.chemotherapy.AddChemotherapy;
import com.example.doctor.workmanagement.follow.AddFollow;
import com.jaldeno.doctor.R;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 电子病历：从患者搜索进入，本地时间轴，加号弹窗，编辑病历，基本信息，看图。 */
@RunWith(RobolectricTestRunner.class)
public class ElectronicHealthRecordActivityTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Signs in before every test, so AppClient's token is set for server posts and syncs.
		HealthRecordTests.signIn();
	}

	/** 同步该患者的时间轴到本地（健康档案打开时所做），等到含 text 的条目存在 */
	private void syncTimeline(final String text) throws Exception {
		// The sync runs asynchronously, so waitFor polls the local timeline. An entry counts as
		// present when its content contains text or its second level equals text, so both remarks
		// and type names can be waited for.
		QueueManager.getInstance(context).updateTimeLine(PATIENT_ID + "");
		assertTrue(waitFor(() -> {
			for (TimeLine t : TimeLineDaoImpl.getInstance(context).readAllTimeLinesByPatientId(PATIENT_ID + "")) {
				if (t.getContent().contains(text) || text.equals(t.getSecond_level())) {
					return true;
				}
			}
			return false;
		}));
	}

	private Activity open(Patient patient) {
		// The patient is passed as the serializable "Patient" extra.
		return shown(Robolectric.buildActivity(ElectronicHealthRecordActivity.class,
				new Intent(context, ElectronicHealthRecordActivity.class).putExtra("Patient", patient)).setup().get());
	}

	/** 让屏幕处理完读库后发给列表的消息 */
	private static Activity shown(Activity a) {
		// Runs the messages queued on the main looper, which fill the list.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return a;
	}

	/** 列表（含下拉头、患者头）中第一个类型为 firstLevel（且记录号为 recordId）的行的位置：行的日期上记着“记录号,类型” */
	private static int row(ListView list, String firstLevel, String recordId) {
		// Starts at position 2 to skip the pull header and the patient header, and stops before
		// count - 1, skipping the last position. For example, with a count of 6 it checks
		// positions 2 to 4.
		for (int i = 2; i < list.getAdapter().getCount() - 1; i++) {
			// Each tag has the form "recordId,firstLevel", such as "12,BL". A null recordId
			// matches the first row of that type. The method returns -1 when nothing matches.
			String tag = (String) list.getAdapter().getView(i, null, list).findViewById(R.id.textView1_timeout).getTag();
			if (tag.endsWith("," + firstLevel) && (recordId == null || tag.equals(recordId + "," + firstLevel))) {
				return i;
			}
		}
		return -1;
	}

	private static String footer(Activity a) {
		return ((TextView) ((ListView) a.findViewById(R.id.doctor_patient_health_record_listview))
				.findViewById(R.id.listview_foot_more)).getText().toString();
	}

	@Test
	public void searchSuggestionOpensThePatientsRecordWithItsTimeline() throws Exception {
		// Patients are synced first so that the search screen can list this patient.
		QueueManager.getInstance(context).updatePatientsAndPatientGroups();
		assertTrue(waitFor(() -> PatientDaoImpl.getInstance(context).readPatientById(PATIENT_ID) != null));
		syncTimeline("血常规");
		Activity search = Robolectric.buildActivity(PatientSearchActivity.class).setup().get();
		final ListView suggestions = (ListView) search.findViewById(R.id.listView1_doctor);
		// The suggestion adapter is set asynchronously, so it is waited for.
		assertTrue(waitFor(() -> suggestions.getAdapter() != null));
		for (int i = 0; i < suggestions.getAdapter().getCount(); i++) {
			View v = suggestions.getAdapter().getView(i, null, suggestions);
			if ("赵敏".equals(((TextView) v.findViewById(R.id.brandName)).getText().toString())) {
				// Clicks the suggestion whose name matches. If none matches, nothing starts and
				// next is null.
				suggestions.performItemClick(v, i, i);
				break;
			}
		}
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(ElectronicHealthRecordActivity.class.getName(), next.getComponent().getClassName());

		Activity record = shown(Robolectric.buildActivity(ElectronicHealthRecordActivity.class, next).setup().get());
		ListView list = (ListView) record.findViewById(R.id.doctor_patient_health_record_listview);
		assertEquals("赵敏", ((TextView) list.findViewById(R.id.textView1_patient_1)).getText().toString());
		int exam = row(list, "JY", null);
		View v = list.getAdapter().getView(exam, null, list);
		assertEquals("检验", ((TextView) v.findViewById(R.id.textView4_titlebar)).getText().toString());
		// List position exam corresponds to local timeline index exam - 2 because of the two
		// header rows. This holds only while the list keeps the local order.
		TimeLine t = TimeLineDaoImpl.getInstance(context).readAllTimeLinesByPatientId(PATIENT_ID + "").get(exam - 2);
		// record_time has the form yyyy-MM-dd HH:mm:ss. Characters 5 to 9 are MM-dd, shown as
		// MM.dd, and characters 0 to 3 are the year shown beside it.
		assertEquals(t.getRecord_time().substring(5, 10).replace('-', '.'), ((TextView) v.findViewById(R.id.textView1_timeout)).getText().toString());
		assertEquals(t.getRecord_time().substring(0, 4), ((TextView) v.findViewById(R.id.textView2_time_year)).getText().toString());
		assertEquals("已加载全部", footer(record));
		// 检验行的图片全屏查看
		v.findViewById(R.id.textView5_imagephoto).performClick();
		Intent photo = shadowOf(record).getNextStartedActivity();
		assertEquals(PhotosActivity.class.getName(), photo.getComponent().getClassName());
		// The photo path is handed to the viewer as "url".
		assertEquals(t.getPhoto_path(), photo.getStringExtra("url"));
	}

	/** 只在本机、服务器上没有的患者，时间轴为测试自己写进本地库的条目 */
	private static Patient localOnly(String name) {
		Patient patient = new Patient();
		// The id falls between 900000 and 999998, a range the synced patients are not expected to
		// use, so only entries the test writes appear.
		patient.setId(900000L + (long) (Math.random() * 99999));
		patient.setName(name);
		patient.setPatient_group("");
		return patient;
	}

	@Test
	public void aPatientWithoutEntriesShowsTheEmptyFooter() throws Exception {
		Activity record = open(localOnly("无记录"));
		// With no entries, the footer shows the empty text instead of the all-loaded text.
		assertEquals("暂无数据", footer(record));
	}

	@Test
	public void plusPopupOpensEachAddScreenForThePatient() throws Exception {
		Activity record = open(HealthRecordTests.patient(PATIENT_ID));
		// Popup positions 0 to 3 map to these screens in order.
		Class<?>[] targets = { AddFollow.class, AddAppointment.class, AddChemotherapy.class, AddTreatMedicaRecordActivity.class };
		for (int i = 0; i < targets.length; i++) {
			// The plus view is clicked on every round, so each position is chosen from a freshly
			// shown popup.
			record.findViewById(R.id.textView12_addPatient).performClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			((ListView) popup.getContentView().findViewById(R.id.lv_popup_list)).performItemClick(null, i, i);
			// Each add screen is started for a result and carries the patient and the title
			// extras.
			Intent next = shadowOf(record).getNextStartedActivityForResult().intent;
			assertEquals(targets[i].getName(), next.getComponent().getClassName());
			assertEquals(PATIENT_ID, ((Patient) next.getSerializableExtra("Patient")).getId().longValue());
			assertEquals("健康档案", next.getStringExtra("title"));
		}
	}

	@Test
	public void tappingARecordNoteOpensItsEditor() throws Exception {
		String remark = "可编辑" + UUID.randomUUID();
		// The returned record id, together with type BL, locates this record's row.
		String id = HealthRecordTests.addCaseHistory(remark);
		syncTimeline(remark);
		final Activity record = open(HealthRecordTests.patient(PATIENT_ID));
		ListView list = (ListView) record.findViewById(R.id.doctor_patient_health_record_listview);
		int at = row(list, "BL", id);
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		final Intent[] next = { null };
		// The one-element array lets the lambda keep the started intent. The start is polled
		// because it may come after further work on the main looper.
		assertTrue(waitFor(() -> (next[0] = shadowOf(record).getNextStartedActivity()) != null));
		assertEquals(AddTreatMedicaRecordActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(next[0].getBooleanExtra("isEdit", false));
		assertEquals(id, next[0].getStringExtra("caseId"));
	}

	@Test
	public void aMedicalHistoryWithALongPlainRemarkShowsThatRemark() throws Exception {
		String remark = "术后恢复良好，继续观察" + UUID.randomUUID();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("remember_token", AppClient.remember_token);
		map.put("patient_id", PATIENT_ID + "");
		map.put("record_time", "2026-01-06 09:00:00");
		map.put("name", "胃癌");
		map.put("remark", remark);
		// The medical history is created on the server directly. Its id locates the row of type BS
		// after the sync.
		String id = new JSONObject(AppClient.http_post("http://api.example/create_medical_history.json", map))
				.getJSONObject("data").getString("id");
		syncTimeline(remark);
		Activity record = open(HealthRecordTests.patient(PATIENT_ID));
		ListView list = (ListView) record.findViewById(R.id.doctor_patient_health_record_listview);
		View v = list.getAdapter().getView(row(list, "BS", id), null, list);
		// find returns the view showing the remark, which must be the textView9 slot.
		assertEquals(R.id.textView9_layout0_listitem1, HealthRecordTests.find(v, remark).getId());
	}

	@Test
	public void herbalOralHistoryAndDietEntriesShowTheirDetails() throws Exception {
		Patient patient = localOnly("详情");
		String id = patient.getId() + "";
		TimeLineDaoImpl lines = TimeLineDaoImpl.getInstance(context);
		// Three entries are written with times one day apart, newest first. They appear at
		// positions 2, 3 and 4 in that order. In this entry, herbitems is a JSON string that
		// itself holds an array.
		lines.addTimeLine("2026-03-03 09:00:00", "1", id, "ZL", "ZCY", "{\"herbitems\":\"[{\\\"name\\\":\\\"黄芪\\\",\\\"dosage\\\":\\\"10\\\"}]\","
				+ "\"frequency\":\"每日两次\",\"dosage\":\"3\",\"period\":\"7\",\"periodunit\":\"天\",\"remark\":\"饭后服\"}", "", "");
		// 口述治疗史没有录音，饮食条目没有名字
		lines.addTimeLine("2026-03-02 09:00:00", "1", id, "ZL", "KSZLS", "{\"remark\":\"{\\\"remark\\\":\\\"曾做过化疗\\\"}\"}", "", null);
		lines.addTimeLine("2026-03-01 09:00:00", "1", id, "BJKF", "饮食", "{\"content\":\"[{\\\"remark\\\":\\\"少盐\\\"}]\"}", "", "");
		Activity record = open(patient);
		ListView list = (ListView) record.findViewById(R.id.doctor_patient_health_record_listview);
		View herbs = list.getAdapter().getView(2, null, list);
		int[] shown = { R.id.textView8_layout0_listitem1, R.id.textView9_layout0_listitem1, R.id.textView10_layout0_listitem1,
				R.id.textView12_layout0_listitem1 };
		// The herb line joins the name, the dosage and its unit, then a newline and a space. The
		// third text combines dosage, period and period unit from the entry.
		String[] texts = { "黄芪 10克\n ", "每日两次", "每次3付 疗程7天", "饭后服" };
		for (int i = 0; i < shown.length; i++) {
			TextView t = (TextView) herbs.findViewById(shown[i]);
			assertEquals(texts[i], t.getText().toString());
			assertEquals(View.VISIBLE, t.getVisibility());
		}
		View oral = list.getAdapter().getView(3, null, list);
		assertEquals("曾做过化疗", ((TextView) oral.findViewById(R.id.textView8_layout0_listitem1)).getText().toString());
		// The audio view is hidden for this entry.
		assertEquals(View.GONE, oral.findViewById(R.id.textView6_audiophoto).getVisibility());
		View diet = list.getAdapter().getView(4, null, list);
		// The diet text comes from the remark of the first item in the content array.
		assertEquals("少盐", ((TextView) diet.findViewById(R.id.textView8_layout0_listitem1)).getText().toString());
	}

	@Test
	public void headerPhotoOpensBasicInfoAndShowsTheReturnedGroups() throws Exception {
		Activity record = open(HealthRecordTests.patient(PATIENT_ID));
		ListView list = (ListView) record.findViewById(R.id.doctor_patient_health_record_listview);
		list.findViewById(R.id.textView1_patient_1).performClick();
		// Tapping the header photo starts PatientBasicInfoActivity for a result.
		Intent next = shadowOf(record).getNextStartedActivityForResult().intent;
		assertEquals(PatientBasicInfoActivity.class.getName(), next.getComponent().getClassName());
		shadowOf(record).receiveResult(next, Activity.RESULT_OK,
				new Intent().putExtra("Patient", next.getSerializableExtra("Patient")).putExtra("gName", "胃癌"));
		// The group name returned as gName replaces the header's group text.
		assertEquals("胃癌", ((TextView) list.findViewById(R.id.textView4_patient_1)).getText().toString());
	}
}
