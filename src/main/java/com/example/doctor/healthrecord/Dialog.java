/*
 * Shows a two-button alert and forwards each button press to a listener the caller supplies.
 */
package com.example.doctor.healthrecord;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框：标题、提示内容、取消和确定两个按钮，按下后回调对应的方法
 */
public class Dialog {

	/**
	 * A button press calls exactly one of these; closing the dialog with back or an outside touch
	 * calls neither.
	 */
	public interface DialogClickListener {
		void confirm();

		void cancel();
	}

	public static void showSelectDialog(Context context, String title, String message,
			final DialogClickListener listener, String cancelText, String confirmText) {
		// The dialog is built and shown in one step and is not returned. The listener is used
		// without a null check, so callers must pass one.
		new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
				.setTitle(title)
				.setMessage(message)
				.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.cancel();
					}
				})
				.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.confirm();
					}
				}).show();
	}
}
