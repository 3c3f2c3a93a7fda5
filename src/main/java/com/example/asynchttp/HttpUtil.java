package com.example.asynchttp;

import java.io.File;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.doctor.AppClient;

/**
 * 异步的 GET、POST 请求：在子线程访问服务器，回调在主线程执行。
 */
public class HttpUtil {

	private static final ExecutorService pool = Executors.newCachedThreadPool();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void get(Context context, String url, TextListener listener) {
		get(context, url, null, listener);
	}

	/** params 拼在地址后作查询参数 */
	public static void get(Context context, final String url, final Map<String, String> params,
			TextListener listener) {
		execute(listener, new Request() {
			public String run() throws Exception {
				StringBuilder sb = new StringBuilder(url);
				if (params != null) {
					for (Map.Entry<String, String> e : params.entrySet()) {
						sb.append(sb.indexOf("?") < 0 ? '?' : '&');
						sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
					}
				}
				return AppClient.http_get(sb.toString());
			}
		});
	}

	public static void post(Context context, final String url, final Map<String, Object> params,
			TextListener listener) {
		execute(listener, new Request() {
			public String run() throws Exception {
				return AppClient.http_post(url, params);
			}
		});
	}

	/** 带文件的 POST（multipart） */
	public static void post(Context context, final String url, final Map<String, Object> params,
			final Map<String, File> files, TextListener listener) {
		execute(listener, new Request() {
			public String run() throws Exception {
				return AppClient.http_post(url, params, files);
			}
		});
	}

	private interface Request {
		String run() throws Exception;
	}

	private static void execute(final TextListener listener, final Request request) {
		listener.onStart();
		pool.execute(new Runnable() {
			public void run() {
				String result = null;
				Throwable error = null;
				try {
					result = request.run();
				} catch (Throwable e) {
					error = e;
				}
				final String content = result;
				final Throwable failure = error;
				handler.post(new Runnable() {
					public void run() {
						listener.onFinish();
						if (failure == null) {
							listener.onSuccess(content);
						} else {
							listener.onFailure(failure);
						}
					}
				});
			}
		});
	}
}
