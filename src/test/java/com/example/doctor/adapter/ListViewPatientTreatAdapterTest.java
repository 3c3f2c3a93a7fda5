/*
 * Creates two treatment records through TreatRecords and attaches a photo and a voice file to one
 * of them through modify_treatment_history.json, then renders both with
 * ListViewPatientTreatAdapter. The surgery card must show its title and operation name. The
 * oral-history card must show its photo once loaded and open it full screen as a byte array.
 * Tapping its voice entry must start a MediaPlayer on the audio path stored in the record.
 */
package com.example.doctor.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.doctor.Accounts;
import com.example.doctor.AppClient;
import com.example.doctor.PhotosActivity;
import com.example.doctor.bean.TreateBean;
import com.example.doctor.ui.TreatRecords;
import com.jaldeno.doctor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** 治疗史卡片：各类的字段、卡片上的照片全屏打开、录音播放。 */
@RunWith(RobolectricTestRunner.class)
public class ListViewPatientTreatAdapterTest {

	@Test
	public void cardsShowEachKindAndOpenThePhotoAndPlayTheVoiceNote() throws Exception {
		// Every data source is given a 10 ms duration and no preparation delay, so playback of
		// whatever path the adapter uses can start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10, 0));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The returned id identifies this "KSZLS" record for the upload and for the later load.
		String id = TreatRecords.create("KSZLS", "{\"date\":\"2026-03-05\",\"remark\":\"口述\"}");
		File photo = new File(activity.getCacheDir(), "card.png");
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
		File voice = new File(activity.getCacheDir(), "card.amr");
		// The file holds just the AMR header line, enough to be uploaded as an audio part.
		java.nio.file.Files.write(voice.toPath(), "#!AMR\n".getBytes("UTF-8"));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("remember_token", AppClient.remember_token);
		params.put("id", id);
		params.put("name", "KSZLS");
		params.put("remark", "{\"date\":\"2026-03-05\",\"remark\":\"口述\"}");
		Map<String, File> files = new HashMap<String, File>();
		files.put("photo", photo);
		files.put("audio", voice);
		// The "photo" and "audio" parts are sent as files in a multipart request, which modifies
		// the record created above.
		AppClient.http_post("http://service.example/modify_treatment_history.json?", params, files);
		String ss = TreatRecords.create("SS", "{\"name\":\"胃部分切除术\",\"remark\":\"术后\"}");

		// The surgery record is position 0 and the oral record position 1, matching the getView
		// calls below.
		final ListViewPatientTreatAdapter adapter = new ListViewPatientTreatAdapter(activity,
				Arrays.asList(JSON.parseObject(TreatRecords.load(ss).toString(), TreateBean.class),
						JSON.parseObject(TreatRecords.load(id).toString(), TreateBean.class)), R.layout.listitem_patient_treat);
		final FrameLayout parent = new FrameLayout(activity);
		View surgery = adapter.getView(0, null, parent);
		// The hospital in the title is not part of the remark passed to create, so it comes from
		// the record as stored.
		assertEquals("2026-03-05 - 北京肿瘤医院", ((TextView) surgery.findViewById(R.id.listitem_patient_treat_item_title)).getText().toString());
		assertEquals("胃部分切除术", ((TextView) surgery.findViewById(R.id.textView4_listView)).getText().toString());

		adapter.getView(1, null, parent); // 第一次只开始下载照片
		// The row is rebuilt on each check until the photo view is visible, which happens once the
		// download has finished.
		Accounts.until(() -> adapter.getView(1, null, parent).findViewById(R.id.imageView1_patient_treat_caoyao).getVisibility() == View.VISIBLE);
		View oral = adapter.getView(1, null, parent);
		assertEquals("口述", ((TextView) oral.findViewById(R.id.textView18_listView)).getText().toString());
		oral.findViewById(R.id.imageView1_patient_treat_caoyao).performClick();
		Intent full = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotosActivity.class.getName(), full.getComponent().getClassName());
		// The full-screen screen receives the picture itself as bytes under "bitmap", not as a
		// path.
		assertNotNull(full.getByteArrayExtra("bitmap"));

		final ShadowMediaPlayer[] played = new ShadowMediaPlayer[1];
		// The listener keeps the shadow of the player that the click creates, so its data source
		// and state can be checked.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = shadow);
		oral.findViewById(R.id.textView8_listView).performClick();
		// The expected source is the path stored in the record's remark under audios[0].path, not
		// the local cache file that was uploaded.
		String audio = new org.json.JSONObject(TreatRecords.load(id).getString("remark")).getJSONArray("audios").getJSONObject(0).getString("path");
		assertEquals(DataSource.toDataSource(activity, android.net.Uri.parse(audio)), played[0].getDataSource());
		// STARTED shows the adapter both prepared and started the player on the click.
		assertEquals(ShadowMediaPlayer.State.STARTED, played[0].getState());
	}
}
