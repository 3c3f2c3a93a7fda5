package com.example.doctor.appupdate;

import java.io.File;
import java.io.IOException;

import android.os.Environment;

/**
 * 新版本安装包的下载文件：外部存储 jaldeno/<app_name>.apk。
 */
public class FileUtil {

	public static File updateFile;

	public static void createFile(String app_name) {
		File updateDir = new File(Environment.getExternalStorageDirectory(), "jaldeno");
		if (!updateDir.exists())
			updateDir.mkdirs();
		updateFile = new File(updateDir, app_name + ".apk");
		if (!updateFile.exists()) {
			try {
				updateFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
