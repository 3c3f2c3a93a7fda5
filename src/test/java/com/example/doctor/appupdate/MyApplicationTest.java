package com.example.doctor.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.example.doctor.AppClient;
import com.example.doctor.app.App;

/** 应用类启动时取本地版本，并从服务器替身取最新版本。 */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void startUpFetchesTheServerVersion() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertSame(RuntimeEnvironment.getApplication(), App.getContext());
		for (int i = 0; i < 100 && MyApplication.serverVersion == 0; i++)
			Thread.sleep(50);
		JSONObject version = new JSONObject(AppClient.http_get(MyApplication.VERSION_URL));
		assertEquals(version.getInt("version_code"), MyApplication.serverVersion);
		assertEquals(version.getString("download_url"), MyApplication.downloadUrl);
		assertFalse(MyApplication.updatecontent.isEmpty());
	}
}
