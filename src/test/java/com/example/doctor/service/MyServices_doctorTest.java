/*
 * Starts MyServices_doctor with a sign-in token, a table name and a hospitals query, then waits
 * until no flag in the db_manager preferences is false before counting downloaded rows in the
 * local database. The service is started twice. The second run must leave every count unchanged,
 * which shows that flags keyed by dictionary name or query prevent a repeat download. Both runs
 * share the application's preferences and database.
 */
package com.example.doctor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.example.doctor.Accounts;
import com.example.doctor.util.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyServices_doctorTest {

	/**
	 * The query string also serves as the preference flag key and as the names column value for
	 * the downloaded hospital rows.
	 */
	private static final String HOSPITALS = "hospitals?province_name=%E5%8C%97%E4%BA%AC";

	private long rows(String sql) {
		// Opens a new helper for each count and closes it afterwards, so every count reads what
		// the service has written so far.
		SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		long n = android.database.DatabaseUtils.longForQuery(db, sql, null);
		db.close();
		return n;
	}

	private void start(String token) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyServices_doctor.class);
		intent.putExtra("remembertoken", token);
		intent.putExtra("names", "tb_hospitals");
		intent.putExtra("url", HOSPITALS);
		// startCommand with flags 0 and startId 1 delivers the intent once.
		Robolectric.buildService(MyServices_doctor.class, intent).create().startCommand(0, 1);
		final SharedPreferences flags = RuntimeEnvironment.getApplication().getSharedPreferences("db_manager", Context.MODE_PRIVATE);
		// Holds as soon as no stored value equals false. With no flags written yet, it holds at
		// once.
		Accounts.until(() -> !flags.getAll().containsValue(false));
	}

	@Test
	public void dictionariesAreDownloadedOnceAndMarkedByTheirKeys() throws Exception {
		// 它是服务，不是界面
		assertNull(RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(new Intent(RuntimeEnvironment.getApplication(), MyServices_doctor.class), 0));
		start(Accounts.signIn("13800138000", "abc123"));
		SharedPreferences flags = RuntimeEnvironment.getApplication().getSharedPreferences("db_manager", Context.MODE_PRIVATE);
		assertTrue(flags.getBoolean("data_dic_herbs", false));
		assertTrue(flags.getBoolean(HOSPITALS, false));
		// Herb rows are stored in tb_blood and told apart by their names column.
		long herbs = rows("select count(*) from tb_blood where names = 'data_dic_herbs'");
		long hospitals = rows("select count(*) from tb_hospitals where names = '" + HOSPITALS + "'");
		long operations = rows("select count(*) from tb_operations");
		assertTrue(herbs > 0 && hospitals > 0 && operations > 0);
		Accounts.assertSentOverHttps("data.medapp.example/data_dic_herbs");
		// 再次启动：已下载的字典不再下载，行数不变
		start(Accounts.signIn("13800138000", "abc123"));
		assertEquals(herbs, rows("select count(*) from tb_blood where names = 'data_dic_herbs'"));
		assertEquals(hospitals, rows("select count(*) from tb_hospitals where names = '" + HOSPITALS + "'"));
		assertEquals(operations, rows("select count(*) from tb_operations"));
	}
}
