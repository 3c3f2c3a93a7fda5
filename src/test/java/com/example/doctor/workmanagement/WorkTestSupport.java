package com.example.doctor.workmanagement;

import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.doctor.Accounts;
import com.example.doctor.AppClient;
import com.example.doctor.DoctorPatientsActivity;
import com.example.doctor.MyPatientsActivityGroup;
import com.example.doctor.db.CopyDB;
import com.example.doctor.localization.dao.impl.PatientDaoImpl;
import com.example.doctor.localization.dao.impl.QueueDaoImpl;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.util.HttpUtil;

/** 工作管理测试共用：登录服务器替身、建患者和工作计划、从主页第二个 tab 打开工作列表、等待后台任务。 */
public final class WorkTestSupport {

	static final String DOCTOR = "13800138000", PASSWORD = "abc123";

	/** 设好登录页在成功登录后设的 AppClient 字段；化疗字典库按登录页的做法复制到位 */
	public static void signIn() throws Exception {
		Accounts.signIn(DOCTOR, PASSWORD);
		new CopyDB(RuntimeEnvironment.getApplication());
	}

	/** 服务器上添加一位患者（名字带随机后缀），返回本地同样的 Patient（只带 id 和名字） */
	public static Patient newPatient(String name) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		// A random suffix up to 999999 keeps names apart, which matters because rows are found by
		// name.
		map.put("patname", name + (int) (Math.random() * 1000000));
		// The eight-digit suffix runs from 10000000 to 99999998, giving an eleven-digit number.
		map.put("mbnum", "139" + (10000000 + (int) (Math.random() * 89999999)));
		JSONObject p = post("addpat.json", map).getJSONObject("data").getJSONObject("patient");
		Patient patient = new Patient();
		patient.setId(p.getLong("id"));
		patient.setName(p.getString("name"));
		return patient;
	}

	public static JSONObject post(String path, Map<String, String> map) throws Exception {
		// Puts the token into the caller's own map, not a copy.
		map.put("remember_token", AppClient.remember_token);
		return new JSONObject(HttpUtil.postRequest("https://service.example/" + path, map));
	}

	/** 等上传队列的行在服务器应答后删掉 */
	public static void waitForQueueSent() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return QueueDaoImpl.getInstance(RuntimeEnvironment.getApplication()).readAllQueue().isEmpty();
			}
		});
		// waitFor does not fail on timeout, so the queue is checked once more here.
		if (!QueueDaoImpl.getInstance(RuntimeEnvironment.getApplication()).readAllQueue().isEmpty())
			throw new AssertionError("queue rows left after upload");
	}

	/** 服务器上某天的待办 */
	public static JSONArray todos(String day) throws Exception {
		return new JSONObject(HttpUtil.getRequest("https://service.example/todo_day_view.json?remember_token="
				+ AppClient.remember_token + "&todo_time=" + day)).getJSONArray("data");
	}

	public static JSONObject todoOf(String day, Patient patient) throws Exception {
		JSONArray l = todos(day);
		for (int i = 0; i < l.length(); i++)
			if (l.getJSONObject(i).getString("patient_id").equals(patient.getId() + ""))
				return l.getJSONObject(i);
		return null;
	}

	/** 主页 → 第二个 tab（MyPatientsActivityGroup 里的 WorkManagementMain）；先等第一个 tab 的患者列表设好患者数、同步好本地患者 */
	public static WorkManagementMain openWorkTab(final Patient patient) throws Exception {
		// The static homeTime is reset before the activity is built, because a static field keeps
		// whatever an earlier run left in it.
		WorkManagementMain.homeTime = "";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorPatientsActivity.class).putExtra("remembertoken",
				AppClient.remember_token);
		DoctorPatientsActivity home = Robolectric.buildActivity(DoctorPatientsActivity.class, intent).setup().get();
		waitForLocal(patient);
		// The tab switch happens only once local patients are in place. The group's current
		// activity must then be the work list for the cast below to hold.
		home.getTabHost().setCurrentTab(1);
		WorkManagementMain work = (WorkManagementMain) MyPatientsActivityGroup.mypatientsgroup.getLocalActivityManager().getCurrentActivity();
		return work;
	}

	/** 等患者数设好、这位患者同步到本地（之前的测试留下的整表刷新可能晚到，动作前再等一次） */
	public static void waitForLocal(final Patient patient) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A Patient_count above zero shows that the patient list has set its count.
				return AppClient.Patient_count > 0
						&& PatientDaoImpl.getInstance(RuntimeEnvironment.getApplication()).readPatientById(patient.getId()) != null;
			}
		});
	}

	/** 工作列表里这位患者那一行的位置，没有则 -1 */
	public static int rowOf(ListView list, Patient patient, String item) {
		// A missing adapter counts as no rows. Matching is by name, and an item of null accepts
		// any kind.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(i);
			if (patient.getName().equals(row.get("name")) && (item == null || item.equals(row.get("item"))))
				return i;
		}
		return -1;
	}

	/** 取出下一个要打开的、指定类的页面的 Intent（略过之前别的页面） */
	public static Intent nextStarted(Class<?> cls) {
		Intent i;
		// Each call drains intents from the queue, so non-matching ones are gone afterwards; the
		// result is null when none matches.
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()))
				return i;
		return null;
	}

	public static String text(android.app.Activity activity, int id) {
		// Looks the id up from the decor view, which covers the whole window.
		return text(activity.getWindow().getDecorView(), id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static void waitFor(Callable<Boolean> done) throws Exception {
		waitFor(done, 200);
	}

	static void waitFor(Callable<Boolean> done, int rounds) throws Exception {
		// Checks the condition before each sleep and idles the main looper after it. The default
		// of 200 rounds bounds the wait at about ten seconds.
		for (int i = 0; i < rounds && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A final idle runs even after success, flushing anything the last check triggered.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
