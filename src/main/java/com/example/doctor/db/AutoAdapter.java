/*
 * Feeds an AutoCompleteTextView from a list of string maps, showing the "brandSearchText" and
 * "brandName" values of each row in a three-line row layout. The caller builds it with the view
 * and the list, then calls init once to attach the adapter and click handling. Picking a
 * suggestion writes that row's brand name into the field and keeps its search text as the view's
 * tag.
 */
package com.example.doctor.db;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jaldeno.doctor.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AutoAdapter {

	private Context context;
	private ArrayList<HashMap<String, String>> list = null;
	private AutoCompleteTextView ac;

	public AutoAdapter(Context context, AutoCompleteTextView ac,
			ArrayList<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
		this.ac = ac;

	}

	public void init() {

		SimpleAdapter notes = new SimpleAdapter(context, list,
				R.layout.main_item_three_line_row, new String[] { "brandSearchText", "brandName" },
				new int[] {R.id.searchText,  R.id.brandName});
		ac.setAdapter(notes);
		// A threshold of 1 makes suggestions appear after the first typed character.
		ac.setThreshold(1);
		ac.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The brand name is read back from the clicked row view, so it depends on the
				// layout binding R.id.brandName.
				TextView tv = (TextView) view.findViewById(R.id.brandName);
				 ac.setText(tv.getText().toString() + "");	
				// Moves the caret to the end of the inserted text so further typing appends to it.
				ac.setSelection(ac.getText().toString().length());
				
				// the search text of the chosen row is kept as the tag
				TextView tvaTextView = (TextView) view.findViewById(R.id.searchText);
				ac.setTag(tvaTextView.getText().toString()+"");

			}

		});

	}
}
