/*
 * Binds a list of string-keyed maps to single-text rows, picking which key to display by a fixed
 * precedence and by the dictionary type given at construction. A new row is inflated for every
 * position, the text is always black, and each row's map is stored as the text view's tag so the
 * caller can read the chosen entry back.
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

public class ListViewPinyinAdapter extends BaseAdapter{
	

	public static String TAG = "ListViewPinyinAdapter";
	
	/** 视图资源员 */
	private LayoutInflater listContainer;
	private Context context;
	
	/** 列表项布局资源 */
	private int itemViewResource;
	
	/** 列表数据 */
	private List<Map<String, Object>> listItems;
	/**
	 * Decides whether the "names" key may override the label; only two values turn that on.
	 */
	private String dicType;
	

	
	public ListViewPinyinAdapter(Context context, List<Map<String, Object>> listItems,int resource,String dicType){
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = listItems;
		this.dicType = dicType;
	}
	

	@Override
	public int getCount() {
		// A null list gives an empty list instead of an exception; getItem follows the same rule.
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
		
		view.setTag(listItemView);
		Map<String, Object> textBean = listItems.get(position);
		
		// Later checks overwrite earlier ones: "planname" beats "name", and "names" beats both
		// when dicType allows it. A map with name "A" and planname "B" shows "B".
		if(textBean.get("name")!=null&&!"".equals(textBean.get("name"))){
			listItemView.listitem_name.setText((String) (textBean.get("name")));
		}
		if(textBean.get("planname")!=null&&!"".equals(textBean.get("planname"))){
			listItemView.listitem_name.setText((String) (textBean.get("planname")));
		}
		// Because | binds tighter than &&, this reads as: dicType is non-null, non-empty and
		// equals either "data_dic_radiotherapies" or "data_dic_path_exams".
		if(dicType!=null && !"".equals(dicType) && dicType.equals("data_dic_radiotherapies") |dicType.equals("data_dic_path_exams")
				){
			if(textBean.get("names")!=null&&!"".equals(textBean.get("names"))){
				listItemView.listitem_name.setText((String) (textBean.get("names")));
			}
		}
		
		listItemView.listitem_name.setTextColor(Color.BLACK);
		// The whole map, not just the shown text, is kept as the tag for the caller.
		listItemView.listitem_name.setTag(textBean);
		return view;
	}
	
	static class ListItemView { //自定义控件集合  
			public TextView listitem_name;
	}
}
