/*
 * Checks AppClient's blocking HTTP calls. A multipart post uploads a temporary file, and the file
 * is read back through the URL the server returns. A get of an unknown path must throw
 * AppException.
 */
package com.example.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AppClient 的 multipart 上传，访问服务器替身。 */
@RunWith(RobolectricTestRunner.class)
public class AppClientTest {

	@Test
	public void postWithAFileUploadsItsBytes() throws Exception {
		File file = File.createTempFile("report", ".txt");
		FileOutputStream out = new FileOutputStream(file);
		out.write("检查报告 report 123".getBytes("UTF-8"));
		out.close();
		Map<String, File> files = new HashMap<String, File>();
		files.put("theFile", file);

		// The parameter map is null; only the file map is sent. The answer lists the stored files
		// with their URLs.
		JSONObject json = new JSONObject(AppClient.http_post("http://api.medapp.example/medfile/files", null, files));
		assertTrue(json.getBoolean("success"));
		String url = json.getJSONArray("files").getJSONObject(0).getString("url");
		// The text read back must equal the bytes written, so the UTF-8 content survives the round
		// trip.
		assertEquals("检查报告 report 123", AppClient.http_get(url));
	}

	@Test
	public void anUnknownPathThrowsAnHttpError() {
		try {
			AppClient.http_get("http://api.example/no_such_endpoint.json");
			// Reached only if no exception was thrown. Exceptions other than AppException
			// propagate and fail the test.
			fail();
		} catch (AppException e) {
			// 404
		}
	}
}
