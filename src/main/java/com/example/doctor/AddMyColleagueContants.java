/*
 * Lists the names of the device's contacts and offers them as autocomplete suggestions in a search
 * bar. initData reads the contacts provider on a background thread and posts the name array to
 * show_handler as message 1. The handler, built on the main thread, installs one ArrayAdapter on
 * both the list and the search field. The search button swaps the title bar for the search bar,
 * and the back key swaps it back before it would leave the screen.
 */
package com.example.doctor;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddMyColleagueContants extends BaseActivity {

	private String[] names;
	private ListView lv_contants;
	private Handler show_handler;

	private LinearLayout add_mycolleague_contants_back;
	private Button add_mycolleague_contants_bt_search;
	private LinearLayout add_mycolleague_contants_title;
	private LinearLayout add_mycolleague_contants_search_ll;
	private AutoCompleteTextView add_mycolleague_contants_search_edit;
	private LinearLayout add_mycolleague_contacts_ll_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_mycolleague_contants);
		SysApplication.getInstance().addActivity(this);
		init();
		add_mycolleague_contants_bt_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				add_mycolleague_contacts_ll_title.setVisibility(View.GONE);
				add_mycolleague_contants_search_ll.setVisibility(View.VISIBLE);
			}
		});

		add_mycolleague_contants_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Created before initData starts the thread, because that thread posts to show_handler.
		// Since it is built on the UI thread, handleMessage runs there, where views may be
		// touched.
		show_handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					names = (String[]) msg.obj;

					// One adapter backs both the list and the search suggestions, so both show the
					// same names in the order the provider returned them.
					ArrayAdapter<String> av = new ArrayAdapter<String>(AddMyColleagueContants.this, R.layout.add_mycolleague_contacts_item,
							R.id.add_mycolleague_contacts_tv_name, names);
					lv_contants.setAdapter(av);
					add_mycolleague_contants_search_edit.setAdapter(av);
					// A threshold of 1 shows suggestions after the first typed character.
					add_mycolleague_contants_search_edit.setThreshold(1);
					av.notifyDataSetChanged();
					break;
				}
			}
		};
		initData();
	}

	@Override
	public void onBackPressed() {
		// While the search bar is open, back only restores the title bar; a second press leaves
		// the activity.
		if (add_mycolleague_contants_search_ll.getVisibility() == View.VISIBLE) {
			add_mycolleague_contacts_ll_title.setVisibility(View.VISIBLE);
			add_mycolleague_contants_search_ll.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	private void init() {
		lv_contants = (ListView) findViewById(R.id.lv_contants);
		add_mycolleague_contants_back = (LinearLayout) findViewById(R.id.add_mycolleague_contants_back);
		add_mycolleague_contants_bt_search = (Button) findViewById(R.id.add_mycolleague_contants_bt_search);
		add_mycolleague_contants_title = (LinearLayout) findViewById(R.id.add_mycolleague_contants_title);
		add_mycolleague_contants_search_ll = (LinearLayout) findViewById(R.id.add_mycolleague_contants_search_ll);
		// The search bar starts hidden, and the search button reveals it.
		add_mycolleague_contants_search_ll.setVisibility(View.GONE);
		add_mycolleague_contacts_ll_title = (LinearLayout) findViewById(R.id.add_mycolleague_contacts_ll_title);
		add_mycolleague_contants_search_edit = (AutoCompleteTextView) findViewById(R.id.add_mycolleague_contants_search_edit);
	}

	/**
	 * Only DISPLAY_NAME reaches the screen; PHONETIC_NAME is read into each map under "phone" but
	 * is not passed on.
	 */
	private static final String[] CONTACT_PROJECTION = { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
			ContactsContract.Contacts.PHONETIC_NAME };

	private void initData() {
		new Thread() {
			@Override
			public void run() {
				Cursor c = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, CONTACT_PROJECTION, null, null, null);
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				while (c.moveToNext()) {
					Map<String, Object> map = new HashMap<String, Object>();
					String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					map.put("name", name);
					String phone = c.getString(c.getColumnIndex(ContactsContract.Contacts.PHONETIC_NAME));
					map.put("phone", phone);
					list.add(map);
				}
				c.close();
				// Copies just the names into an array sized to the row count; with no contacts the
				// array is empty and the list shows nothing.
				String[] result = new String[list.size()];
				for (int i = 0; i < list.size(); i++) {
					result[i] = (String) list.get(i).get("name");
				}
				show_handler.obtainMessage(1, result).sendToTarget();
			}
		}.start();
	}

}
