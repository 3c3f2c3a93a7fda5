/*
 * Drives the research-project tab against the server. Most tests sign in through the login
 * endpoint, start the home activity and the ResearchsActivity tab, create or delete projects over
 * HTTP, and poll the list until it catches up. openTab sets the static AppClient.remember_token
 * that createOnServer, destroyOnServer and onServer all read, so openTab must run before any of
 * them. waitFor advances Robolectric's main looper between checks so that background loads can
 * post their results. The tests cover listing, the empty state, the detail screen with its image,
 * successful and refused deletes, adding a project, empty-name validation and the double-back
 * exit.
 */
package com.example.doctor.researchs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.doctor.Accounts;
import com.example.doctor.AppClient;
import com.example.doctor.DoctorPatientsActivity;
import com.example.doctor.localization.entity.Researchs;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.HttpUtil;
import com.jaldeno.doctor.R;

/** 科研管理：主页第三个标签的科研项目列表、详情、删除、添加、两次返回退出，访问服务器替身。 */
@RunWith(RobolectricTestRunner.class)
public class ResearchsActivityTest {

	/**
	 * Base project URL. The helpers append .json or /destroy.json plus the remember_token query
	 * parameter for listing, creating and deleting.
	 */
	private static final String PROJECTS = "https://api.example/researchs/research_projects";

	/**
	 * Home activity from the latest openTab call. reselectTab switches its tab host, and
	 * backTwiceLeavesTheApp checks that it finishes.
	 */
	private DoctorPatientsActivity home;
	/**
	 * Kept so a test can drive the tab activity through pause, stop and destroy after it has
	 * finished.
	 */
	private ActivityController<ResearchsActivity> tabScreen;

	/** 像登录那样取得 remember_token，打开主页，切到第三个标签（发出刷新广播） */
	private ResearchsActivity openTab(String username, String password) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("password", password);
		// Posts the login form and reads remember_token from the reply's data object. A reply
		// without either key throws JSONException and fails the test.
		JSONObject data = new JSONObject(HttpUtil.postRequest("http://api.example/doctor_login.json", map)).getJSONObject("data");
		AppClient.remember_token = data.getString("remember_token");
		// True only when signing in as the built-in test doctor. Every other account runs with
		// this flag off.
		AppClient.isExcMode = AppClient.test_doctor_name.equals(username);
		home = Robolectric.buildActivity(DoctorPatientsActivity.class,
				new Intent().putExtra("remembertoken", AppClient.remember_token)).setup().get();
		// Robolectric 不在 ActivityGroup 里运行标签页：用标签的 Intent 单独启动，再切到该标签
		tabScreen = Robolectric.buildActivity(ResearchsActivity.class, new Intent(home, ResearchsActivity.class)).setup();
		ResearchsActivity tab = tabScreen.get();
		// The tab activity is already set up, so its receiver is registered before this switch
		// triggers the load.
		home.getTabHost().setCurrentTab(2);
		return tab;
	}

	/** 在服务器上直接新建一个科研项目（名称带随机后缀），返回名称 */
	private static String createOnServer() throws Exception {
		// The first eight characters of a random UUID are hex digits before its first dash, so
		// each created name is unique and never matches a row from an earlier run.
		String name = "科研" + UUID.randomUUID().toString().substring(0, 8);
		Map<String, String> map = new HashMap<String, String>();
		map.put("research_project[name]", name);
		map.put("research_project[intro]", "简介");
		// The reply is ignored. Callers learn whether creation worked only by waiting for the row
		// to appear.
		HttpUtil.postRequest(PROJECTS + ".json?remember_token=" + AppClient.remember_token, map);
		return name;
	}

	private static void destroyOnServer(Object item) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		// The item must be a Researchs taken from the adapter, or the cast throws
		// ClassCastException.
		map.put("id", String.valueOf(((Researchs) item).getId()));
		HttpUtil.postRequest(PROJECTS + "/destroy.json?remember_token=" + AppClient.remember_token, map);
	}

	/** 再次切到第三个标签，列表随广播重新载入 */
	private void reselectTab() {
		// TabHost ignores a switch to the tab already shown. Leaving for tab 0 first makes the
		// switch back to 2 a real change, so the list reloads.
		home.getTabHost().setCurrentTab(0);
		home.getTabHost().setCurrentTab(2);
	}

	private static boolean onServer(String name) throws Exception {
		// Searches the raw JSON text for the name in quotes. Any string field exactly equal to the
		// name counts as present.
		return HttpUtil.getRequest(PROJECTS + ".json?remember_token=" + AppClient.remember_token).contains("\"" + name + "\"");
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Up to 100 checks, each followed by a 50 ms sleep and 50 ms of looper time. That gives a
		// condition about five seconds before the final check.
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
		// Evaluates once more, so a timeout fails with an assertion instead of returning quietly.
		assertTrue(done.call());
	}

	private static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Looks only at the latest toast, so an older toast with the same text is
				// overwritten by any newer one.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static int indexOf(ListView lv, String name) {
		// A null adapter means nothing has loaded yet and yields -1, the same as a missing row. If
		// names repeat, the first match wins.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
			if (((Researchs) lv.getAdapter().getItem(i)).getName().equals(name))
				return i;
		return -1;
	}

	private static int waitForRow(final ListView lv, final String name, final boolean shown) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Comparing the two booleans lets one helper wait for a row to appear (shown true)
				// or vanish (shown false).
				return indexOf(lv, name) >= 0 == shown;
			}
		});
		// When waiting for the row to vanish, this returns -1.
		return indexOf(lv, name);
	}

	/** 列表第 position 行显示的文字 */
	private static String row(ListView lv, int position) {
		// Builds a new row view with no recycled view, so the texts come straight from the adapter
		// data for that position.
		View v = lv.getAdapter().getView(position, null, lv);
		// Example: a project with one patient yields name|intro|1人.
		return ((TextView) v.findViewById(R.id.researchs_item_tv_name)).getText() + "|"
				+ ((TextView) v.findViewById(R.id.researchs_item_tv_intro)).getText() + "|"
				+ ((TextView) v.findViewById(R.id.researchs_item_tv_patient_count)).getText();
	}

	/** 长按该行，选择“删除”，在提示框里确认 */
	private static void longPressDelete(ListView lv, int position) {
		// Passes no view and the position as the id. The select dialog must still be the latest
		// alert dialog when its list is clicked, and clicking its entry opens the confirmation,
		// which then becomes the latest dialog.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, position);
		((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alertdialogselect_listView)).performItemClick(null, 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void thirdTabListsTheDoctorsProjects() throws Exception {
		ResearchsActivity tab = openTab("13800138000", "abc123");
		ListView lv = (ListView) tab.findViewById(R.id.researchs_lv_data);
		// Uses the index returned by waitForRow, so the assertion does not depend on list order.
		int i = waitForRow(lv, "胃癌术后化疗随访研究", true);
		assertEquals("胃癌术后化疗随访研究|观察术后辅助化疗的效果|1人", row(lv, i));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.researchs_ll_data).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.researchs_ll_no_data).getVisibility());
	}

	@Test
	public void listFollowsTheServerDownToTheEmptyPicture() throws Exception {
		// Signs in as the test doctor, whose list must otherwise be empty for the zero-count check
		// below to hold.
		final ResearchsActivity tab = openTab(AppClient.test_doctor_name, AppClient.test_doctor_passwrd);
		final ListView lv = (ListView) tab.findViewById(R.id.researchs_lv_data);
		// Waits for the first load to finish before creating, so that load cannot race the
		// creation.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null;
			}
		});
		String name = createOnServer();
		reselectTab();
		// Deletes on the server rather than in the UI, which checks that the list follows the
		// server's state after the next reload.
		destroyOnServer(lv.getAdapter().getItem(waitForRow(lv, name, true)));
		reselectTab();
		waitForRow(lv, name, false);
		assertEquals(0, lv.getAdapter().getCount());
		assertEquals(View.GONE, tab.findViewById(R.id.researchs_ll_data).getVisibility());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.researchs_ll_no_data).getVisibility());
		// The empty-state layout must carry a bitmap background.
		assertTrue(tab.findViewById(R.id.researchs_ll_no_data).getBackground() instanceof BitmapDrawable);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void tappingAProjectOpensItsDetailWithTheImage() throws Exception {
		final ResearchsActivity tab = openTab("13800138000", "abc123");
		ListView lv = (ListView) tab.findViewById(R.id.researchs_lv_data);
		lv.performItemClick(null, waitForRow(lv, "胃癌术后化疗随访研究", true), 0);
		// A one-element array lets the anonymous Callable hand the started Intent back out,
		// because captured locals must be final.
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// peekNextStartedActivity does not consume the recorded start, so later polls
				// still see it.
				return (next[0] = shadowOf(tab).peekNextStartedActivity()) != null;
			}
		});
		assertEquals(ResearchParticularsActivity.class.getName(), next[0].getComponent().getClassName());
		// The detail screen receives the project as a one-element ArrayList under
		// li_single_research.
		Researchs r = ((ArrayList<Researchs>) next[0].getSerializableExtra("li_single_research")).get(0);
		assertEquals("胃癌术后化疗随访研究|观察术后辅助化疗的效果|1|未上传|http://storage.example/files/share.png",
				r.getName() + "|" + r.getIntro() + "|" + r.getPatient_count() + "|" + r.getUpload_state() + "|" + r.getImage_url());
		// Only the time part of created_at is checked, leaving the date free.
		assertTrue(r.getCreated_at().endsWith(" 10:00:00"));
		Accounts.assertSentOverHttps("service.doctorapp.example/researchs/research_projects/" + r.getId() + ".json");

		// 服务器上的图片，按 Volley 的 RGB_565 解码
		byte[] bytes = new URL(r.getImage_url()).openStream().readAllBytes();
		BitmapFactory.Options rgb565 = new BitmapFactory.Options();
		rgb565.inPreferredConfig = Bitmap.Config.RGB_565;
		// sameAs compares size, config and pixels, so decoding with any config other than the
		// displayed one would never match.
		final Bitmap served = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, rgb565);
		final ImageView image = (ImageView) Robolectric.buildActivity(ResearchParticularsActivity.class, next[0]).setup().get()
				.findViewById(R.id.ivg_1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return served.sameAs(((BitmapDrawable) image.getDrawable()).getBitmap());
			}
		});
		assertEquals(View.VISIBLE, image.getVisibility());
	}

	@Test
	public void longPressDeletesTheProject() throws Exception {
		ResearchsActivity tab = openTab("13800138000", "abc123");
		String name = createOnServer();
		reselectTab();
		ListView lv = (ListView) tab.findViewById(R.id.researchs_lv_data);
		longPressDelete(lv, waitForRow(lv, name, true));
		waitForToast("删除成功");
		Accounts.assertSentOverHttps("service.doctorapp.example/researchs/research_projects/destroy.json");
		// Checked without waiting: the row must already be gone by the time the success toast
		// appears.
		assertEquals(-1, indexOf(lv, name));
		assertFalse(onServer(name));
	}

	@Test
	public void deleteRefusedByTheServerSaysSoAndReloads() throws Exception {
		ResearchsActivity tab = openTab("13800138000", "abc123");
		String name = createOnServer();
		reselectTab();
		ListView lv = (ListView) tab.findViewById(R.id.researchs_lv_data);
		int i = waitForRow(lv, name, true);
		destroyOnServer(lv.getAdapter().getItem(i)); // 项目已在别处删除：服务器答复 success=false
		longPressDelete(lv, i);
		waitForToast("删除失败");
		// After the failure toast, the list reloads from the server and the row deleted earlier
		// disappears.
		waitForRow(lv, name, false);
	}

	@Test
	public void addedProjectShowsInTheListOnReturn() throws Exception {
		ResearchsActivity tab = openTab("13800138000", "abc123");
		tab.findViewById(R.id.add_research).performClick();
		// Keeps the exact Intent used to start the add screen, because the result is delivered
		// back against it.
		Intent start = shadowOf(tab).getNextStartedActivityForResult().intent;
		final AddResearchsActivity add = Robolectric.buildActivity(AddResearchsActivity.class, start).setup().get();
		// The back label shows the title passed in by the list screen.
		assertEquals("科研管理", ((TextView) add.findViewById(R.id.tv_add_research_back)).getText().toString());
		String name = "新科研" + UUID.randomUUID().toString().substring(0, 8);
		((TextView) add.findViewById(R.id.doctor_add_research_title)).setText(name);
		((TextView) add.findViewById(R.id.doctor_add_research_state)).setText("观察用药");
		add.findViewById(R.id.btn_save_add_research).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// The casts to long select assertEquals(long, long) instead of the Object overload.
		assertEquals((long) CodeUtil.request_code_flush, (long) shadowOf(add).getResultCode());
		// The two activities were built separately, so the add screen's result is handed to the
		// tab explicitly.
		shadowOf(tab).receiveResult(start, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		ListView lv = (ListView) tab.findViewById(R.id.researchs_lv_data);
		// A new project starts with zero patients, so its count reads 0人.
		assertEquals(name + "|观察用药|0人", row(lv, waitForRow(lv, name, true)));
	}

	@Test
	public void emptyNameIsRefused() throws Exception {
		// Resets the static flag an earlier openTab may have left set, because this test opens the
		// add screen without signing in.
		AppClient.isExcMode = false;
		AddResearchsActivity add = Robolectric.buildActivity(AddResearchsActivity.class,
				new Intent().putExtra("title", "科研管理")).setup().get();
		((TextView) add.findViewById(R.id.doctor_add_research_title)).setText("   ");
		add.findViewById(R.id.tv_save_add_research).performClick();
		assertEquals("请输入科研名称", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		// No dialog of any kind may appear for a refused name.
		assertEquals(null, ShadowAlertDialog.getLatestDialog());
	}

	@Test
	public void backTwiceLeavesTheApp() throws Exception {
		ResearchsActivity tab = openTab("13800138000", "abc123");
		// The first press only shows the hint. Neither activity finishes.
		tab.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(tab.isFinishing() || home.isFinishing());
		tab.onBackPressed();
		assertTrue(tab.isFinishing() && home.isFinishing());
		// 结束的页面不再登记着它的广播接收器
		Intent refresh = new Intent("cn.etzmico.broadcastreceiverregister.SENDBROADCAST");
		// Counts the receivers for the refresh action before destroying, so the difference
		// reflects only the tab's own unregistering.
		int registered = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).size();
		tabScreen.pause().stop().destroy();
		// Exactly one receiver fewer after the tab is destroyed.
		assertEquals(registered - 1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).size());
	}
}
