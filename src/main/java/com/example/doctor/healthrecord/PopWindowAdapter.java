/*
 * List adapter for the popup menu that shows titles[i] with the icon imgIds[i] on row i. The row
 * count comes from titles alone, so imgIds needs at least as many entries.
 */
package com.example.doctor.healthrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldeno.doctor.R;

/**
 * 弹出菜单的列表适配器：每行一个图标和一个标题
 */
public class PopWindowAdapter extends BaseAdapter {

	private Context context;
	private String[] titles;
	private int[] imgIds;

	/**
	 * Both arrays are stored as given, not copied.
	 */
	public PopWindowAdapter(Context context, String[] titles, int[] imgIds) {
		this.context = context;
		this.titles = titles;
		this.imgIds = imgIds;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow row order rather than items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against parent without attaching it, so the row gets the parent's layout
			// params; a recycled row skips this and is only refilled below.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_popupwindow, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.list_item_popupwindow_iv_icon)).setImageResource(imgIds[position]);
		((TextView) convertView.findViewById(R.id.list_item_popupwindow_tv_title)).setText(titles[position]);
		return convertView;
	}
}
