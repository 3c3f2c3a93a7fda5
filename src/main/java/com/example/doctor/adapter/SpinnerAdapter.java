package com.example.doctor.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 下拉框的字符串适配器，行布局由调用方给出
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

	public SpinnerAdapter(Context context, int resource, String[] items) {
		super(context, resource, items);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
