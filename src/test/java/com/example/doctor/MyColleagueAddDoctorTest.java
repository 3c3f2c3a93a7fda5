/*
 * Tests adding a colleague. The hub screen MyColleagueAddDoctor opens the contacts screen and the
 * name-search screen, and it broadcasts when back is pressed. The contacts screen reads phone
 * contacts from an in-memory provider registered under the contacts authority. The search screen
 * finds a doctor by name and adds him to the signed-in doctor's colleagues on the server. setUp
 * signs in and builds a fresh hub for every test, and the search tests share one helper that waits
 * for either a toast or the result row.
 */
package com.example.doctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.doctor.util.HttpUtil;
import com.jaldeno.doctor.R;

/** 添加同事：入口页、手机通讯录、按姓名找医生并加为同事，访问服务器替身。 */
@RunWith(RobolectricTestRunner.class)
public class MyColleagueAddDoctorTest {

	/** Robolectric 里没有通讯录：这个内存里的通讯录存测试放进去的联系人，按查询要的列返回 */
	public static class PhoneContacts extends ContentProvider {
		/**
		 * Rows are kept in insertion order; each holds the values passed to insert plus a
		 * generated _ID.
		 */
		private final List<ContentValues> rows = new ArrayList<ContentValues>();

		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores the uri, selection, arguments and order and returns every stored row, filling
		 * each requested column from the row, or null where it was never set. With projection
		 * {_ID, DISPLAY_NAME} after two inserts, the cursor holds (1, first name) and (2, second
		 * name). The loop reads projection.length, so callers must pass a column list.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (ContentValues row : rows) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++)
					values[i] = row.get(projection[i]);
				cursor.addRow(values);
			}
			return cursor;
		}

		/**
		 * _ID is one more than the current row count, so ids run 1, 2, 3 in insert order, and the
		 * returned uri carries that same id.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			values.put(ContactsContract.Contacts._ID, rows.size() + 1);
			rows.add(values);
			return ContentUris.withAppendedId(uri, rows.size());
		}

		public String getType(Uri uri) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private MyColleagueAddDoctor hub;

	@Before
	public void setUp() throws Exception {
		// Every test runs as the shared profile doctor, whose colleague list the add test changes
		// on the server.
		Accounts.signIn(MeTestSupport.DOCTOR, MeTestSupport.PASSWORD);
		hub = Robolectric.buildActivity(MyColleagueAddDoctor.class).setup().get();
	}

	@Test
	public void hubOpensBothWaysAndBackTellsTheColleagueList() {
		// Each started intent is consumed right after its click, so each assertion sees only its
		// own button's target.
		hub.findViewById(R.id.my_colleague_add_contants).performClick();
		assertEquals(AddMyColleagueContants.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		hub.findViewById(R.id.my_colleague_add_tongxin).performClick();
		assertEquals(AddMyColleagueTongXin.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		// Back must broadcast "get_mycoleague"; only the last broadcast sent through the
		// application is checked, so earlier ones do not matter.
		hub.findViewById(R.id.add_doctor_back).performClick();
		List<android.content.Intent> sent = shadowOf(hub.getApplication()).getBroadcastIntents();
		assertEquals("get_mycoleague", sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void contactsScreenListsThePhoneContacts() throws Exception {
		// Registers the in-memory provider under ContactsContract.AUTHORITY so the screen's
		// content resolver queries reach it.
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		// Two contacts, one with a Chinese name and one with a Latin name, get ids 1 and 2 in this
		// order.
		for (String name : new String[] { "张晓医生", "Zhou Li" }) {
			ContentValues contact = new ContentValues();
			contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
			hub.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact);
		}
		hub.findViewById(R.id.my_colleague_add_contants).performClick();
		// The contacts screen is built from the intent the hub started, so it receives the same
		// extras.
		AddMyColleagueContants contacts = Robolectric.buildActivity(AddMyColleagueContants.class, shadowOf(hub).getNextStartedActivity())
				.setup().get();
		final ListView list = (ListView) contacts.findViewById(R.id.lv_contants);
		// The adapter is not expected right after setup; the count checks below depend on this
		// condition having been met.
		Accounts.until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		// Both contacts must be listed in provider order, and each adapter item is the display
		// name itself.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("张晓医生", list.getAdapter().getItem(0));
		assertEquals("Zhou Li", list.getAdapter().getItem(1));
		// The search button reveals the search bar, and the first back press must hide it again.
		contacts.findViewById(R.id.add_mycolleague_contants_bt_search).performClick();
		assertEquals(View.VISIBLE, contacts.findViewById(R.id.add_mycolleague_contants_search_ll).getVisibility());
		contacts.onBackPressed();
		assertEquals(View.GONE, contacts.findViewById(R.id.add_mycolleague_contants_search_ll).getVisibility());
	}

	/**
	 * Opens the name-search screen from the hub, types the name and searches. It returns once
	 * either a toast has appeared or the result row is VISIBLE, and hands the screen back for the
	 * caller's checks.
	 */
	private AddMyColleagueTongXin search(String name) throws Exception {
		hub.findViewById(R.id.my_colleague_add_tongxin).performClick();
		final AddMyColleagueTongXin screen = Robolectric.buildActivity(AddMyColleagueTongXin.class, shadowOf(hub).getNextStartedActivity())
				.setup().get();
		((EditText) screen.findViewById(R.id.add_mycolleague_tongxin_et_name)).setText(name);
		// Clears earlier toasts, so a toast left from a previous search can neither end the wait
		// early nor satisfy the caller's toast assertion.
		ShadowToast.reset();
		screen.findViewById(R.id.add_mycolleague_tongxin__bt_search).performClick();
		Accounts.until(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null
						|| screen.findViewById(R.id.ll_add_mycolleague_contacts).getVisibility() == View.VISIBLE;
			}
		});
		return screen;
	}

	@Test
	public void foundDoctorIsShownAndAddedAsColleague() throws Exception {
		// Searches for a name held in the seed data, so a result row is expected.
		AddMyColleagueTongXin screen = search("王医生");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_add_mycolleague_contacts).getVisibility());
		assertEquals("王医生", ((TextView) screen.findViewById(R.id.add_mycolleague_contacts_tv_name)).getText().toString());
		// After the add button, the toast must report success, and the colleague list fetched from
		// the server with the same token must end with the added doctor.
		screen.findViewById(R.id.add_mycolleague_imageView1_add).performClick();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		JSONArray colleagues = new JSONObject(HttpUtil.getRequest("http://service.doctorapp.example/doc_find_doc_friends.json?remember_token="
				+ AppClient.remember_token)).getJSONArray("data");
		assertEquals("王医生", colleagues.getJSONObject(colleagues.length() - 1).getString("name"));
	}

	@Test
	public void emptyOrUnknownNameFindsNoDoctor() throws Exception {
		// Both the empty name and a name made unique with System.nanoTime must give the no-result
		// toast and leave the result row INVISIBLE, not GONE.
		for (String name : new String[] { "", "无此医生" + System.nanoTime() }) {
			AddMyColleagueTongXin screen = search(name);
			assertEquals("没有结果", ShadowToast.getTextOfLatestToast());
			assertEquals(View.INVISIBLE, screen.findViewById(R.id.ll_add_mycolleague_contacts).getVisibility());
		}
	}
}
