/*
 * String adapter for a spinner built on the platform's stock layouts: one for the closed view, one
 * for the rows of the open list.
 */
package com.example.doctor.util;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 提醒设置里下拉框用的字符串适配器
 */
public class TestArrayAdapter extends ArrayAdapter<String> {

	public TestArrayAdapter(Context context, String[] items) {
		super(context, android.R.layout.simple_spinner_item, items);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
