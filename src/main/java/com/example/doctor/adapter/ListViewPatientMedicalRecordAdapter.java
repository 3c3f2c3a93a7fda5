/*
 * Binds each medical record to a freshly inflated list row: a header with the record date and
 * hospital, and under it one added horizontal row per report with the report's type and its image.
 * Report images are cached by URL in an adapter-wide map, so a row bound again reuses any non-null
 * cached bitmap, and tapping an image passes its PNG bytes to PhotosActivity.
 */
package com.example.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.doctor.PhotosActivity;
import com.example.doctor.bean.MedicalRecordBean;
import com.example.doctor.util.DateUtils;
import com.example.doctor.util.HttpImageUtil;
import com.example.doctor.util.URLUtils;
import com.jaldeno.doctor.R;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewPatientMedicalRecordAdapter extends BaseAdapter {

	public static String TAG = "ListViewPatientMedicalRecordAdapter";

	private LayoutInflater listContainer; // 视图容器
	private List<MedicalRecordBean> listItems; // 数据集合
	private int itemViewResource;// 自定义项视图源

	private Context context;

	// ListView组件类，声明这些组件是为了提高效率
	static class ListItemView {
		public TextView item_title;
		public ImageView imageView1_lititem_patient_medical_record_image;
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param data
	 * @param resource
	 */
	public ListViewPatientMedicalRecordAdapter(Context context,
			List<MedicalRecordBean> data, int resource) {
		this.context = context;
		listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		itemViewResource = resource;
		listItems = data;
	}

	@Override
	public int getCount() {
		return listItems.size(); // 返回数组的长度
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	private Map<String, String> map_uri = new HashMap<String, String>();
	/**
	 * Report URL to compressed bitmap for the adapter's lifetime; a null result counts as a miss
	 * and is fetched again on the next bind.
	 */
	private Map<String, Bitmap> bitmap_uir = new HashMap<String, Bitmap>();

	// ListView Item设置
	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {

		// 每次都重新获取list_item布局文件的视图
		convertView = listContainer.inflate(itemViewResource, null);
		// Because the view is never reused, the report rows added below cannot pile up from a
		// record bound to the same view earlier; the cost is one inflation per call.
		ListItemView listItemView = new ListItemView();
		// 获取控件对象
		listItemView.item_title = (TextView) convertView
				.findViewById(R.id.listitem_patient_medical_record_item_title);
		listItemView.imageView1_lititem_patient_medical_record_image = (ImageView) convertView
				.findViewById(R.id.imageView1_lititem_patient_medical_record_image);
		// 设置控件集到convertView
		convertView.setTag(listItemView);

		final MedicalRecordBean item = listItems.get(position);

		// A null record returns the inflated layout unfilled.
		if (item != null) {
			if (item.getMedical_record_reports() != null) {

				LinearLayout listitem_patient_medical_record_line = (LinearLayout) convertView
						.findViewById(R.id.listitem_patient_medical_record_line);
				Bitmap bitmap = null;
				// Each report gets a row of its own with its type and its image.
				for (Object o : item.getMedical_record_reports()) {
					// Each report is a JSON object whose "pathurl" is the full image URL and whose
					// "itemtype" is the label shown beside the image.
					JSONObject jobj = (JSONObject) o;
					// 路径
					String pathurl = jobj.getString("pathurl");
					final String itemtype = jobj.getString("itemtype");

					// 动态加载LinearLayout
					LinearLayout ll_views = new LinearLayout(context);
					ll_views.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// LayoutParams margins are raw pixels, so this is 5 px on each side, not 5 dp.
					lp.setMargins(5, 5, 5, 5);
					ll_views.setLayoutParams(lp);

					// 动态加载文本框
					TextView textview_name = new TextView(context);
					textview_name.setText(itemtype);
					ll_views.addView(textview_name);

					// 图片显示
					if (bitmap_uir.get(pathurl) != null) {
						bitmap = bitmap_uir.get(pathurl);
					} else {
						// On a miss the image is fetched from pathurl as given, compressed by
						// URLUtils.compressImage and cached under that URL.
						bitmap = HttpImageUtil.getNetBitmapThread(pathurl,
								context);
						bitmap = URLUtils.compressImage(bitmap);
						bitmap_uir.put(pathurl, bitmap);
					}
					ImageView imageView = new ImageView(context);
					ll_views.addView(imageView);
					// A null bitmap leaves the image view empty while the type label still shows.
					imageView.setImageBitmap(bitmap);
					final Bitmap bitmap1 = bitmap;
					imageView.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// A tap on an image without a bitmap does nothing; otherwise
									// the PNG bytes go to PhotosActivity in the "bitmap" extra.
									if (bitmap1 != null) {
										Intent intent = new Intent(context,
												PhotosActivity.class);
										ByteArrayOutputStream baos = new ByteArrayOutputStream();
										bitmap1.compress(
												Bitmap.CompressFormat.PNG, 100,
												baos);
										byte[] b = baos.toByteArray();
										intent.putExtra("bitmap", b);
										context.startActivity(intent);
									}

								}
							});

					// 把布局加入LinearLayout
					listitem_patient_medical_record_line.addView(ll_views);

				}
			}

			Log.e(TAG, "MedicalRecordBean=" + item);
			// DateUtils.DateToString must return at least ten characters; those first ten form the
			// date, joined to the hospital name by " - ".
			String showText = DateUtils.DateToString(item.getRecord_time())
					.substring(0, 10);

			showText = showText + " - " + item.getHospital_name();
			listItemView.item_title.setText(showText);
			listItemView.item_title.setTag(item);
		}
		return convertView;
	}
}
