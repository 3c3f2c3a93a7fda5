/*
 * Binds a list of work records, each one a map, to rows that show a name, a status label, a
 * one-line summary and a thumbnail. getView recycles row views through a ViewHolder. It then reads
 * the record's "content" JSON string, using one small parser per key, and builds the summary
 * according to the "item" type: follow-up, chemotherapy, or appointment for anything else. Each
 * parser returns "" when the JSON cannot be parsed or lacks the key.
 */
package com.example.doctor.workmanagement.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.doctor.imagecache.ImageCache;
import com.example.doctor.util.PicDownloadUtil;
import com.jaldeno.doctor.R;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkManagementAdapter extends BaseAdapter {
	LayoutInflater inflater; 
	public Context context;
	public List<Map<String, Object>> maps;
	private  ImageCache imageCacheHelper;
	private PicDownloadUtil downloadUtil = PicDownloadUtil.getPicDownloadUtil();
	private Map<String, SoftReference<Drawable>> imageCache = downloadUtil.getImageCache();
	private Drawable drawable;

	public WorkManagementAdapter(Context context, List<Map<String, Object>> maps) {
		this.context = context;
		this.maps = maps;
		imageCacheHelper = ImageCache.getInstance(context);
		inflater = LayoutInflater.from(context);
	}
	
	public int getCount() {
		// A null list is treated as empty, so the list shows no rows instead of failing.
		return this.maps == null ? 0 : maps.size();
	}

	public Object getItem(int position) {
		return maps.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are inflated and looked up only for new rows. Recycled rows get their holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.work_management_content_lv_work_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.work_management_content_lv_work_item_icon);
			holder.name = (TextView) convertView.findViewById(R.id.work_management_content_lv_work_item_name);
			holder.content = (TextView) convertView.findViewById(R.id.work_management_content_lv_work_item_content);
			holder.main_diagnose = (TextView) convertView.findViewById(R.id.work_management_content_lv_work_item_illnessname);
			
			holder.start = (TextView) convertView.findViewById(R.id.work_management_content_lv_work_item_start);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.icon.setTag(position+"");
		Map<String,Object> map = maps.get(position);
		
		// Concatenating first turns a missing name into "null", which getString then maps to "".
		String  name   = getString(""+map.get("name"));//名字
		String  item   = getString(map.get("item"));
		String  content= ""+map.get("content");
		
		//“中止标志”
		String start = getStart(content);
		if("2".equals(start)){
			holder.start.setVisibility(View.VISIBLE);
			holder.start.setText("中止");
		}else{
			// Rows are recycled, so the label must be hidden explicitly here. INVISIBLE keeps its
			// space in the layout.
			holder.start.setVisibility(View.INVISIBLE);
		}
		
		//判断item,content，为拼写content做准备
		String contentstr = "";
		// A missing item comes out of getString as "null", so it falls through to the appointment
		// branch.
		if("SF".equals(item)){
			//随访的index
			String index = getIndex(getString(content));
			contentstr = index;
		}else if("HL".equals(item)){
			//index  化疗
			String index = getIndex(getString(content));
			String hua = "化疗 ";
			
			//“化疗方案”的名字
			String scheme_name = getScheme_name(content);
			
			// For example, index "3" and scheme "X" give "3化疗   X".
			contentstr = index + hua + "  "+scheme_name;
		}else{
			//预约的备注
			String yuyue = "预约 ";
			String remark = getRemark(getString(content));
			if(remark!=null && !"".equals(remark)){
				// A remark "X" gives "预约   [X]". A missing or empty remark leaves just "预约 ".
				contentstr = yuyue + "  [" + remark+"]";
			}else{
				contentstr = yuyue;
			}
		}
		
		holder.name.setText(name);
		holder.content.setText(contentstr);
		// Cleared on every bind so that a recycled row shows no leftover text.
		holder.main_diagnose.setText("");
		
		String photo_thumb_path   = ""+map.get("photo_thumb_path");
		
		imageCacheHelper.displayImage(holder.icon, photo_thumb_path, R.drawable.doctor_photos);
		
		return convertView;
	}
	
	class ViewHolder {
		public ImageView icon;
		public TextView name;
		public TextView content;
		public TextView main_diagnose;
		
		public TextView start;
		
	}
	
	/**
	 * Only the literal string "null" maps to "". A Java null reference fails the equals check and
	 * comes back as the text "null".
	 */
	public String getString(Object obj){
		if(!"null".equals(obj)){
			return "" + obj;
		}
		return "";
	}
	
	/**
	 * 获得 预约备注
	 */
	public String getRemark(String content) {
		String remark = "";
		try {
			// JSONObject.getString throws JSONException both on malformed text and on a missing
			// key. Either way the error is caught and remark stays "".
			JSONObject object =new JSONObject(content);
			remark = object.getString("remark");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return remark;
	}

	/**
	 * 获得 化疗/随访 的index
	 */
	public String getIndex(String content) {
		String index = "";
		try {
			JSONObject object =new JSONObject(content);
			index = object.getString("index");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return index;
	}
	
	/**
	 * 获得 化疗方案名称
	 */
	public String getScheme_name(String content) {
		String scheme_name = "";
		try {
			JSONObject object =new JSONObject(content);
			scheme_name = object.getString("scheme_name");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return scheme_name;
	}
	
	/**
	 * "状态：中止"
	 */
	public String getStart(String content) {
		String start = "";
		try {
			JSONObject object =new JSONObject(content);
			start = object.getString("state");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return start;
	}
}
