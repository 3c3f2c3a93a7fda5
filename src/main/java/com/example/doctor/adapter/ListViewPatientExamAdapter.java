/*
 * Builds each row of a list of patient exam records. getView inflates the row layout given to the
 * constructor and sets a title from the record time and hospital name. It then adds rows to a
 * container LinearLayout: one row per report image, followed by a four-column table when exam
 * items exist. Report bitmaps are fetched through HttpImageUtil, compressed by URLUtils and stored
 * in a per-adapter map keyed by path, so later getView calls for the same path reuse them. Tapping
 * an image encodes it as PNG bytes and starts PhotosActivity with them.
 */
package com.example.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.doctor.PhotosActivity;
import com.example.doctor.bean.ExamBean;
import com.example.doctor.util.DateUtils;
import com.example.doctor.util.HttpImageUtil;
import com.example.doctor.util.URLUtils;
import com.jaldeno.doctor.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewPatientExamAdapter extends BaseAdapter {

	public static String TAG = "ListViewPatientConsultationAdapter";
	private LayoutInflater listContainer;
	private List<ExamBean> listItems;
	private int itemViewResource;
	private Context context;

	private Map<String, String> map_uri = new HashMap<String, String>();

	/**
	 * Bitmap cache keyed by report path, kept for the adapter's lifetime; a null result is stored
	 * too, but the lookup tests for non-null, so a path whose load gave null is fetched again on
	 * the next getView.
	 */
	private Map<String, Bitmap> bitmap_uir = new HashMap<String, Bitmap>();

	public List<Bitmap> bitmap_list = new ArrayList<Bitmap>();

	// 自定义控件集合
	static class ListItemView {
		public TextView listitem_patient_exam_item_title;
	}

	public ListViewPatientExamAdapter(Context context, List<ExamBean> data,
			int resource) {
		this.context = context;
		listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		itemViewResource = resource;
		// The list is kept by reference, not copied, so changes made to it by the caller show
		// after notifyDataSetChanged.
		listItems = data;
	}

	public int getCount() {
		return listItems.size();
	}

	/**
	 * Returns null and 0 for every position; the ExamBean for a row is reachable through the title
	 * view's tag set at the end of getView.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and the passed convertView is not used, so the views
		// appended to the container below never add onto children left from an earlier row.
		convertView = listContainer.inflate(itemViewResource, null);
		ListItemView listItemView = new ListItemView();
		listItemView.listitem_patient_exam_item_title = (TextView) convertView
				.findViewById(R.id.listitem_patient_exam_item_title);

		final ExamBean item = listItems.get(position);

		LinearLayout layout_all = (LinearLayout) convertView
				.findViewById(R.id.listitem_patient_exam_item_line);

		Log.i("TAG", "111111" + item.getPath_exam_items());
		Log.i("TAG", "222222222" + item.getPath_exam_reports());

		if (item.getPath_exam_reports() != null) {
			// Each report element is cast to fastjson's JSONObject; an element of another type
			// throws ClassCastException, which nothing in this method catches.
			for (Object object : item.getPath_exam_reports()) {
				JSONObject jsonObject = (JSONObject) object;
				// The pathurl value is both the image source and the cache key.
				final String path = jsonObject.getString("pathurl");
				Log.i("TAG", "path++++" + jsonObject.getString("pathurl"));
				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(5, 5, 5, 5);
				layout.setLayoutParams(lp);

				TextView itemtypeview = new android.widget.TextView(context);
				itemtypeview.setText("检验报告");

				ImageView imageView = new ImageView(context);
				
				Log.i("TAG", "imageViewPath" + path);

				// Final so the click listener below can capture it.
				final Bitmap bitmap1;
				if (bitmap_uir.get(path) != null) {
					bitmap1 = bitmap_uir.get(path);
					 
				} else {
					// Cache miss: the fetched bitmap is compressed and stored under its path
					// before being shown.
					bitmap1 = URLUtils.compressImage(HttpImageUtil
							.getNetBitmapThread(path, context));
					bitmap_uir.put(path, bitmap1);
				}
				
				imageView.setImageBitmap(bitmap1);

				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// When the image failed to load, a tap does nothing; otherwise the bitmap
						// goes to PhotosActivity as a PNG byte array under the extra "bitmap" (PNG
						// ignores the quality value of 100).
						if (bitmap1 != null) {
							Intent intent = new Intent(context,
									PhotosActivity.class);
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							bitmap1.compress(Bitmap.CompressFormat.PNG, 100,
									baos);
							byte[] bitmapByte = baos.toByteArray();
							intent.putExtra("bitmap", bitmapByte);
							context.startActivity(intent);
						}
					}
				});
				imageView.setMaxHeight(200);
				imageView.setMaxWidth(200);
				layout.addView(itemtypeview);
				itemtypeview.setTextColor(Color.BLACK);
				itemtypeview.setPadding(10, 0, 0, 0);
				itemtypeview.setTextSize(16f);
				layout.addView(imageView);
				layout_all.addView(layout);
			}
		}

		// The table, header included, is added only when there is at least one exam item.
		if (item.getPath_exam_items() != null
				&& item.getPath_exam_items().size() > 0) {

		
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			// Each column gets a quarter of the display width so four columns span the screen,
			// e.g. a 1080 px wide display gives 270 px per column.
			int width = wm.getDefaultDisplay().getWidth() / 4;

			LinearLayout layout = new LinearLayout(context);
			layout.setBackgroundResource(R.drawable.doctor_patient_exam_item_title_bg);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			// The four header cells share one LayoutParams with weight 1.
			LinearLayout.LayoutParams edit_params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			TextView textView = new TextView(context);
			textView.setText("指标");
			textView.setLayoutParams(edit_params);
			textView.setWidth(width);
			textView.setGravity(Gravity.CENTER);
			TextView textView2 = new TextView(context);
			textView2.setText("结果");
			textView2.setLayoutParams(edit_params);
			textView2.setWidth(width);
			textView2.setGravity(Gravity.CENTER);
			TextView textView3 = new TextView(context);
			textView3.setText("参考范围");
			textView3.setLayoutParams(edit_params);
			textView3.setWidth(width);
			textView3.setGravity(Gravity.CENTER);
			TextView textView4 = new TextView(context);
			textView4.setText("单位");
			textView4.setLayoutParams(edit_params);
			textView4.setWidth(width);
			textView4.setGravity(Gravity.CENTER);
			layout.addView(textView);
			layout.addView(textView2);
			layout.addView(textView3);
			layout.addView(textView4);

			layout_all.addView(layout);

			// Each item is read by the keys name, result, reference_interval and unit; fastjson's
			// getString gives null for a missing key, which TextView shows as empty text.
			for (Object object : item.getPath_exam_items()) {
				JSONObject jsonObject = (JSONObject) object;
				String name = jsonObject.getString("name");
				String result = jsonObject.getString("result");
				String reference_interval = jsonObject
						.getString("reference_interval");
				String unit = jsonObject.getString("unit");

				LinearLayout layout1 = new LinearLayout(context);
				layout1.setOrientation(LinearLayout.HORIZONTAL);
				// Data cells have no weight, so their width comes only from the quarter-screen
				// setWidth, keeping them aligned with the header.
				LinearLayout.LayoutParams edit_params1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				TextView editText = new TextView(context);
				editText.setText(name);
				editText.setLayoutParams(edit_params1);
				editText.setWidth(width);
				editText.setBackgroundResource(R.drawable.doctor_patient_exam_edit_bg);
				TextView editText2 = new TextView(context);
				editText2.setText(result);
				editText2.setBackgroundResource(R.drawable.doctor_patient_exam_edit_bg);
				editText2.setLayoutParams(edit_params1);
				editText2.setWidth(width);

				TextView editText3 = new TextView(context);
				editText3.setText(reference_interval);
				editText3.setLayoutParams(edit_params1);
				editText3.setWidth(width);
				editText3.setBackgroundResource(R.drawable.doctor_patient_exam_edit_bg);

				TextView editText4 = new TextView(context);
				editText4.setText(unit);
				editText4.setLayoutParams(edit_params1);
				editText4.setWidth(width);
				editText4.setBackgroundResource(R.drawable.doctor_patient_exam_edit_bg);

				layout1.addView(editText);
				layout1.addView(editText2);
				layout1.addView(editText3);
				layout1.addView(editText4);
				layout_all.addView(layout1);
			}
		}

		Log.e(TAG, "ExamBean=" + item);
		// The title keeps only the first ten characters of the formatted record time; a shorter
		// string makes substring throw StringIndexOutOfBoundsException, which is not caught here.
		String showText = DateUtils
				.DateToString(item.getRecord_time()).substring(0, 10)
				+ " - " + item.getHospital_name();
		listItemView.listitem_patient_exam_item_title.setText(showText);

		// Stores the bean on the title so code holding that view can get back the ExamBean, since
		// getItem returns null.
		listItemView.listitem_patient_exam_item_title.setTag(item);
		return convertView;
	}

}
