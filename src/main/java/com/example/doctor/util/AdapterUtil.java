/*
 * Selects the first Spinner item whose String.valueOf text equals the given value. With no adapter
 * or no match, the current selection is left as it is, and a null value never matches because
 * equals(null) is false.
 */
package com.example.doctor.util;

import android.widget.Spinner;
import android.widget.SpinnerAdapter;

/**
 * 适配器工具。
 */
public class AdapterUtil {

	/** 选中 Spinner 中文字等于 value 的一项；字典还没载入（无适配器）时不选 */
	public static void setSpinnerItemSelectedByValue(Spinner spinner, String value) {
		SpinnerAdapter adapter = spinner.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (String.valueOf(adapter.getItem(i)).equals(value)) {
				spinner.setSelection(i, true);
				break;
			}
		}
	}
}
