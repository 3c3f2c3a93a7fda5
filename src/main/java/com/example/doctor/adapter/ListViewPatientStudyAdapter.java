/*
 * Binds each StudyBean to a freshly inflated row that shows a date-and-hospital title, the study
 * name and one thumbnail per report. Report images are first looked up in a per-adapter map keyed
 * by the report's path. On a miss they are fetched through HttpImageUtil, compressed and stored,
 * so later getView calls reuse any path already fetched. Tapping a thumbnail encodes it as PNG and
 * opens PhotosActivity with the bytes.
 */
package com.example.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.widget.DrawerLayout;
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
import com.example.doctor.bean.StudyBean;
import com.example.doctor.util.DateUtils;
import com.example.doctor.util.HttpImageUtil;
import com.example.doctor.util.URLUtils;
import com.jaldeno.doctor.R;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewPatientStudyAdapter extends BaseAdapter{
	
	public static String TAG = "ListViewPatientStudyAdapter";
	
	/**
	 * 视图资源员
	 */
	private LayoutInflater listContainer;
	private Context context;
	/**
	 * 列表项布局资源
	 */
	private int itemViewResource;
	/**
	 * 列表数据
	 */
	private List<StudyBean> listItems;
	
	private Map<String, String> map_uri = new HashMap<String, String>(); 
	/**
	 * Bitmap cache keyed by each report's "pathurl"; it lasts as long as the adapter and nothing
	 * in this class removes entries, so every distinct path fetched stays in memory.
	 */
	private Map<String,Bitmap> bitmap_uir = new HashMap<String, Bitmap>();
	

	

	public ListViewPatientStudyAdapter(Context context,List<StudyBean> data, int resource){
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null and getItemId returns 0 for every position; a row's StudyBean is reached
		// through the title view's tag instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so the report ImageViews
		// added below never pile up on a reused row.
		View view = listContainer.inflate(itemViewResource,null);
		// 自定义视图
		ListItemView listItemView = new ListItemView();
		 listItemView.listitem_patient_study_item_title= (TextView)view.findViewById(R.id.listitem_patient_study_item_title);
		 listItemView.textView2_study = (TextView)view.findViewById(R.id.textView2_study);
		view.setTag(listItemView);
		
		//设置文字和图片
		final  StudyBean book = listItems.get(position);
		if(book!=null){
			// The study name and thumbnails are filled only when the bean has a report list;
			// otherwise textView2_study keeps the text the layout gives it.
			if(book.getStudy_reports()!=null){
				final LinearLayout listitem_patient_study_report = (LinearLayout)view.findViewById(R.id.listitem_patient_study_report_list);	
				
				//检查类型名称
				if(book.getName()!=null){
					listItemView.textView2_study.setText(book.getName());
				}else{
					listItemView.textView2_study.setText("无");
				}
				// Each report entry is cast to a fastjson JSONObject, and its "pathurl" string is
				// both the download address and the cache key.
				for(Object report:book.getStudy_reports()){
					String path =((JSONObject)report).getString("pathurl");
					ImageView imageView = new ImageView(context);
					imageView.setLayoutParams(new DrawerLayout.LayoutParams(400, 400));
					imageView.setScaleType(ImageView.ScaleType.CENTER);
					Bitmap bitmap;
					// A stored null counts as a miss, so a path whose download gave no bitmap is
					// fetched again on the next getView.
					if(bitmap_uir.get(path)!=null){
						bitmap= bitmap_uir.get(path);
					}else{
						bitmap = HttpImageUtil.getNetBitmapThread(path, context);
						bitmap =  URLUtils.compressImage(bitmap);
						bitmap_uir.put(path, bitmap);
					}
					
					imageView.setImageBitmap( bitmap);
					// Copied into a final local so the click listener keeps this row's bitmap.
					final Bitmap bitmap1 = bitmap;
					imageView.setOnClickListener(new View.OnClickListener() {
						
						@SuppressWarnings("deprecation")
						@Override
						public void onClick(View v) {
							if(bitmap1!=null){
								Intent intent = new Intent(context, PhotosActivity.class);
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								
								// PNG at quality 100 is lossless; the whole image travels inside
								// the Intent as a byte array under the "bitmap" extra.
								bitmap1.compress(Bitmap.CompressFormat.PNG, 100, baos); 
								byte[] bitmapByte =  baos.toByteArray(); 
								intent.putExtra("bitmap", bitmapByte);
								context.startActivity(intent);
							}
						}
					});
					imageView.setMinimumHeight(100);
					imageView.setMinimumWidth(100);
					listitem_patient_study_report.addView(imageView);
				}
			}
			Log.e(TAG, "StudyBean="+book);
			// The title is the first ten characters of DateUtils.DateToString's result, followed
			// by " - " and the hospital name.
			String showText = DateUtils.DateToString(book.getRecord_time()).substring(0, 10); 
			showText+=" - "+book.getHospital_name();
			listItemView.listitem_patient_study_item_title.setText(showText);
			// The bean is kept as the title's tag so any holder of the row view can recover the
			// StudyBean it shows.
			listItemView.listitem_patient_study_item_title.setTag(book);
		}
		return view;
	}
	static class ListItemView { //自定义控件集合  
		public TextView listitem_patient_study_item_title;
		public  TextView textView2_study;
	     
	}
	
}
