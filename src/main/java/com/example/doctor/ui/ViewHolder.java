/*
 * Caches a row's child views in a SparseArray stored as the row's tag, so each id goes through
 * findViewById only once per row, and later calls on a recycled row read from the cache. The row's
 * tag must not be used for anything else, because it is cast to SparseArray.
 */
package com.example.doctor.ui;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行的控件缓存：第一次按 id 查找后存在行的 tag 里，行复用时直接取出
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
