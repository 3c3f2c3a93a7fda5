/*
 * Builds three kinds of Holo-light AlertDialog, each with one neutral button and returned without
 * being shown: an item list, a follow-up interval wheel and a single-line text input. Results
 * leave through callbacks or static fields. The list reports through the caller's item listener,
 * and the wheel leaves its value in FollowPicker's static fields. The text input copies its text
 * into tongyong_edittext_content just before the caller's button listener runs, so that field
 * holds the entry only from inside that callback onward.
 */
package com.example.doctor.ui;

import java.util.List;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ai.android.picker.FollowPicker;
import com.jaldeno.doctor.R;

/**
 * 通用对话框：选择列表、随访间隔滚轮、单行输入。对话框只创建不显示，由调用方 show()。
 */
public class AlertDialotgDao {

	/** 单行输入对话框按下按钮时输入的文字 */
	public static String tongyong_edittext_content;

	/**
	 * Builds a Holo-light dialog with a title, an item list and one neutral button. It is returned
	 * without being shown, so the caller must call show().
	 */
	public AlertDialog addViewtSelectItem(Context context, String title,String okName, List<String> submenuitem,
			AdapterView.OnItemClickListener itemClickListener,DialogInterface.OnClickListener okClickListener) {
		// Inflated with no parent because the builder supplies the dialog's container through
		// setView.
		View alertDialogview = LayoutInflater.from(context).inflate(R.layout.alertdialogselect, null);
		TextView tv_title =(TextView) alertDialogview.findViewById(R.id.alertdialogselect_tv_title);
		tv_title.setText(title);
		
		//添加数据
		ListView contentListView = (ListView)alertDialogview.findViewById(R.id.alertdialogselect_listView);
		ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(
				context, R.layout.alertdialogselect_item, R.id.submenu_item__tv_name, submenuitem);		
		contentListView.setAdapter(arrayAdapter);
		//给listView设置Item点击事件
		contentListView.setOnItemClickListener(itemClickListener);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		builder.setView(alertDialogview);
		
		// An item click runs only the caller's listener, so the dialog stays open unless that
		// listener dismisses it.
		builder.setNeutralButton(okName, okClickListener);	
		AlertDialog alertDialog = builder.create();
		return alertDialog;
	}

	/**
	 * 随访间隔滚轮：从 selectItem（数值、单位位置）开始，选中的间隔留在 FollowPicker 的静态字段里
	 */
	public AlertDialog addFollowWheelView(Context context, String okName, int[] selectItem,
			DialogInterface.OnClickListener okClickListener) {
		FollowPicker followPicker = new FollowPicker(context);
		// selectItem must hold at least two entries; its first two values set the wheel's starting
		// position.
		followPicker.updateDate1(selectItem[0], selectItem[1]);
		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		builder.setView(followPicker);
		builder.setNeutralButton(okName, okClickListener);
		return builder.create();
	}

	/**
	 * 单行输入：按下按钮时先把输入存进 tongyong_edittext_content，再回调调用方
	 */
	public AlertDialog tongyong_edittext(Context context, String title, String okName,
			final DialogInterface.OnClickListener okClickListener) {
		final EditText editText = new EditText(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(title);
		builder.setView(editText);
		builder.setNeutralButton(okName, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The field is static and shared by every dialog built here, so each button press
				// overwrites it. okClickListener is called without a null check and must be
				// supplied.
				tongyong_edittext_content = editText.getText().toString();
				okClickListener.onClick(dialog, which);
			}
		});
		return builder.create();
	}
}
