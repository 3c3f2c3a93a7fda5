/*
 * Adapts a list of PinyincodeBean objects for a Spinner, showing each bean's name. getView builds
 * the closed item from the layout resource given to the constructor, with black 14sp text.
 * getDropDownView uses the platform simple_spinner_item layout with white 14sp text. Both look up
 * android.R.id.text1, so the supplied resource must contain a TextView with that id.
 */
package com.example.doctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.doctor.bean.PinyincodeBean;

import java.util.List;

public class SpinnerPinyincodeAdapter extends BaseAdapter {

	private Context context; // 运行上下文
	private List<PinyincodeBean> listItems; // 数据集合
	private LayoutInflater listContainer; // 视图容器
	private int itemViewResource; // 自定义项视图源
	// ListView等将根据该适配器的视图源资源id动态创建每一行的视图
	public static String TAG = "SpinnerPinyincodeAdapter.java";

	static class ListItemView { // 自定义控件集合
		public TextView listitem_name;
	}

	/**
	 * 构造函数
	 * 
	 * 实例化Adapter
	 * 
	 * @param context
	 * @param data
	 * @param resource
	 */
	public SpinnerPinyincodeAdapter(Context context, List<PinyincodeBean> data,
			int resource) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.itemViewResource = resource;
		this.listItems = data;
	}

	/**
	 * 当前数据集中的记录数
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return listItems == null ? 0 : listItems.size();
	}

	/**
	 * 返回数据集中的一个对象
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Returns null when no list was given, but getView and getDropDownView read listItems
		// directly and expect it to be set.
		return listItems == null ? null : listItems.get(position);
	}

	/**
	 * 返回数据集中一个对象的ID
	 *
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids do not tell items apart.
		return 0;
	}

	/**
	 * 获取一个视图用于显示数据集中指定位置的数据。
	 */

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The drop-down row reuses convertView when one is passed in, and only inflates the
			// platform layout otherwise.
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_spinner_item, parent, false);
		}

		PinyincodeBean item = listItems.get(position);

		TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
		tv.setText(item.getName());
		tv.setTextColor(Color.WHITE);
		// TextView.setTextSize(float) uses sp units, so this is 14sp.
		tv.setTextSize(14);

		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new view is inflated on each call and convertView is not reused. The holder is
		// attached as the view's tag.
		convertView = listContainer.inflate(itemViewResource, null);
		ListItemView listItemView = new ListItemView();
		// 获取控件对象
		listItemView.listitem_name = (TextView) convertView
				.findViewById(android.R.id.text1);
		convertView.setTag(listItemView);
		

		PinyincodeBean item = listItems.get(position);
		
		listItemView.listitem_name.setText(item.getName());
		// The bean itself is kept as the label's tag, so the selected item can be recovered from
		// the view.
		listItemView.listitem_name.setTag(item);
		listItemView.listitem_name.setTextColor(Color.BLACK);
		listItemView.listitem_name.setTextSize(14);
		
		return convertView;
	}

}
