/*
 * Binds a list of maps to single-text rows that show each map's "name" value in black, inflating a
 * new row for every position. Each row's map is stored as the text view's tag so the caller can
 * read the selected entry back.
 */
package com.example.doctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldeno.doctor.R;

import java.util.List;
import java.util.Map;

public class ListViewSHospitalAdapter extends BaseAdapter{
	

	public static String TAG = "ListViewPatientConsultationAdapter.java";
	
	/** 视图资源员 */
	private LayoutInflater listContainer;
	private Context context;
	
	/** 列表项布局资源 */
	private int itemViewResource;
	
	/** 列表数据 */
	private List<Map<String, Object>> listItems;
	

	
	public ListViewSHospitalAdapter(Context context, List<Map<String, Object>>listItems,int resource){
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = listItems;
	}
	

	@Override
	public int getCount() {
		// A null list gives an empty list; getItem likewise returns null instead of throwing.
		return (listItems==null) ? 0 : listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return (listItems==null) ? null : listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * ListView Item设置
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 自定义视图
		View view = listContainer.inflate(itemViewResource,null);
		ListItemView listItemView = new ListItemView();
		listItemView.listitem_name = (TextView)view.findViewById(R.id.textView1_listview_search_text);
		
		Map<String, Object> textBean = listItems.get(position);
		// The "name" value is cast to String, so each map must hold a String there or the cast
		// throws ClassCastException.
		listItemView.listitem_name.setText((String) textBean.get("name"));
		listItemView.listitem_name.setTextColor(Color.BLACK);
		// Keeping the full map as the tag lets a click handler get every field of the entry, not
		// just the shown name.
		listItemView.listitem_name.setTag(textBean);
		return view;
	}
	
	static class ListItemView { //自定义控件集合  
			public TextView listitem_name;
	}
}
