/*
 * Tests for MyselfActivitySettings. The screen is reached as a user reaches it: the settings row
 * is clicked on the main screen, and the Intent that row starts is built. The consultation-hours
 * tests read the stored choice through askTime, pick an entry in the popup list, then wait for the
 * saved value and the toast. Other tests cover the agreement page, the version label and update
 * offer, and logout clearing the saved login. Some tests change static values on AppClient and
 * MyApplication.
 */
package com.example.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.example.doctor.appupdate.MyApplication;
import com.example.doctor.util.HttpUtil;
import com.jaldeno.doctor.R;

/** 设置：咨询时间、用户协议、版本与检查更新、注销，访问服务器替身。 */
@RunWith(RobolectricTestRunner.class)
public class MyselfActivitySettingsTest {

	/**
	 * Built in setUp from the Intent the main screen started, so it receives whatever extras that
	 * screen passes.
	 */
	private MyselfActivitySettings settings;

	@Before
	public void setUp() throws Exception {
		Accounts.signIn(MeTestSupport.DOCTOR, MeTestSupport.PASSWORD);
		// 从“我”页点设置栏进入
		MyselfActivityMain me = Robolectric.buildActivity(MyselfActivityMain.class).setup().get();
		me.findViewById(R.id.myselfmainsettings).performClick();
		// getNextStartedActivity returns the Intent from the settings click just made, and that
		// Intent becomes the launch intent here.
		settings = Robolectric.buildActivity(MyselfActivitySettings.class, shadowOf(me).getNextStartedActivity()).setup().get();
	}

	/**
	 * Fetches set_ask_time.json with the current token and returns data.ask_time. The same number
	 * is the popup-list position of the current choice, as the first consultation test asserts.
	 */
	private static int askTime() throws Exception {
		return new JSONObject(HttpUtil.getRequest("http://service.example/set_ask_time.json?remember_token=" + AppClient.remember_token))
				.getJSONObject("data").getInt("ask_time");
	}

	@Test
	public void consultationHoursShowTheCurrentChoiceAndSaveANewOne() throws Exception {
		TextView hours = (TextView) settings.findViewById(R.id.myselfsettingstime_tv_icon);
		// The click both opens the popup list and requests the current value, which is why the
		// HTTPS check follows right after it.
		hours.performClick();
		Accounts.assertSentOverHttps("service.example/set_ask_time.json");
		ListView options = (ListView) shadowOf(settings.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.setting_lv_popup_list);
		// Picking (before + 1) % count always gives a different entry that is still in range; with
		// 4 entries and before = 3, chosen = 0.
		final int before = askTime(), chosen = (before + 1) % options.getCount();
		assertEquals(options.getItemAtPosition(before), hours.getText().toString());
		// The label changes as soon as the item is clicked; the save reaches the server later.
		options.performItemClick(null, chosen, chosen);
		assertEquals(options.getItemAtPosition(chosen), hours.getText().toString());
		// Both the stored value and the "设置成功" (set successfully) toast must hold, since either
		// can arrive before the other.
		Accounts.until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return askTime() == chosen && "设置成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(chosen, askTime());
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void consultationHoursAskASignedOutDoctorToSignIn() throws Exception {
		// With an empty token, a screen built without extras acts as signed out, and choosing
		// entry 1 must produce the "请先登录" (please sign in first) toast.
		AppClient.remember_token = "";
		MyselfActivitySettings signedOut = Robolectric.buildActivity(MyselfActivitySettings.class).setup().get();
		signedOut.findViewById(R.id.myselfsettingstime_tv_icon).performClick();
		((ListView) shadowOf(signedOut.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.setting_lv_popup_list)).performItemClick(null, 1, 1);
		Accounts.until(new Callable<Boolean>() {
			public Boolean call() {
				return "请先登录".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void userAgreementOpensTheWebPage() {
		settings.findViewById(R.id.myselfsettingsagreement).performClick();
		assertEquals(WebViewActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void versionIsShownAndANewerServerVersionOffersTheUpdate() throws Exception {
		// The label is a fixed app-name prefix followed by " v" and
		// MyApplication.localVersionname.
		assertEquals("同心助手 v" + MyApplication.localVersionname,
				((TextView) settings.findViewById(R.id.myselfsetting_localversion)).getText().toString());
		// The version code is fetched here so the test can wait until the app's own check has
		// stored the same value in MyApplication.serverVersion.
		final int server = new JSONObject(HttpUtil.getRequest(MyApplication.VERSION_URL)).getInt("version_code");
		Accounts.until(new Callable<Boolean>() {
			public Boolean call() {
				return MyApplication.serverVersion == server;
			}
		});
		// This click must happen after serverVersion is set, or the check compares against a stale
		// value and no offer dialog appears.
		settings.findViewById(R.id.myselfsettingschecknewversion).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本,是否立即更新使用.", shadowOf(offer).getMessage().toString());
		// Once serverVersion equals localVersion, the same button shows "已是最新版本" (already the
		// latest version) rather than a dialog.
		MyApplication.serverVersion = MyApplication.localVersion;
		settings.findViewById(R.id.myselfsettingschecknewversion).performClick();
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutClearsTheSavedLoginAndReturnsToTheGuide() {
		SharedPreferences users = settings.getSharedPreferences("users", Context.MODE_PRIVATE);
		// Auto-login and a password are stored first, so clearing them on logout can be observed.
		users.edit().putBoolean("AUTO_Login", true).putString("password", MeTestSupport.PASSWORD).commit();
		settings.findViewById(R.id.myselfsettingsagreement_out).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work posted by the confirm button before the preferences and the started
		// Intent are checked.
		ShadowLooper.idleMainLooper();
		// The default is true, so a false result shows the flag was written as false, not merely
		// left missing.
		assertFalse(users.getBoolean("AUTO_Login", true));
		// The default is null, so "" shows the password was overwritten with an empty string.
		assertEquals("", users.getString("password", null));
		assertEquals(LoginDoctorGuideActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}
}
