/*
 * Runs against the server with the test doctor account. It queues a follow-up upload, drains the
 * queue with QueueManager.getAllQueue, and checks that the server then has one more SF record for
 * the patient. It then empties the local patients and groups, runs tongbuAllData, and waits until
 * the local counts equal the server's lists. Both steps are asynchronous, so each is followed by
 * waitFor.
 */
package com.example.doctor.localization.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.os.Looper;

import com.example.doctor.AppClient;
import com.example.doctor.localization.DBHelper;
import com.example.doctor.localization.dao.impl.PatientDaoImpl;
import com.example.doctor.localization.dao.impl.PatientGroupDaoImpl;
import com.example.doctor.localization.dao.impl.QueueDaoImpl;
import com.example.doctor.localization.entity.Follow;
import com.example.doctor.util.HttpUtil;

/** 上传队列与本地数据刷新，访问服务器替身（体验账号）。 */
@RunWith(RobolectricTestRunner.class)
public class QueueManagerTest {

	private Context context;

	@Before
	public void signIn() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// DBHelper holds its master and session statically, so they are set to null before each
		// test.
		DBHelper.setDaoMaster(null);
		DBHelper.setDaoSession(null);
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", AppClient.test_doctor_name);
		map.put("password", AppClient.test_doctor_passwrd);
		JSONObject json = new JSONObject(HttpUtil.postRequest("http://api.example/doctor_login.json", map));
		// The token stored in AppClient is what the helper requests and the queued upload send.
		AppClient.remember_token = json.getJSONObject("data").getString("remember_token");
	}

	private JSONArray get(String path) throws Exception {
		// Adds the token with "&" when path already has a query. For example "records.json?id=7"
		// becomes "records.json?id=7&remember_token=…", while "trfriends.json" gets "?". Returns
		// the response's "data" array.
		return new JSONObject(HttpUtil.getRequest("https://api.clinic-sync.example/" + path
				+ (path.contains("?") ? "&" : "?") + "remember_token=" + AppClient.remember_token)).getJSONArray("data");
	}

	private int followUps(String patientId) throws Exception {
		JSONArray records = get("records.json?id=" + patientId);
		int n = 0;
		for (int i = 0; i < records.length(); i++)
			if ("SF".equals(records.getJSONObject(i).optString("first_level")))
				n++;
		return n;
	}

	/** 空转主线程，直到 done 成立或超时 */
	private void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Checks before each idle and stops quietly after 200 tries, about 10 seconds. A timeout
		// then shows up in the assertions that follow.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void queuedFollowUpIsUploadedAndItsRowDeletedThenListsAreRefreshed() throws Exception {
		// The test needs at least one patient on the server and uses the first one.
		String patientId = get("trfriends.json").getJSONObject(0).getString("id");
		int before = followUps(patientId);

		final QueueDaoImpl queue = QueueDaoImpl.getInstance(context);
		queue.addAllQueue(new Follow(null, patientId, "2015-06-01", "[7,30]", "队列上传"), "create_follow_up.json", "sf-1");
		// Exactly 1 assumes the queue table was empty before this row was added.
		assertEquals(1, queue.readAllQueue().size());

		QueueManager manager = QueueManager.getInstance(context);
		// getAllQueue returns before the upload finishes, so the test polls until the queue table
		// is empty.
		manager.getAllQueue();
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return queue.readAllQueue().isEmpty();
			}
		});
		assertEquals(0, queue.readAllQueue().size());
		assertEquals(before + 1, followUps(patientId));

		// 队列空了，刷新本地的患者和分组
		final PatientDaoImpl patients = PatientDaoImpl.getInstance(context);
		final PatientGroupDaoImpl groups = PatientGroupDaoImpl.getInstance(context);
		patients.deleteAllPatient();
		groups.deleteAllPatientGroup();
		manager.tongbuAllData();
		// The server counts are read after the sync starts; waitFor then polls until the local
		// tables match them.
		final int serverPatients = get("trfriends.json").length();
		final int serverGroups = get("get_patient_groups.json").length();
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return patients.readAllPatient().size() == serverPatients
						&& groups.readAllPatientGroup().size() == serverGroups;
			}
		});
		// Guards against the count checks passing trivially as 0 equals 0.
		assertTrue(serverPatients > 0);
		assertEquals(serverPatients, patients.readAllPatient().size());
		assertEquals(serverGroups, groups.readAllPatientGroup().size());
		assertEquals(Long.valueOf(patientId), patients.readPatientById(Long.parseLong(patientId)).getId());
	}
}
