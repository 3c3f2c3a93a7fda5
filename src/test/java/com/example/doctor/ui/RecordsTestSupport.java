/*
 * Shared helpers for the record screen tests. They sign in through the app's HTTP client, create a
 * patient and records on the test server, drive list and edit activities, and poll until
 * background work lands. The login stores its token in the static AppClient.remember_token, and
 * records and create send it with every request, so signInWithNewPatient must run first. Screen
 * helpers pair a click with getNextStartedActivity or receiveResult, which hands the started
 * activity its answer without running the target screen.
 */
package com.example.doctor.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.example.doctor.AppClient;
import com.example.doctor.bean.PatientBean;
import com.example.doctor.db.CopyDB;
import com.jaldeno.doctor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowLooper;

/** 病历/检验/检查/生理信息测试共用：登录演示医生、新建患者、等后台请求、读服务器替身上的记录。 */
class RecordsTestSupport {

	/** 以演示医生登录（设置登录时设的令牌），新建一个患者，放好本地字典库 */
	static PatientBean signInWithNewPatient() throws Exception {
		new CopyDB(RuntimeEnvironment.getApplication());
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("username", AppClient.test_doctor_name);
		p.put("password", AppClient.test_doctor_passwrd);
		// Signs in with the test doctor's account and keeps the token in the static field that
		// every later request reads.
		JSONObject login = new JSONObject(AppClient.http_post("http://api.example/doctor_login.json", p));
		AppClient.remember_token = login.getJSONObject("data").getString("remember_token");
		Random random = new Random();
		p.clear();
		p.put("remember_token", AppClient.remember_token);
		p.put("patname", "测试" + random.nextInt(100000));
		// nextInt(899999999) gives 0 to 899999998, so the added part runs from 100000000 to
		// 999999998 and the number always has eleven digits.
		p.put("mbnum", "13" + (100000000 + random.nextInt(899999999)));
		JSONObject added = new JSONObject(AppClient.http_post("http://api.example/addpat.json", p));
		PatientBean patient = new PatientBean();
		// Only the id is filled in; any other PatientBean field a screen reads keeps its default.
		patient.setId(added.getJSONObject("data").getJSONObject("patient").getInt("id"));
		return patient;
	}

	/** 服务器替身上该患者的某类记录（如 path_exams） */
	static JSONArray records(String res, PatientBean patient) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("remember_token", AppClient.remember_token);
		p.put("patient_id", patient.getId());
		return new JSONObject(AppClient.http_post("http://api.example/" + res + ".json", p)).getJSONArray("data");
	}

	/** 直接在服务器替身上建一条记录，供修改、删除用 */
	static void create(String endpoint, PatientBean patient, Map<String, Object> fields, Map<String, File> files)
			throws Exception {
		// Writes the token and patient id into the caller's own map rather than a copy.
		fields.put("remember_token", AppClient.remember_token);
		fields.put("patient_id", patient.getId());
		assertTrue(new JSONObject(AppClient.http_post("http://api.example/" + endpoint, fields, files)).getBoolean("success"));
	}

	/** 一个小 PNG 文件，当作报告照片 */
	static File photo() throws Exception {
		File file = File.createTempFile("report", ".png");
		FileOutputStream out = new FileOutputStream(file);
		// Base64 flag 0 selects default decoding; the decoded bytes become the file's whole
		// content.
		out.write(android.util.Base64.decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0));
		out.close();
		return file;
	}

	/** 等后台线程和主线程消息，直到条件成立（最多 10 秒） */
	static void waitFor(Callable<Boolean> done) throws Exception {
		// 200 rounds of 50 ms bound the wait at about ten seconds. The main looper is idled before
		// each check so that posted results reach the views.
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			if (done.call()) return;
			Thread.sleep(50);
		}
		// One last check after the loop turns a timeout into an assertion failure carrying the
		// message timed out.
		assertTrue("timed out", done.call());
	}

	static void waitFinished(final Activity a) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/** 以 patientBean 打开列表页，等第一次加载完（底栏文字换掉"更多"） */
	static <T extends Activity> T list(Class<T> cls, PatientBean patient) throws Exception {
		final T list = Robolectric.buildActivity(cls, new Intent().putExtra("patientBean", patient)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The footer text changes away from 更多 once the first load has finished, and that
				// change is what the wait watches for.
				return !"更多".equals(((TextView) list.findViewById(R.id.listview_foot_more)).getText().toString());
			}
		});
		return list;
	}

	/** 列表第一行（位置 0 是下拉头） */
	static View firstRow(Activity list, int listId) {
		ListView lv = (ListView) list.findViewById(listId);
		// Asks the adapter for position 1 because position 0 holds the pull-down header.
		return lv.getAdapter().getView(1, null, lv);
	}

	/** 点列表第一行或按钮后，打开它启动的页面 */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	static <T extends Activity> T openFirstRow(Activity list, int listId, Class<T> cls) {
		ListView lv = (ListView) list.findViewById(listId);
		// Clicks position 1 with the first data row's view, so the listener sees the same position
		// a real tap would give.
		lv.performItemClick(firstRow(list, listId), 1, 0);
		return next(list, cls);
	}

	/** 上传按钮 → 菜单"选择图片" → 相册返回一张照片 */
	static void pickPhoto(Activity a, int uploadId) throws Exception {
		a.findViewById(uploadId).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// Invokes the popup's click listener directly with the select-photo item instead of
		// tapping the menu.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.doctorUploadPhotoSelect));
		// Answers the gallery intent the activity just started with RESULT_OK and a file Uri of a
		// fresh photo(), the way a picker would return.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.fromFile(photo())));
	}

	/** 点选择框，所开的选择页（医院、字典）返回 data */
	static void choose(Activity a, int viewId, int resultCode, Intent data) {
		a.findViewById(viewId).performClick();
		// This call consumes the next started intent, and the result is delivered as the answer to
		// whatever screen the click opened.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), resultCode, data);
	}

	/** 删除按钮 → 确认框"删除" → 等页面关闭 */
	static void confirmDelete(Activity edit, int deleteId) throws Exception {
		edit.findViewById(deleteId).performClick();
		// button3_tiixing is the confirming button in the app's alert layout. waitFinished then
		// polls until the edit screen finishes.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button3_tiixing).performClick();
		waitFinished(edit);
	}

	/** 视图里所有文字，以 | 分隔 */
	static String texts(View v) {
		// A TextView, including subclasses such as buttons and edit fields, ends the recursion
		// with its text and a bar. Views that are neither contribute nothing. A group holding
		// TextViews A and B gives A|B|.
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}
}
