/*
 * Drives the treatment-record modify screen against the server for several treatment types, named
 * by the codes SS, CY, HL, ZCY, QTZL, FL, KSZLS and JRZL. Each test creates a record whose remark
 * is a JSON string through TreatRecords, opens the screen on it, and changes fields by clicks,
 * result intents, wheel dialogs or typed text. It then saves through saveAndWait and reads the
 * stored record back, parsing the remark as JSON again. saveAndWait clears the toast before
 * clicking, so the toast the tests read is the one that save produced, either success or a
 * validation prompt.
 */
package com.example.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.doctor.Accounts;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.wheelview.MedicalWheel;
import com.example.doctor.wheelview.WheelView;
import com.jaldeno.doctor.R;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each test creates its own record, so the tests do not depend on one another's data.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientTreatModifyActivityTest {

	/**
	 * Resets the toast first so the wait ends on the toast this click produces, not one left from
	 * earlier; Accounts.until polls until a toast appears.
	 */
	private static void saveAndWait(final PatientTreatModifyActivity a, int button) throws Exception {
		ShadowToast.reset();
		a.findViewById(button).performClick();
		Accounts.until(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
	}

	/**
	 * The stored record keeps its type-specific values as a JSON string in remark, so it is parsed
	 * a second time.
	 */
	private static JSONObject remark(String id) throws Exception {
		return new JSONObject(TreatRecords.load(id).getString("remark"));
	}

	/** 触摸疗程、用量等字段时打开自己的两轮选择框，选好的值写回该字段 */
	private static void pickOnWheel(PatientTreatModifyActivity a, int field, int first, int second) {
		// A MotionEvent needs a down time and an event time; both take the current uptime.
		long t = SystemClock.uptimeMillis();
		// A touch-down at (1,1), not a click, opens the field's wheel dialog.
		a.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Dialog wheel = ShadowDialog.getLatestDialog();
		// The latest dialog must be the two-wheel picker; anything else means the field opened the
		// wrong dialog.
		assertTrue(wheel instanceof MedicalWheel);
		((WheelView) wheel.findViewById(R.id.wheelviewDiagDateYear_medical)).setCurrentItem(first);
		((WheelView) wheel.findViewById(R.id.wheelviewDiagDateMonth_medical)).setCurrentItem(second);
		// Confirming writes both wheel values back into the touched field in the field's own
		// format, as the tests below show.
		wheel.findViewById(R.id.wheelviewDiagDateConfirmButton_medical).performClick();
	}

	@Test
	public void surgeryFromTheDictionaryAndAnotherHospitalAreSaved() throws Exception {
		// A surgery record with a name and a note; the name shows in the operation field.
		String id = TreatRecords.create("SS", "{\"name\":\"胃部分切除术\",\"remark\":\"术后\"}");
		PatientTreatModifyActivity a = TreatRecords.open(id);
		assertEquals("胃部分切除术", ((TextView) a.findViewById(R.id.treat_shoushu_perationname_value)).getText().toString());

		a.findViewById(R.id.treat_shoushu_perationname_value).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		// Tapping the operation name opens the pinyin picker on the operation dictionary.
		assertEquals("data_dic_operations", pick.getStringExtra("names"));
		// The picked name comes back under the pinyin request code.
		shadowOf(a).receiveResult(pick, CodeUtil.request_code_pinyin, new Intent().putExtra("name", "阑尾切除术"));
		a.findViewById(R.id.doctor_patient_treat_modify_structure_value).performClick();
		// The hospital picker answers under the same request code, with both the id and the name.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), CodeUtil.request_code_pinyin,
				new Intent().putExtra("hospital_id", "3").putExtra("hospital_name", "朝阳社区医院"));
		saveAndWait(a, R.id.doctor_patient_treat_modify_save);

		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("朝阳社区医院", TreatRecords.load(id).getString("hospital_name"));
		// The modify call must have gone over HTTPS.
		Accounts.assertSentOverHttps("service.example/modify_treatment_history.json");
		assertEquals("阑尾切除术", remark(id).getString("name"));
		// The remark keeps its note while its name is replaced.
		assertEquals("术后", remark(id).getString("remark"));
	}

	@Test
	public void courseAndDoseArePickedOnTheirOwnWheelsAndSaved() throws Exception {
		String id = TreatRecords.create("CY", "{\"name\":\"阿司匹林\",\"frequency\":\"每日一次\"}");
		PatientTreatModifyActivity a = TreatRecords.open(id);
		String date = ((TextView) a.findViewById(R.id.doctor_patient_treat_modify_date_value)).getText().toString();
		// Course wheels 2 and 1 give 3-周 and dose wheels 1 and 7 give 2-mg 毫克: the first wheel's
		// value here is its index plus one.
		pickOnWheel(a, R.id.treat_chengyao_liaocheng_value_textview, 2, 1);
		pickOnWheel(a, R.id.treat_chengyao_liang_value_textview, 1, 7);
		assertEquals("3-周", ((TextView) a.findViewById(R.id.treat_chengyao_liaocheng_value_textview)).getText().toString());
		assertEquals("2-mg 毫克", ((TextView) a.findViewById(R.id.treat_chengyao_liang_value_textview)).getText().toString());
		// Picking on the wheels must leave the date field untouched.
		assertEquals(date, ((TextView) a.findViewById(R.id.doctor_patient_treat_modify_date_value)).getText().toString());
		saveAndWait(a, R.id.doctor_patient_treat_modify_save);

		JSONObject r = remark(id);
		// The record's top-level name stays the type code; the drug name lives in the remark.
		assertEquals("CY", TreatRecords.load(id).getString("name"));
		// The course is split back at the hyphen: 3-周 gives period 3 and periodunit 周.
		assertEquals("3", r.getString("period"));
		assertEquals("周", r.getString("periodunit"));
		assertEquals("mg 毫克", r.getString("dosageunit"));
		assertEquals("阿司匹林", r.getString("name"));
	}

	@Test
	public void chemotherapyIsPrefilledSoItSavesAndItsRequiredFieldsAreChecked() throws Exception {
		String id = TreatRecords.create("HL", "{\"date\":\"2026-03-05\",\"name\":\"FOLFOX方案\",\"height\":\"170\",\"weight\":\"60\","
				+ "\"count\":\"4\",\"repeatcount\":\"2\",\"repeatunit\":\"周\",\"time\":\"8:30\","
				+ "\"chemitems\":\"[{\\\"name\\\":\\\"奥沙利铂\\\"},{\\\"name\\\":\\\"亚叶酸钙\\\"}]\"}");
		PatientTreatModifyActivity a = TreatRecords.open(id);
		// Repeat count 2 and unit 周 from the remark show joined as 2-周.
		assertEquals("2-周", ((TextView) a.findViewById(R.id.treat_hualiao_cf_value_textview)).getText().toString());
		pickOnWheel(a, R.id.treat_hualiao_date_value, 9, 5);
		// Wheels 9 and 5 give 9:05: hour unpadded, minute padded to two digits.
		assertEquals("9:05", ((TextView) a.findViewById(R.id.treat_hualiao_date_value)).getText().toString());
		((TextView) a.findViewById(R.id.treat_hualiao_weight_value)).setText("");
		saveAndWait(a, R.id.doctor_patient_treat_modify_save);
		// Every other required field comes prefilled from the remark, so the blanked weight is the
		// only prompt.
		assertEquals("请输入体重", ShadowToast.getTextOfLatestToast());

		((TextView) a.findViewById(R.id.treat_hualiao_weight_value)).setText("58");
		saveAndWait(a, R.id.doctor_patient_treat_modify_save);
		JSONObject r = remark(id);
		assertEquals("58", r.getString("weight"));
		assertEquals("9:05", r.getString("time"));
		assertEquals("2", r.getString("repeatcount"));
		// Values the test did not touch, such as repeatcount and the chemitems list, survive the
		// save.
		assertTrue(r.getString("chemitems").contains("亚叶酸钙"));
	}

	@Test
	public void herbalRecordWithOneHerbShowsThatHerbAndItsDose() throws Exception {
		String id = TreatRecords.create("ZCY", "{\"herbitems\":\"[{\\\"name\\\":\\\"黄芪\\\",\\\"dosage\\\":\\\"10\\\"}]\"}");
		PatientTreatModifyActivity a = TreatRecords.open(id);
		// With one herb item, its name and dosage fill the decoction fields.
		assertEquals("黄芪", ((TextView) a.findViewById(R.id.treat_caoyao_tangji_type_textview)).getText().toString());
		assertEquals("10", ((TextView) a.findViewById(R.id.treat_caoyao_tangji_value)).getText().toString());
	}

	@Test
	public void otherTreatmentIsSavedUnderItsNameAndRadiotherapyNeedsItsDose() throws Exception {
		String other = TreatRecords.create("QTZL", "{\"remark\":\"中医调理\"}");
		PatientTreatModifyActivity a = TreatRecords.open(other);
		((TextView) a.findViewById(R.id.doctor_patient_treat_modify_note_value)).setText("针灸");
		saveAndWait(a, R.id.doctor_patient_treat_modify_save);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The note field writes to the remark's own remark.
		assertEquals("针灸", remark(other).getString("remark"));

		String fl = TreatRecords.create("FL", "{\"name\":\"调强放疗\",\"count\":\"5\"}");
		a = TreatRecords.open(fl);
		saveAndWait(a, R.id.doctor_patient_treat_modify_save);
		// The radiotherapy record has no dosage, so save is refused with the median-dose prompt.
		assertEquals("请输入中位剂量", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.treat_fangliao_jiliang_value)).setText("60");
		saveAndWait(a, R.id.doctor_patient_treat_modify_save);
		assertEquals("60", remark(fl).getString("dosage"));
		// The prefilled count is kept alongside the typed dosage.
		assertEquals("5", remark(fl).getString("count"));
	}

	@Test
	public void oralHistoryVoiceNoteIsRecordedPlayedAndUploaded() throws Exception {
		// Every media source reports a 10 ms duration with no preparation delay, so playback can
		// start at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10, 0));
		String id = TreatRecords.create("KSZLS", "{\"date\":\"2026-03-05\",\"remark\":\"\"}");
		PatientTreatModifyActivity a = TreatRecords.open(id);
		a.findViewById(R.id.button1_bofang).performClick();
		// Playing before any recording gives the record-first prompt.
		assertEquals("请先录音", ShadowToast.getTextOfLatestToast());

		View mic = a.findViewById(R.id.doctor_patient_koushu_microphone);
		mic.performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // 提示音放完才开始录音
		// Robolectric 没有真的录音：把录好的文件放在 AudioRecordUtils 写的位置
		File voice = new File((String) ReflectionHelpers.getField(a, "savePath"), (String) ReflectionHelpers.getField(a, "fileName"));
		// Writes a small file that starts with the AMR header, at the path the screen will play
		// and upload.
		Files.write(voice.toPath(), "#!AMR\n voice".getBytes("UTF-8"));
		// The second tap stops recording; after idling, the timer label shows the end text.
		mic.performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("结束", ((TextView) a.findViewById(R.id.doctor_patient_koushu_mvTimeMess)).getText().toString());

		a.findViewById(R.id.button1_bofang).performClick();
		// The activity's private mediaPlayer is read to inspect its shadow.
		ShadowMediaPlayer player = Shadow.extract(ReflectionHelpers.getField(a, "mediaPlayer"));
		assertEquals(DataSource.toDataSource(voice.getAbsolutePath()), player.getDataSource());
		// Play must load the recorded file's path and start.
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

		saveAndWait(a, R.id.doctor_patient_treat_modify_save);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		JSONObject audio = remark(id).getJSONArray("audios").getJSONObject(0);
		// The saved remark lists the upload under audios, with a path ending in the recorded file
		// name.
		assertTrue(audio.getString("path").endsWith(voice.getName()));
	}

	@Test
	public void deletingAsksFirstThenRemovesTheRecord() throws Exception {
		String id = TreatRecords.create("JRZL", "{\"name\":\"射频消融\"}");
		PatientTreatModifyActivity a = TreatRecords.open(id);
		// The cancel-id button opens a confirmation dialog rather than deleting at once.
		a.findViewById(R.id.doctor_patient_treat_modify_cancel).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Reset after the dialog opens, so the wait ends on the toast from the delete itself.
		ShadowToast.reset();
		confirm.findViewById(R.id.button3_tiixing).performClick();
		Accounts.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// After success the screen is finishing and loading the id returns null.
		assertNull(TreatRecords.load(id));
	}
}
