/*
 * Drives AddTreatMedicaRecordActivity for one patient against the server that AppClient talks to.
 * Before each test the DAO master and session held by DBHelper are cleared, the dictionary
 * database is copied and the doctor signs in. The first test saves a new note and polls the
 * server's record list until the remark appears. The second creates a record on the server, opens
 * it in edit mode, waits for it to load, changes the remark and checks the server has the new
 * text. Accounts.until waits on the background work in both.
 */
package com.example.doctor.addwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.doctor.Accounts;
import com.example.doctor.AppClient;
import com.example.doctor.db.CopyDB;
import com.example.doctor.localization.DBHelper;
import com.example.doctor.localization.entity.Patient;
import com.jaldeno.doctor.R;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** 病历记录：新增时存本地并排队上传 case_histories.json，修改时从服务器读出再存回。 */
@RunWith(RobolectricTestRunner.class)
public class AddTreatMedicaRecordActivityTest {

	/**
	 * The same id goes into the Patient extra and into the server query in caseHistories, so the
	 * test reads back the records of the patient it edited.
	 */
	private static final long PATIENT = 22;

	@Before
	public void signIn() throws Exception {
		// Both are cleared so that one test's database session does not carry into the next.
		DBHelper.setDaoMaster(null);
		DBHelper.setDaoSession(null);
		new CopyDB(RuntimeEnvironment.getApplication());
		Accounts.signIn("13800138000", "abc123");
	}

	/**
	 * isEdit chooses between the new-note and edit modes; caseId is only put when it is non-null,
	 * so the new-note path gets no caseId extra at all.
	 */
	private AddTreatMedicaRecordActivity open(boolean isEdit, String caseId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTreatMedicaRecordActivity.class)
				.putExtra("Patient", new Patient(PATIENT)).putExtra("isEdit", isEdit).putExtra("title", "健康档案");
		if (caseId != null)
			intent.putExtra("caseId", caseId);
		return Robolectric.buildActivity(AddTreatMedicaRecordActivity.class, intent).setup().get();
	}

	/**
	 * Reads the data array of the JSON reply that lists the patient's records.
	 */
	private static JSONArray caseHistories() throws Exception {
		return new JSONObject(AppClient.http_get("https://api.clinic-sync.example/records.json?remember_token="
				+ AppClient.remember_token + "&id=" + PATIENT)).getJSONArray("data");
	}

	/**
	 * Uses contains, not equals, so the remark still counts when it is part of a longer content
	 * string.
	 */
	private static boolean uploaded(String remark) throws Exception {
		JSONArray rows = caseHistories();
		for (int i = 0; i < rows.length(); i++)
			if (rows.getJSONObject(i).getString("content").contains(remark))
				return true;
		return false;
	}

	@Test
	public void newNoteIsRefusedWhenEmptyThenQueuedAndUploaded() throws Exception {
		AddTreatMedicaRecordActivity a = open(false, null);
		a.findViewById(R.id.treat_bingli_save).performClick();
		// With no photo and no remark the save must be refused; waiting for any toast avoids
		// racing the check done in the background.
		Accounts.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("图片和备注必须填写一项", ShadowToast.getTextOfLatestToast());

		// A random eight-character suffix makes the remark unique, so uploaded cannot match a note
		// left by an earlier run.
		final String remark = "病历" + UUID.randomUUID().toString().substring(0, 8);
		((EditText) a.findViewById(R.id.unite_remark)).setText(remark);
		a.findViewById(R.id.treat_bingli_save).performClick();
		Accounts.until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// The screen finishes itself once the save succeeds, and the upload comes later, so the
		// server is polled on its own.
		assertTrue(a.isFinishing());
		Accounts.until(() -> uploaded(remark));
		assertTrue(uploaded(remark));
	}

	/** onCreate 写今天的日期时让主线程等一秒：读记录的线程的答复先到 */
	@Implements(TextView.class)
	public static class SlowDateText extends ShadowTextView {
		/**
		 * The real TextView behind the shadow, used to forward the call to the framework's own
		 * setText.
		 */
		@RealObject
		private TextView real;

		/**
		 * Only text shaped like yyyy-MM-dd is delayed, such as 2026-03-05; any other text goes
		 * straight through, and the sleep runs on the caller's thread.
		 */
		@Implementation
		protected void setText(CharSequence text, TextView.BufferType type) throws InterruptedException {
			if (text != null && text.toString().matches("\\d{4}-\\d{2}-\\d{2}"))
				Thread.sleep(1000);
			reflector(TextViewReflector.class, real).setText(text, type);
		}

		@ForType(TextView.class)
		interface TextViewReflector {
			@Direct
			void setText(CharSequence text, TextView.BufferType type);
		}
	}

	/**
	 * The shadow applies only to this test, so the other test sets its date text at normal speed.
	 */
	@Test
	@Config(shadows = SlowDateText.class)
	public void noteIsLoadedFromTheServerAndSavedBack() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("remember_token", AppClient.remember_token);
		params.put("patient_id", PATIENT);
		params.put("record_time", "2026-03-05");
		params.put("remark", "复诊");
		// Creates the record on the server and takes its id from data.id, so the edit screen has a
		// record to load.
		final String id = new JSONObject(AppClient.http_post("http://service.doctor-app.example/case_histories.json?", params))
				.getJSONObject("data").getString("id");

		final AddTreatMedicaRecordActivity a = open(true, id);
		// The remark field is filled after the load finishes, so the test waits on the field's
		// text and not on a toast.
		Accounts.until(() -> "复诊".equals(((EditText) a.findViewById(R.id.unite_remark)).getText().toString()));
		assertEquals("复诊", ((EditText) a.findViewById(R.id.unite_remark)).getText().toString());
		// In edit mode the save button reads 修改.
		assertEquals("修改", ((TextView) a.findViewById(R.id.treat_bingli_save)).getText().toString());
		((EditText) a.findViewById(R.id.unite_remark)).setText("复诊，病情稳定");
		// The edit is saved through a click on the enclosing layout, not on the button itself.
		a.findViewById(R.id.unite_ll_save).performClick();
		Accounts.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(uploaded("复诊，病情稳定"));
	}
}
