/*
 * Exercises the patients tab against the server: each test signs in, creates patients or groups
 * through the PatientsTestSupport HTTP helpers, opens the tab with openPatientsTab, and polls with
 * waitFor until background work has filled the list. The helpers open, find and waitForRow share
 * the main and list fields, so open must run before find or waitForRow is used. The assertions
 * cover letter sections and their order, search filtering, filtering through the group popup, the
 * intent that opens the health record, the two destinations of the banner, and pressing back twice
 * to leave.
 */
package com.example.doctor.patient;

import static com.example.doctor.patient.PatientsTestSupport.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.doctor.AppClient;
import com.example.doctor.advertisement.AdvertisementActivity;
import com.example.doctor.healthrecord.HealthRecordActivity;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.localization.entity.PatientGroup;
import com.example.doctor.localization.queue.QueueManager;
import com.example.doctor.register.DoctorAttestationActivity;
import com.jaldeno.doctor.R;

/** 患者页（主页第一个 tab）：列表、搜索、分组筛选、打开健康档案、广告条、按两次退出。 */
@RunWith(RobolectricTestRunner.class)
public class MyPatientsActivityMainTest {

	/**
	 * Set by open() and read by find and waitForRow; both stay null until open has run in the
	 * current test.
	 */
	private MyPatientsActivityMain main;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		// Resets the statics that the banner tests poll, so a value left by an earlier test cannot
		// end their wait early; those tests wait for share_urlString to move away from "".
		AppClient.isclose = false;
		AppClient.share_urlString = "";
		// Signs in with the default doctor; the uncertified-banner test signs in again with
		// another account, which replaces this one.
		PatientsTestSupport.signIn();
	}

	/**
	 * The list view is fetched only after the activity is set up; find calls getAdapter() on every
	 * pass instead of caching the adapter, so it always sees the rows of the current filter.
	 */
	private void open() {
		main = PatientsTestSupport.openPatientsTab();
		list = (ListView) main.findViewById(R.id.activity_mypatients_main1_list_friends);
	}

	/**
	 * Returns the adapter position of the first row whose name equals name exactly, or -1;
	 * performItemClick later takes that position, and unique() suffixes keep names from colliding
	 * across tests.
	 */
	private int find(String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (name.equals(((Patient) list.getAdapter().getItem(i)).getName()))
				return i;
		return -1;
	}

	/**
	 * waitFor returns silently when its rounds run out, so a row that never appears fails at the
	 * next assertion rather than here.
	 */
	private void waitForRow(final String name) throws Exception {
		PatientsTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return find(name) >= 0;
			}
		});
	}

	@Test
	public void listShowsSyncedPatientsUnderTheirLetterAndReloadsOnBroadcast() throws Exception {
		// Rows are matched against the name the server returns, not the string that was sent.
		String first = PatientsTestSupport.invite(unique("赵测")).getString("name");
		open();
		waitForRow(first);
		// A name starting with 赵 must fall under the letter section Z.
		assertEquals("Z", ((Patient) list.getAdapter().getItem(find(first))).getSortLetters());
		assertEquals(View.GONE, main.findViewById(R.id.patient_imageView_look).getVisibility());

		// 服务器上新邀请的患者：同步后发 "getallpatientandgroup"，列表重新载入
		String second = PatientsTestSupport.invite(unique("孙测")).getString("name");
		// Calls tongbuAllData on the QueueManager singleton while the tab stays open, so seeing
		// the second row proves the open list reloaded rather than being rebuilt by a fresh
		// open().
		QueueManager.getInstance(main.getApplicationContext()).tongbuAllData();
		waitForRow(second);
		assertTrue(find(second) >= 0);
	}

	@Test
	public void lettersAreInPinyinOrderWithHashLast() throws Exception {
		// A name that starts with a digit has no pinyin letter and is expected under "#".
		String hash = PatientsTestSupport.invite(unique("3床")).getString("name");
		PatientsTestSupport.invite(unique("阿测"));
		open();
		waitForRow(hash);
		assertEquals("#", ((Patient) list.getAdapter().getItem(find(hash))).getSortLetters());
		String previous = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			String letter = ((Patient) list.getAdapter().getItem(i)).getSortLetters();
			// "#" is mapped to "~" because '~' sorts after every uppercase letter in
			// String.compareTo while '#' sorts before 'A'; "Z" followed by "#" thus compares "Z"
			// with "~" and passes, so letters must ascend with all "#" rows at the end.
			String key = "#".equals(letter) ? "~" : letter;
			assertTrue(previous + " before " + key, previous.compareTo(key) <= 0);
			previous = key;
		}
		// Holds only because a "#" patient was invited above, so the list cannot end on a letter
		// section.
		assertEquals("#", ((Patient) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getSortLetters());
	}

	@Test
	public void searchFindsByNameOrPinyinPrefix() throws Exception {
		// unique("") yields only the numeric suffix, which is shared by the Chinese name and every
		// query below, so each query can match only this patient.
		String suffix = unique("");
		String qian = PatientsTestSupport.invite("钱测" + suffix).getString("name");
		open();
		waitForRow(qian);
		// Total row count before filtering, used to check that clearing the query restores the
		// full list.
		int all = list.getAdapter().getCount();
		EditText search = (EditText) main.findViewById(R.id.activity_mypatients_main1_et_msg_search);

		// The full pinyin of the name plus the digits must narrow the list to exactly this one
		// row.
		search.setText("qiance" + suffix);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(qian, ((Patient) list.getAdapter().getItem(0)).getName());
		search.setText("测" + suffix);
		assertEquals(1, list.getAdapter().getCount());
		search.setText("QIANCE" + suffix);// 拼音区分大小写
		assertEquals(0, list.getAdapter().getCount());
		// An empty query must bring back every row.
		search.setText("");
		assertEquals(all, list.getAdapter().getCount());
	}

	@Test
	public void groupPopupFiltersTheList() throws Exception {
		// One patient is moved into a new group and one stays ungrouped, so each filter has a row
		// that must show and a row that must not.
		JSONObject inGroup = PatientsTestSupport.invite(unique("周测"));
		String loose = PatientsTestSupport.invite(unique("吴测")).getString("name");
		Map<String, String> map = new HashMap<String, String>();
		final String groupName = unique("组");
		map.put("group_content", groupName);
		// The group id from add_patient_group is needed by change_tr to put the patient in that
		// group.
		String groupId = PatientsTestSupport.post("http://service.clinic.example/add_patient_group.json", map).getString("id");
		map = new HashMap<String, String>();
		map.put("patient_id", inGroup.getString("id"));
		map.put("patient_group", groupId);
		// The assignment is posted before open() so that the sync run by opening the tab brings
		// the membership down with it.
		PatientsTestSupport.post("https://api.clinic-sync.example/change_tr.json", map);
		open();
		waitForRow(loose);
		waitForRow(inGroup.getString("name"));

		main.findViewById(R.id.activity_mypatients_main1_patientgroup).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView groups = (ListView) popup.getContentView().findViewById(R.id.setting_lv_popup_list);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);// 弹窗画出它的分组行
		// getChildCount counts only rows that have been laid out, which is why the looper was
		// idled just before.
		assertTrue(groups.getChildCount() > 0);
		// The last adapter position is taken as the 未分组 entry; row becomes the position whose
		// group_content equals the group created above.
		int row = -1, ungrouped = groups.getAdapter().getCount() - 1;
		for (int i = 0; i < groups.getAdapter().getCount(); i++)
			if (groupName.equals(((PatientGroup) groups.getAdapter().getItem(i)).getGroup_content()))
				row = i;
		// Picking a group must close the popup, show the group name on the header and leave only
		// the grouped patient.
		groups.performItemClick(null, row, 0);
		assertFalse(popup.isShowing());
		assertEquals(groupName, ((TextView) main.findViewById(R.id.activity_mypatients_main1_patientgroup)).getText().toString());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(inGroup.getString("name"), ((Patient) list.getAdapter().getItem(0)).getName());

		// The popup's list is still clicked after the popup closed; the ungrouped filter must show
		// the loose patient and hide the grouped one.
		groups.performItemClick(null, ungrouped, 0);// 未分组
		assertTrue(find(loose) >= 0);
		assertEquals(-1, find(inGroup.getString("name")));
	}

	@Test
	public void rowOpensTheHealthRecord() throws Exception {
		String name = PatientsTestSupport.invite(unique("郑测")).getString("name");
		open();
		waitForRow(name);
		// Checks the extras that HealthRecordActivity receives: the titles label and the
		// Serializable Patient.
		list.performItemClick(null, find(name), 0);
		Intent next = PatientsTestSupport.nextStarted(HealthRecordActivity.class);
		assertEquals("患者列表", next.getStringExtra("titles"));
		assertEquals(name, ((Patient) next.getSerializableExtra("Patient")).getName());
	}

	@Test
	public void bannerOpensThePromotionPageWhoseShareReportsNoShareAppAndCloses() throws Exception {
		open();
		// Both conditions are waited on because the banner click needs the share URL loaded and
		// the banner frame visible.
		PatientsTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !"".equals(AppClient.share_urlString) && main.findViewById(R.id.mypatients_fl_banner).getVisibility() == View.VISIBLE;
			}
		});
		main.findViewById(R.id.mypatients_iv_banner).performClick();
		Intent next = PatientsTestSupport.nextStarted(AdvertisementActivity.class);

		// Robolectric records started intents but does not launch them, so the advertisement page
		// is built by hand from the captured intent.
		final AdvertisementActivity ad = Robolectric.buildActivity(AdvertisementActivity.class, next).setup().get();
		PatientsTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The share click is repeated on every round until the toast appears, so a click
				// made before the page is ready does not end the test; the Robolectric environment
				// offers no app to share with.
				ad.findViewById(R.id.advertisement_ll_share).performClick();
				return "未安装可分享的应用".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("未安装可分享的应用", ShadowToast.getTextOfLatestToast());

		// The close button must hide the whole banner frame.
		main.findViewById(R.id.mypatients_iv_banner_close).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.mypatients_fl_banner).getVisibility());
	}

	@Test
	public void bannerOfAnUncertifiedDoctorOpensTheCertificationPrompt() throws Exception {
		// This account is expected to be uncertified: share_urlString becomes "no_authenticate"
		// and the banner passes that value on as is_auth.
		PatientsTestSupport.signIn("13700137000", "abc123");
		open();
		PatientsTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "no_authenticate".equals(AppClient.share_urlString);
			}
		});
		main.findViewById(R.id.mypatients_iv_banner).performClick();
		Intent next = PatientsTestSupport.nextStarted(DoctorAttestationActivity.class);
		assertEquals("no_authenticate", next.getStringExtra("is_auth"));
	}

	@Test
	public void backTwiceLeavesTheApp() throws Exception {
		open();
		// No time passes between the two presses; the first only shows the toast and the second
		// finishes the activity.
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
