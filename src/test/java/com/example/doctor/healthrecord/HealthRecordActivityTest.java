/*
 * Drives HealthRecordActivity along five paths: opening it from the patient list, the plus popup,
 * the patient header, deleting an entry and enlarging a record photo. Each test signs in through
 * HealthRecordTests, and all but the first open the activity with the extras built by intentFor.
 * Entries reach the timeline from the server after setup, so rowWith polls through waitFor until a
 * TimeLine whose content holds the text appears. Server state is created through AppClient and
 * read back through HttpUtil, so the tests can check both the screen and the server.
 */
package com.example.doctor.healthrecord;

import static com.example.doctor.healthrecord.HealthRecordTests.PATIENT_ID;
import static com.example.doctor.healthrecord.HealthRecordTests.find;
import static com.example.doctor.healthrecord.HealthRecordTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrolor.to.enlarge.image.SpaceImageDetailActivity;
import com.example.doctor.Accounts;
import com.example.doctor.AppClient;
import com.example.doctor.addwork.AddTreatMedicaRecordActivity;
import com.example.doctor.localization.dao.impl.PatientDaoImpl;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.localization.entity.TimeLine;
import com.example.doctor.localization.queue.QueueManager;
import com.example.doctor.patient.MyPatientsActivityMain;
import com.example.doctor.patient.PatientBasicInfoActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.workmanagement.appointment.AddAppointment;
import com.example.doctor.workmanagement.chemotherapy.AddChemotherapy;
import com.example.doctor.workmanagement.follow.AddFollow;
import com.jaldeno.doctor.R;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 健康档案时间轴：从患者列表进入，加号弹窗，患者基本信息，删除记录，放大病历图片。 */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordActivityTest {

	/**
	 * Application context, set again before each test.
	 */
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		HealthRecordTests.signIn();
	}

	/** 患者列表点击某患者时交给健康档案的 Intent */
	private Intent intentFor(Patient patient) {
		Intent intent = new Intent(context, HealthRecordActivity.class);
		intent.putExtra("remember_token", AppClient.remember_token);
		intent.putExtra("title", "患者列表");
		intent.putExtra("titiles", "患者列表");
		intent.putExtra("Patient", patient);
		return intent;
	}

	/** 等到时间轴中出现 remark 为 text 的行，返回其位置 */
	private int rowWith(final ListView list, final String text) throws Exception {
		// A one-item array lets the anonymous Callable record the position; it stays -1 if waitFor
		// gives up first.
		final int[] at = { -1 };
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter a = list.getAdapter();
				// The null check covers the time before an adapter is attached, and the first row
				// whose content contains the text wins.
				for (int i = 0; a != null && i < a.getCount(); i++) {
					if (((TimeLine) a.getItem(i)).getContent().contains(text)) {
						at[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		return at[0];
	}

	@Test
	public void patientRowOpensTheTimelineWithTheServerEntries() throws Exception {
		// 登录后的同步把患者存到本地，患者列表据此显示
		QueueManager.getInstance(context).updatePatientsAndPatientGroups();
		// Waits until PATIENT_ID can be read back from the local store before the patient list
		// opens.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return PatientDaoImpl.getInstance(context).readPatientById(PATIENT_ID) != null;
			}
		}));
		MyPatientsActivityMain patients = Robolectric.buildActivity(MyPatientsActivityMain.class).setup().get();
		ListView rows = (ListView) patients.findViewById(R.id.activity_mypatients_main1_list_friends);
		waitFor(() -> rows.getAdapter().getCount() > 0);
		int at = -1;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// If more than one row has this id, the last one is used.
			if (((Patient) rows.getAdapter().getItem(i)).getId() == PATIENT_ID) {
				at = i;
			}
		}
		// performItemClick with a null view still calls the list's click listener with that
		// position.
		rows.performItemClick(null, at, at);
		Intent started = shadowOf(patients).getNextStartedActivity();
		assertEquals(HealthRecordActivity.class.getName(), started.getComponent().getClassName());

		Activity record = Robolectric.buildActivity(HealthRecordActivity.class, started).setup().get();
		assertEquals("赵敏", ((TextView) record.findViewById(R.id.tv_patient_name)).getText().toString());
		// Opening the record must have fetched the patient over HTTPS.
		Accounts.assertSentOverHttps("api.doctor-service.example/patients/" + PATIENT_ID + ".json");
		ListView list = (ListView) record.findViewById(R.id.listView_health_record);
		// 服务器的化疗方案（FOLFOX方案）同步到本地后显示为化疗行
		int chemo = rowWith(list, "FOLFOX方案");
		View row = list.getAdapter().getView(chemo, null, list);
		assertNotNull(find(row, "化疗"));
		assertNotNull(find(row, "FOLFOX方案"));
	}

	@Test
	public void plusPopupOpensEachAddScreenForThePatient() throws Exception {
		Patient patient = HealthRecordTests.patient(PATIENT_ID);
		Activity record = Robolectric.buildActivity(HealthRecordActivity.class, intentFor(patient)).setup().get();
		// Order matters: entry i of the popup list must open targets[i].
		Class<?>[] targets = { AddFollow.class, AddAppointment.class, AddChemotherapy.class, AddTreatMedicaRecordActivity.class };
		for (int i = 0; i < targets.length; i++) {
			// The popup is opened again on each pass because choosing an item closes it.
			record.findViewById(R.id.activity_health_record_add_record).performClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			ListView items = (ListView) popup.getContentView().findViewById(R.id.lv_popup_list);
			items.performItemClick(null, i, i);
			assertFalse(popup.isShowing());
			Intent next = shadowOf(record).getNextStartedActivity();
			assertEquals(targets[i].getName(), next.getComponent().getClassName());
			assertEquals(PATIENT_ID, ((Patient) next.getSerializableExtra("Patient")).getId().longValue());
			assertEquals("健康档案", next.getStringExtra("title"));
			// Only the fourth entry, the case-history screen, carries an isEdit extra.
			assertEquals(i == 3, next.hasExtra("isEdit"));
		}
	}

	@Test
	public void headerOpensBasicInfoAndShowsTheGroupsItReturns() throws Exception {
		Activity record = Robolectric.buildActivity(HealthRecordActivity.class, intentFor(HealthRecordTests.patient(PATIENT_ID))).setup().get();
		record.findViewById(R.id.linearLayout1_patient_info).performClick();
		// Basic info is started for a result, so its request is taken from
		// getNextStartedActivityForResult.
		Intent next = shadowOf(record).getNextStartedActivityForResult().intent;
		assertEquals(PatientBasicInfoActivity.class.getName(), next.getComponent().getClassName());
		// The reply has the same form as the basic-info screen's result: the same Patient and a
		// gName that joins the group names with a comma.
		Intent back = new Intent().putExtra("Patient", next.getSerializableExtra("Patient")).putExtra("gName", "胃癌,随访中");
		// The header shows the gName string exactly as it was given.
		shadowOf(record).receiveResult(next, Activity.RESULT_OK, back);
		assertEquals("胃癌,随访中", ((TextView) record.findViewById(R.id.tv_patient_group)).getText().toString());
	}

	@Test
	public void deletingAnEntryRemovesItHereAndOnTheServer() throws Exception {
		// A random UUID keeps the remark unique, so neither rowWith nor the server check can match
		// an entry from another run.
		final String remark = "待删除" + UUID.randomUUID();
		HealthRecordTests.addCaseHistory(remark);
		Activity record = Robolectric.buildActivity(HealthRecordActivity.class, intentFor(HealthRecordTests.patient(PATIENT_ID))).setup().get();
		final ListView list = (ListView) record.findViewById(R.id.listView_health_record);
		int at = rowWith(list, remark);
		// The delete icon lives in the row view, so the row is inflated from the adapter and its
		// icon clicked.
		list.getAdapter().getView(at, null, list).findViewById(R.id.img_delete_time_line).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("你确定要删除吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the work posted by the confirm handler, including the toast, run.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Removal from the local list and removal on the server are awaited separately.
		assertTrue(waitFor(() -> rowGone(list, remark)));
		// 删除请求排入队列后发给服务器：服务器的时间轴里也没有了
		assertTrue(waitFor(() -> !HttpGet.records().contains(remark)));
	}

	/**
	 * Reads the adapter again on each call and is true once no row contains the remark.
	 */
	private static boolean rowGone(ListView list, String remark) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((TimeLine) list.getAdapter().getItem(i)).getContent().contains(remark)) {
				return false;
			}
		}
		return true;
	}

	/** 服务器上该患者的时间轴 */
	static class HttpGet {
		/**
		 * Returns the raw reply body, so callers search it with contains.
		 */
		static String records() throws Exception {
			return com.example.doctor.util.HttpUtil.getRequest("https://api.clinic-sync.example/records.json?remember_token="
					+ AppClient.remember_token + "&id=" + PATIENT_ID);
		}
	}

	@Test
	public void recordPhotoOpensEnlargedOnceLoaded() throws Exception {
		String remark = "病历图片" + UUID.randomUUID();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("remember_token", AppClient.remember_token);
		// Adding an empty string sends patient_id as a string.
		map.put("patient_id", PATIENT_ID + "");
		map.put("record_time", "2026-01-06 09:00:00");
		map.put("remark", remark);
		// A 4 by 4 PNG is written to a temp file and sent under reports, so the entry has a photo.
		java.io.File photo = java.io.File.createTempFile("report", ".png");
		android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(photo));
		Map<String, java.io.File> files = new HashMap<String, java.io.File>();
		files.put("reports", photo);
		AppClient.http_post("http://api.example/case_histories.json", map, files);

		Activity record = Robolectric.buildActivity(HealthRecordActivity.class, intentFor(HealthRecordTests.patient(PATIENT_ID))).setup().get();
		ListView list = (ListView) record.findViewById(R.id.listView_health_record);
		int at = rowWith(list, remark);
		View row = list.getAdapter().getView(at, null, list);
		final android.widget.ImageView image = (android.widget.ImageView) row.findViewById(R.id.img_medical_phosts);
		// The photo view is visible for a row with a photo; its drawable only arrives once the
		// image loads, hence the wait.
		assertEquals(View.VISIBLE, image.getVisibility());
		assertTrue(waitFor(() -> image.getDrawable() != null));
		image.performClick();
		Intent next = shadowOf(record).getNextStartedActivity();
		assertEquals(SpaceImageDetailActivity.class.getName(), next.getComponent().getClassName());
		// The enlarged view gets the row's photo path as url and the row's position as
		// image_index.
		assertEquals(((TimeLine) list.getAdapter().getItem(at)).getPhoto_path(), next.getStringExtra("url"));
		assertEquals(at, next.getIntExtra("image_index", -1));
	}
}
