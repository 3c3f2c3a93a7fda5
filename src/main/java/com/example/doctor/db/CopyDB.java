package com.example.doctor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.jaldeno.doctor.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 复制数据库: puts the dictionary database jaldeno/mydbManager.db under external storage, where
 * MySQLiteDatabaseHelper opens it, when it is not there yet. It is built from the SQL text shipped
 * as res/raw/mydbmanager.sql, one statement per ';' at a line end, into a temporary file that is
 * renamed once every statement has run (all in one transaction).
 */
public class CopyDB {

	public CopyDB(Context context) {
		File file = new File(Environment.getExternalStorageDirectory(), "jaldeno" + File.separator + "mydbManager.db");
		if (file.exists()) {
			return;
		}
		file.getParentFile().mkdirs();
		File tmp = new File(file.getPath() + ".tmp");
		tmp.delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(tmp, null);
		boolean done = false;
		db.beginTransaction();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getResources().openRawResource(R.raw.mydbmanager), "UTF-8"));
			StringBuilder sql = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().startsWith("--")) {
					continue;
				}
				sql.append(line).append('\n');
				if (line.trim().endsWith(";")) {
					db.execSQL(sql.toString());
					sql.setLength(0);
				}
			}
			reader.close();
			db.setTransactionSuccessful();
			done = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
		if (done) {
			tmp.renameTo(file);
		}
	}
}
