/*
 * Lists patient groups as rows with a group name and a checkbox. Row views are recycled, and
 * children are looked up through ViewHolder.get on every bind. Only the name is bound here; the
 * checkbox is looked up but its state is not set.
 */
package com.example.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.doctor.imagecache.ImageCache;
import com.example.doctor.ui.ViewHolder;
import com.example.doctor.util.MsgJsonUtil;
import com.jaldeno.doctor.R;

import java.util.List;
import java.util.Map;

/**
 * 患者群组列表
 *
 */
public class PatientGroupAdapter extends BaseAdapter{
	@SuppressWarnings("rawtypes")
	private List<Map<String, Object>> data;
	private LayoutInflater layoutInflater;
	private Context context;
	private ImageCache imageLoader;
	private MsgJsonUtil msgJsonUtil = new MsgJsonUtil();
	
	@SuppressWarnings("rawtypes")
	public PatientGroupAdapter(Context context,List<Map<String, Object>> data ){
		this.context = context;
		this.data = data;
		this.imageLoader = ImageCache.getInstance(context);
		this.layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A null list gives an empty list, but getItem has no such check.
		return (data==null) ? 0 : data.size();
	}
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View contextView, ViewGroup parent) {
		//复用组建
		if(contextView==null){
			// Inflated against parent with attachToRoot false, so the root's layout params come
			// from the parent while the parent itself adds the row; this happens only when there
			// is no view to recycle.
			contextView = layoutInflater.inflate(R.layout.modify_paitentgroup_item, parent,false);
		}
		TextView group_name = ViewHolder.get(contextView, R.id.modifypaitentgroup_groupname);
		CheckBox box = ViewHolder.get(contextView, R.id.modifypaitentgroup_ischecked);
		//为某个界面中组建赋值
		Map<String, Object> map = data.get(position);
		// Concatenating with "" shows "null" instead of throwing when "group_content" is missing.
		group_name.setText(""+map.get("group_content"));
		return contextView;
	}
	
}
