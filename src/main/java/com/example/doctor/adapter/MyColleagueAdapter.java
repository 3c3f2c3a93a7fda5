/*
 * Fills the colleague list: each row shows a colleague's photo and name and, when chat history is
 * supplied, the last message, its time and a count badge. Rows are recycled through a Holder kept
 * as the view's tag, so message and time are cleared on every bind before being filled. History is
 * looked up by the colleague's "username" value, and MsgJsonUtil parses the last message to choose
 * between a summary label and plain text.
 */
package com.example.doctor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.doctor.bean.MyMessage;
import com.example.doctor.imagecache.ImageCache;
import com.example.doctor.util.MsgJsonUtil;
import com.example.doctor.util.PicDownloadUtil;
import com.jaldeno.doctor.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的同事列表
 */
public class MyColleagueAdapter  extends BaseAdapter{
   
	private List<Map<String, Object>> list_colleagueInfo;//我的同事消息list
	private Context context;//上下文
	private ImageCache imageLoader;
	
	/**
	 * Chat history keyed by username; the last element of each list is treated as the latest
	 * message.
	 */
	private Map<String, ArrayList<MyMessage>> consult_info; 
	
	private Drawable drawable;
	private PicDownloadUtil downloadUtil = PicDownloadUtil.getPicDownloadUtil();
	private Map<String , SoftReference<Drawable>> imageCache = downloadUtil.getImageCache();
	private MsgJsonUtil msgJsonUtil = new MsgJsonUtil();
	private LayoutInflater listContainer;
	
	public MyColleagueAdapter(Context context,List<Map<String, Object>> list_colleagueInfo,
			Map<String, ArrayList<MyMessage>> consult_info){
		this.context = context;
		imageLoader = ImageCache.getInstance(context);
		this.list_colleagueInfo = list_colleagueInfo;
		this.consult_info = consult_info;
		this.listContainer = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return list_colleagueInfo.size();
	} 

	@Override
	public Object getItem(int position) {
		return list_colleagueInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public View getView(int position, View contextView, ViewGroup arg2) {
		final int index = position;
		Holder combine_holder = null;
		// Children are inflated and looked up only when there is no view to recycle; the badge
		// starts hidden.
		if(contextView==null){
			combine_holder = new Holder();
			contextView = listContainer.inflate(R.layout.my_colleague_listview_item, null);
			combine_holder.mycolleague_image = (ImageView)contextView.findViewById(R.id.my_colleague_listview_item_imageView1);
			combine_holder.mycolleague_name = (TextView)contextView.findViewById(R.id.textView1);
			combine_holder.mycolleague_time = (TextView)contextView.findViewById(R.id.textView3);
			combine_holder.mycolleague_message = (TextView)contextView.findViewById(R.id.textView2);
			combine_holder.mycolleague_msgcount=(TextView)contextView.findViewById(R.id.listitem_mycolleague_consultation_math);
			combine_holder.mycolleague_msgcount.setVisibility(View.INVISIBLE);
			contextView.setTag(combine_holder);
		}else{
			combine_holder = (Holder)contextView.getTag();
		}
		// The photo view is tagged with its row index as a string before the image request is
		// made.
		combine_holder.mycolleague_image.setTag((index)+"");
		final Object object = list_colleagueInfo.get(index);
		final Map item = (Map<String, Object>) object;
		// Concatenating with "" turns a missing photo path into the string "null" rather than a
		// null reference; doctor_photos is the placeholder passed to the loader.
		String temp=""+item.get("photo_thumb_path");
		imageLoader.displayImage(combine_holder.mycolleague_image,temp,R.drawable.doctor_photos);
		// Each map must hold "name" and "username"; toString on a missing value throws
		// NullPointerException.
		combine_holder.mycolleague_name.setText(item.get("name").toString());
		String patient_name = item.get("username").toString();
		// Cleared on every bind so a recycled row never shows the previous colleague's message or
		// time.
		combine_holder.mycolleague_message.setText("");
		combine_holder.mycolleague_time.setText("");
		
		if(consult_info!=null){//聊天记录
			//判断id, 是否存在
			combine_holder.mycolleague_msgcount.setVisibility(View.INVISIBLE);
			if(consult_info.containsKey(patient_name)){
				ArrayList<MyMessage> list_msg = consult_info.get(patient_name);
				if(list_msg!=null && !list_msg.isEmpty()){//最后一条消息显示
					String contentString = list_msg.get(list_msg.size()-1).getMessage();
					// Description type "1" marks a medical record summary, which is shown as a
					// fixed label instead of its text.
					String desctypeString = msgJsonUtil.putJsonDescType(contentString);
					if("1".equals(desctypeString)){
						combine_holder.mycolleague_message.setText("【病历摘要】");
					}else{
						String msgString = msgJsonUtil.putJsonmsg(contentString);
						combine_holder.mycolleague_message.setText(msgString);
					}
					combine_holder.mycolleague_time.setText(list_msg.get(list_msg.size()-1).getTime());
					// The badge shows the size of the whole stored list. For example, three
					// messages for this username show "3", with the third message's time.
					String countString = list_msg.size()+"";
					if("0".equals(countString)){
						combine_holder.mycolleague_msgcount.setVisibility(View.INVISIBLE);
					}else{
						combine_holder.mycolleague_msgcount.setVisibility(View.VISIBLE);
						combine_holder.mycolleague_msgcount.setText(countString);
					}
				}
			}
		}
		return contextView;
	}
	
	static  class Holder{
		public ImageView mycolleague_image;
		public TextView mycolleague_name,mycolleague_time,mycolleague_message,mycolleague_msgcount;
	}

}
