package com.example.asynchttp;

import android.content.Context;

/**
 * 请求期间显示加载对话框的回调。
 */
public abstract class DialogTextListener extends TextListener {

	private ProgersssDialog dialog;

	public DialogTextListener(Context context) {
		super(context);
	}

	@Override
	public void onStart() {
		dialog = new ProgersssDialog(context);
		dialog.show();
	}

	@Override
	public void onFinish() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
