package com.example.doctor;

import android.content.Context;
import android.widget.Toast;

/**
 * 访问服务器时的异常：网络异常或服务器返回的 http 错误码。
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public final static byte TYPE_NETWORK = 0x01;
	public final static byte TYPE_HTTP_CODE = 0x02;

	private byte type;
	private int code;

	private AppException(byte type, int code, Exception excp) {
		super(excp);
		this.type = type;
		this.code = code;
	}

	public static AppException http(int code) {
		return new AppException(TYPE_HTTP_CODE, code, null);
	}

	public static AppException network(Exception e) {
		return new AppException(TYPE_NETWORK, 0, e);
	}

	/** 提示异常信息 */
	public void makeToast(Context ctx) {
		switch (type) {
		case TYPE_HTTP_CODE:
			Toast.makeText(ctx, "服务器异常，错误码：" + code, Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(ctx, "网络连接失败，请检查网络设置", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
