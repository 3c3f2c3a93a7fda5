/*
 * Builds a ListViewFileAdapter over two FileBean objects that have only their names set, using the
 * platform simple_list_item_1 row layout. The adapter must report two rows, and row 1 must show
 * the second file name in android.R.id.text1.
 */
package com.example.doctor.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.doctor.bean.FileBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 文件名行：每行显示文件名。 */
@RunWith(RobolectricTestRunner.class)
public class ListViewFileAdapterTest {

	@Test
	public void eachRowShowsItsFileName() {
		Activity context = Robolectric.buildActivity(Activity.class).setup().get();
		List<FileBean> files = new ArrayList<FileBean>();
		for (String name : new String[] { "CT报告.jpg", "血常规.png" }) {
			FileBean f = new FileBean();
			f.setName(name);
			files.add(f);
		}
		// The platform layout is passed in, so the name can only appear if the adapter binds it to
		// android.R.id.text1.
		ListViewFileAdapter adapter = new ListViewFileAdapter(context, files, android.R.layout.simple_list_item_1);
		assertEquals(2, adapter.getCount());
		assertEquals("血常规.png", ((TextView) adapter.getView(1, null, new LinearLayout(context)).findViewById(android.R.id.text1)).getText().toString());
	}
}
