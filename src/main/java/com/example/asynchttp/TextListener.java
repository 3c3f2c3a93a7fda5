package com.example.asynchttp;

import android.content.Context;
import android.widget.Toast;

/**
 * HttpUtil 的应答回调，都在主线程执行。
 */
public abstract class TextListener {

	protected Context context;

	public TextListener(Context context) {
		this.context = context;
	}

	/** 请求开始前 */
	public void onStart() {
	}

	/** 请求结束（成功或失败）后，onSuccess/onFailure 之前 */
	public void onFinish() {
	}

	public abstract void onSuccess(String responseString);

	public void onFailure(Throwable error) {
		error.printStackTrace();
		Toast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
	}
}
