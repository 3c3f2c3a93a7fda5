/*
 * Gives screens a custom action bar made of three text views: a title, a left button and a right
 * button. initActionBar wires the buttons to two handlers that subclasses can override. Both start
 * methods copy the current title into the started intent under "prev_actionbar_title", so the next
 * screen can label its left button with the title of the screen it came from. By default the left
 * button closes the screen and the right button does nothing.
 */
package com.example.doctor.app;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.jaldeno.doctor.R;

public class ActionBarActivity extends FragmentActivity {
	private TextView tvActionBarTitle; // ActionBar标题
	private TextView tvActionBarLeftButton; // ActionBar左侧的按钮
	private TextView tvActionBarRightButton; // ActionBar右侧的按钮
	
	/**
	 * Must run after the layout is set, because the views are found by id; a view the layout lacks
	 * stays null and its feature is skipped.
	 */
	public void initActionBar() {
		tvActionBarTitle = (TextView) findViewById(R.id.action_bar_title);
		tvActionBarLeftButton = (TextView) findViewById(R.id.action_bar_btn_left);
		tvActionBarRightButton = (TextView) findViewById(R.id.action_bar_btn_right);
		
		if (tvActionBarLeftButton != null) {
			String title = getPrevActionBarTitle();
			if (title != null) {
				tvActionBarLeftButton.setText(title);
			}
			
			tvActionBarLeftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onActionBarBtnLeftClick(v);
				}
			});
		}
		
		if (tvActionBarRightButton != null) {
			tvActionBarRightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onActionBarBtnRightClick(v);
				}
			});
		}
	}
	
	public String getActionBarTitle() {
		return tvActionBarTitle == null ? null :
			tvActionBarTitle.getText().toString();
	}
	
	public void setActionBarTitle(String title) {
		if (tvActionBarTitle != null) {
			tvActionBarTitle.setText(title);
		}
	}
	
	/**
	 * Returns null when the starter put no title in the intent; the left button then keeps its
	 * layout text.
	 */
	public String getPrevActionBarTitle() {
		return getIntent().getStringExtra("prev_actionbar_title");
	}
	
	@Override
	public void startActivity(Intent intent) {
		String title = getActionBarTitle();
		if (title != null) {
			intent.putExtra("prev_actionbar_title", title);
		}
		super.startActivity(intent);
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		String title = getActionBarTitle();
		if (title != null) {
			intent.putExtra("prev_actionbar_title", title);
		}
		super.startActivityForResult(intent, requestCode);
	}
	
	public void onActionBarBtnLeftClick(View v) {
		finish();
	}
	
	public void onActionBarBtnRightClick(View v) {
		
	}
}
