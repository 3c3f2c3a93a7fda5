/*
 * Parses two history records with fastjson into MedicalHistoryBean and renders them through
 * ListViewPatientMedicalHistoryAdapter, reusing the first row view for the second record. The
 * first record lists a blood-pressure item, then an exam item with photo and audio paths, then a
 * diagnosis. Its row must show the exam item, that photo and an audio link. The second record
 * holds one symptom whose remark is plain text rather than JSON, and its row must hide the audio
 * link.
 */
package com.example.doctor.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.doctor.PhotosActivity;
import com.example.doctor.bean.MedicalHistoryBean;
import com.example.doctor.util.ImageUtils;
import com.jaldeno.doctor.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 病史行：日期|医院，第一条查体/诊断/症状条目及其图片、录音链接。 */
@RunWith(RobolectricTestRunner.class)
public class ListViewPatientMedicalHistoryAdapterTest {

	@Test
	public void rowShowsTheFirstTypedItemWithItsPhotoAndVoiceNote() throws Exception {
		Activity context = Robolectric.buildActivity(Activity.class).setup().get();
		// The image is saved under the same name as the exam item's ph_path, so the photo exists
		// when the row loads it and the ImageView gets a drawable.
		ImageUtils.saveImage(context, "mh-ct.jpg", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		List<MedicalHistoryBean> rows = new ArrayList<MedicalHistoryBean>();
		// 与服务端 medical_histories 同形，按应用方式用 fastjson 解析
		rows.add(JSON.parseObject("{\"id\":45,\"record_time\":\"2026-03-01 09:00:00\",\"hospital_name\":\"北京肿瘤医院\","
				+ "\"medical_history_items\":[{\"itemtype\":\"血压\",\"content\":\"120/80\",\"remark\":\"{\\\"remark\\\":\\\"\\\"}\"},"
				+ "{\"itemtype\":\"查体\",\"content\":\"腹软无压痛\",\"remark\":\"{\\\"au_path\\\":\\\"mh-ct.amr\\\",\\\"ph_path\\\":\\\"files/mh-ct.jpg\\\"}\"},"
				+ "{\"itemtype\":\"诊断\",\"content\":\"胃癌\",\"remark\":\"{}\"}]}", MedicalHistoryBean.class));
		// 病史修改页写入的备注为“图片”
		rows.add(JSON.parseObject("{\"id\":46,\"record_time\":\"2026-03-05 10:00:00\",\"hospital_name\":\"协和医院\","
				+ "\"medical_history_items\":[{\"itemtype\":\"症状\",\"content\":\"腹痛\",\"remark\":\"图片\"}]}", MedicalHistoryBean.class));
		ListViewPatientMedicalHistoryAdapter adapter = new ListViewPatientMedicalHistoryAdapter(context, rows, R.layout.listitem_patient_medical_history);

		View row = adapter.getView(0, null, new LinearLayout(context));
		// The title is the date part of record_time, then " | ", then the hospital name.
		assertEquals("2026-03-01 | 北京肿瘤医院", ((TextView) row.findViewById(R.id.listitem_patient_medical_history_item_title)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.listitem_patient_medical_history1).getVisibility());
		// The blood-pressure item comes first but is passed over; the first exam, diagnosis or
		// symptom item is the one shown.
		assertEquals("查体", ((TextView) row.findViewById(R.id.listitem_patient_medical_history11)).getText().toString());
		assertEquals("腹软无压痛", ((TextView) row.findViewById(R.id.listitem_patient_medical_history12)).getText().toString());
		TextView audio = (TextView) row.findViewById(R.id.listitem_patient_medical_history_item_title_images);
		assertEquals(View.VISIBLE, audio.getVisibility());
		assertEquals("点击下载音频文件", audio.getText().toString());
		ImageView photo = (ImageView) row.findViewById(R.id.imageView_listitem11);
		assertNotNull(photo.getDrawable());
		// The click starts PhotosActivity through the context given to the adapter, so the started
		// Intent is read from that activity.
		photo.performClick();
		assertEquals(PhotosActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());

		// The first row is passed back as convertView, so its audio link has to be hidden again
		// for a record whose remark carries no audio path.
		row = adapter.getView(1, row, new LinearLayout(context));
		assertEquals("2026-03-05 | 协和医院", ((TextView) row.findViewById(R.id.listitem_patient_medical_history_item_title)).getText().toString());
		assertEquals("症状", ((TextView) row.findViewById(R.id.listitem_patient_medical_history11)).getText().toString());
		assertEquals("腹痛", ((TextView) row.findViewById(R.id.listitem_patient_medical_history12)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.listitem_patient_medical_history_item_title_images).getVisibility());
	}
}
