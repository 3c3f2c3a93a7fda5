/*
 * Binds MyPatientsListBean entries to patient rows that show a round-cornered photo, the name, the
 * disease and the follow-up text. The Volley RequestQueue is created lazily from the application
 * context when the first adapter is built. Each row keeps a ListItemView holder in its tag. The
 * name view's tag carries the bound bean, so click handlers can recover the patient.
 */
package com.example.doctor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.example.doctor.bean.MyPatientsListBean;
import com.example.doctor.electronichealthrecord.RoundCornerImageView;
import com.example.doctor.util.BitmapCache;
import com.example.doctor.util.VolleyUtils;
import com.jaldeno.doctor.R;

import java.util.List;

public class ListViewMyPatientsAdapter extends BaseAdapter {
	
	public static String TAG = "ListViewMyPatientsAdapter";
	//图片下载器
	private ImageLoader mImageLoader;
	private Context context;
	private LayoutInflater listContainer;
	private int itemViewResource;
	private List<MyPatientsListBean> listItems;
	private RequestQueue mQueue;
	/**
	 * Static, so it lives for the whole process and carries over across adapter instances. It is
	 * null until the first constructor call.
	 */
	private static RequestQueue sSharedQueue;
	private VolleyUtils volleyUtils;
	
	/**
	 * All adapters share one Volley RequestQueue; each builds an ImageLoader backed by a BitmapCache.
	 */
	public  ListViewMyPatientsAdapter(Context context, List<MyPatientsListBean> data,int resource) {
		this.context = context;
		listContainer=LayoutInflater.from(context);
		this.itemViewResource=resource;
		volleyUtils = new VolleyUtils();
		if (sSharedQueue == null) {
			// The application context is used so that the long-lived static queue does not keep
			// the first activity alive.
			sSharedQueue = volleyUtils.newRequestQueue(context.getApplicationContext());
		}
		mQueue = sSharedQueue;
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
		listItems = data;
	}
	@Override
	public int getCount() {
		// The list passed to the constructor must be non-null, or this throws
		// NullPointerException.
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ListItemView  listItemView = null;
         // Views are looked up only for a newly inflated row; recycled rows reuse the holder
         // stored in their tag.
         if (convertView == null) {
             // 获取项目的布局文件
             convertView = listContainer.inflate(itemViewResource, null);             
             listItemView = new ListItemView();           
             // 获取控件对象
             listItemView.listitem_mypatients_image = (RoundCornerImageView)convertView.findViewById(R.id.listitem_mypatients_image);
             listItemView.listitem_mypatients_image.setTag(position);	//将位置存放在tag里，对应点击事件的病人
             listItemView.listitem_mypatients_name = (TextView)convertView.findViewById(R.id.listitem_mypatients_name);
             listItemView.listitem_mypatients_disease = (TextView)convertView.findViewById(R.id.listitem_mypatients_disease);
             listItemView.listitem_mypatients_followup = (TextView)convertView.findViewById(R.id.listitem_mypatients_followup);
             convertView.setTag(listItemView);
         } else {
             listItemView = (ListItemView) convertView.getTag();
         }
         //绑定数据
         MyPatientsListBean item_map = listItems.get(position);
         Log.e(TAG, "item=" + item_map);
         // The default drawable is set when the bean has no bitmap, so a recycled row does not
         // keep the previous patient's photo.
         if(item_map.getImage()!=null){
        	 listItemView.listitem_mypatients_image.setImageBitmap(item_map.getImage());
         }else{
        	 listItemView.listitem_mypatients_image.setImageResource(R.drawable.doctor_photos);
         }
         
         // getName, getDisease and getFollowup must all return non-null values, because toString
         // is called on each before binding.
         Log.i("TAG", item_map.getName().toString() );
         Log.i("TAG", item_map.getDisease().toString() );
         Log.i("TAG", item_map.getFollowup().toString() );
         listItemView.listitem_mypatients_name.setText(item_map.getName());
        // Handlers on the name view read this tag to get the whole bean for the tapped row, not
        // just its text.
        listItemView.listitem_mypatients_name.setTag(item_map); //将病人的信息存放在tag里，对应点击时的病人信息
        
        listItemView.listitem_mypatients_disease.setText(item_map.getDisease());
        
        listItemView.listitem_mypatients_followup.setText(item_map.getFollowup());
         return convertView;
	}
	
	/**自定义控件集合*/
    static class ListItemView {                				
		public RoundCornerImageView listitem_mypatients_image;
		public TextView listitem_mypatients_name;
		public TextView listitem_mypatients_disease;
		public TextView listitem_mypatients_followup;
    }

}
