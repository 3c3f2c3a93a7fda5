/*
 * Runs as a started service that downloads an update package in the background and shows progress
 * in a notification. onStartCommand reads the app name, prepares the target file, posts the
 * progress notification and then starts a worker thread. That order matters, because the download
 * writes to the prepared file and updates the notification's views. The worker posts a done or
 * failed message to a Handler, which turns the notification into an install prompt or a failure
 * text.
 */
package com.example.doctor.appupdate;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.example.doctor.AppClient;
import com.example.doctor.DoctorPatientsActivity;
import com.jaldeno.doctor.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("HandlerLeak")
public class UpdateService extends Service {
	private static final int DOWN_OK = 1;// 下载完成
	private static final int DOWN_ERROR = 0;// 下载失败

	/**
	 * Used for both the connect and the read timeout, in milliseconds.
	 */
	private static final int TIMEOUT = 10 * 1000;// 超时
	private static final String down_url = MyApplication.downloadUrl;// 下载连接
	/**
	 * Every notify call uses this id, so each update replaces the same notification.
	 */
	private static final int notification_id = 0;
	private Intent updateIntent;
	private PendingIntent pendingIntent;
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private String app_name;

	/**
	 * Returns null, so the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// A restart after the process was killed brings no intent, so no app name to download.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		updateIntent = intent;

		app_name = intent.getStringExtra("app_name");

		FileUtil.createFile(app_name);
		createNotification();
		createThread();

		return super.onStartCommand(intent, flags, startId);
	}

	public void createThread() {
		// A Handler built with no arguments binds to the creating thread's looper; createThread is
		// called from onStartCommand on the main thread, so handleMessage runs there.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DOWN_OK:
					Uri uri = Uri.fromFile(FileUtil.updateFile);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Gives the downloaded file the package-archive MIME type, so tapping the
					// notification hands it to the system installer.
					intent.setDataAndType(uri,
							"application/vnd.android.package-archive");
					pendingIntent = PendingIntent.getActivity(
							UpdateService.this, 0, intent, 0);

					mNotification.flags = Notification.FLAG_AUTO_CANCEL; // 点击后自动清除通知
					mNotification.setLatestEventInfo(UpdateService.this,
							app_name, "下载成功，点击安装", pendingIntent);
					mNotificationManager.notify(notification_id, mNotification);

					stopService(updateIntent);
					break;
				case DOWN_ERROR:
					mNotification.flags = Notification.FLAG_AUTO_CANCEL;
					mNotification.setLatestEventInfo(UpdateService.this,
							app_name, "下载失败", pendingIntent);
					mNotificationManager.notify(notification_id, mNotification);
					break;

				default:
					stopService(updateIntent);
					break;
				}
			}
		};

		final Message message = new Message();

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A returned size above zero counts as success; any exception, including the
					// one thrown for a 404, posts DOWN_ERROR.
					long downloadSize = downloadUpdateFile(
							down_url, FileUtil.updateFile.toString());
					if (downloadSize > 0) {
						// 下载成功
						message.what = DOWN_OK;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					message.what = DOWN_ERROR;
					handler.sendMessage(message);
					e.printStackTrace();
				}

			}
		}).start();

	}

	RemoteViews contentView;

	public void createNotification() {
		// 创建一个Notification
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = "开始下载";
		long when = System.currentTimeMillis();

		mNotification = new Notification(icon, tickerText, when);

		// 放置在"正在运行"栏目中
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;

		// The custom view starts at 0% with a bar from 0 to 100; downloadUpdateFile later changes
		// these same RemoteViews and posts the notification again.
		contentView = new RemoteViews(this.getPackageName(),
				R.layout.appupdate_notification_item);
		contentView.setTextViewText(R.id.appupdate_notificationTitle, "正在下载");
		contentView.setTextViewText(R.id.appupdate_notificationPercent, "0%");
		contentView.setProgressBar(R.id.appupdate_notificationProgress, 100,
				0, false);
		mNotification.contentView = contentView;

		Intent intent = new Intent(this, DoctorPatientsActivity.class);
		intent.putExtra("remembertoken", AppClient.remember_token);

		// FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's extras,
		// so the current remember token is carried.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.contentIntent = contentIntent;

		mNotificationManager.notify(notification_id, mNotification);
	}

	public long downloadUpdateFile(String down_url, String file)
			throws Exception {
		int down_step = 5;// 提示step
		int totalSize;// 文件总大小
		int downloadCount = 0;// 已经下载好的大小
		int updateCount = 0;// 已经通知的进度百分比

		InputStream inputStream;
		OutputStream outputStream;

		URL url = new URL(down_url);
		HttpURLConnection httpURLConnection = (HttpURLConnection) url
				.openConnection();
		httpURLConnection.setConnectTimeout(TIMEOUT);
		httpURLConnection.setReadTimeout(TIMEOUT);

		totalSize = httpURLConnection.getContentLength();

		if (httpURLConnection.getResponseCode() == 404) {
			throw new Exception("fail!");
		}

		inputStream = httpURLConnection.getInputStream();
		outputStream = new FileOutputStream(file, false);// 文件存在则覆盖掉

		byte[] buffer = new byte[1024];
		int readsize = 0;

		while ((readsize = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, readsize);
			downloadCount += readsize;// 时时获取下载到的大小
			/**
			 * 每次增张5%
			 */
			if (updateCount == 0
					|| (downloadCount * 100L / totalSize - down_step) >= updateCount) {
				// The shown percentage rises by 5 at most once per chunk, and only when the real
				// percentage is at least 5 above it; the first chunk always shows 5%. With 100000
				// bytes and 1024-byte reads, the first read shows 5%. The next step needs 10%,
				// which is reached at the tenth read, 10240 bytes. The 100L makes the product a
				// long, so it cannot overflow int.
				updateCount += down_step;

				contentView.setTextViewText(R.id.appupdate_notificationPercent,
						updateCount + "%");
				contentView.setProgressBar(R.id.appupdate_notificationProgress,
						100, updateCount, false);
				mNotificationManager.notify(notification_id, mNotification);
			}
		}
		if (httpURLConnection != null) {
			httpURLConnection.disconnect();
		}
		inputStream.close();
		outputStream.close();

		return downloadCount;
	}
}
