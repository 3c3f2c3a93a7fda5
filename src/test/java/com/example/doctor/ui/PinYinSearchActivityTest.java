/*
 * Drives the dictionary picker under Robolectric. Each test launches it with the extras a caller
 * screen uses, types into the search box and reads the result the activity hands back. The @Before
 * step puts the dictionary database in place first. Search results fill the list in the
 * background, so the tests poll the adapter's row count before reading any row.
 */
package com.example.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.doctor.db.CopyDB;
import com.example.doctor.patient.PatientsTestSupport;
import com.example.doctor.util.CodeUtil;
import com.jaldeno.doctor.R;

/** 字典选择页：拼音搜索、自定义输入和主诊断历史。 */
@RunWith(RobolectricTestRunner.class)
public class PinYinSearchActivityTest {

	/**
	 * Runs before every test, since the searches below read the copied dictionary database.
	 */
	@Before
	public void copyDictionary() {
		new CopyDB(RuntimeEnvironment.getApplication());// 登录页这样把字典库放好
	}

	/**
	 * Builds the activity through its full create, start and resume cycle with the caller's
	 * intent, so the extras are read as on a real launch.
	 */
	private static PinYinSearchActivity open(Intent intent) {
		return Robolectric.buildActivity(PinYinSearchActivity.class, intent).setup().get();
	}

	/**
	 * Polls until the adapter exists and holds exactly the given number of rows. A list that is
	 * still filling, or that holds extra matches, keeps the wait going.
	 */
	private static void waitForRows(final ListView list, final int rows) throws Exception {
		PatientsTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		});
	}

	@Test
	public void customMainDiagnosisWithASpaceIsReturnedKeptInHistoryAndFoundAgain() throws Exception {
		// 病历史修改页选主诊断时这样启动
		Intent intent = new Intent().putExtra("title", "主诊断").putExtra("titles", "主诊断").putExtra("names", "data_dic_diseases");
		PinYinSearchActivity search = open(intent);
		((EditText) search.findViewById(R.id.doctor_patient_search_search_edit)).setText("肺腺癌 IV期");
		// Typing text shows the custom-entry row. The value here contains a space, and the
		// assertions below check that it comes back whole.
		assertEquals(View.VISIBLE, search.findViewById(R.id.layout_zidingyi1).getVisibility());
		search.findViewById(R.id.textView2_zidingyi1).performClick();
		// The result code is CodeUtil.request_code_pinyin rather than RESULT_OK, so callers have
		// to match on that value.
		assertEquals(CodeUtil.request_code_pinyin.intValue(), shadowOf(search).getResultCode());
		assertEquals("肺腺癌 IV期", shadowOf(search).getResultIntent().getStringExtra("name"));

		// Relaunching with the same intent shows the main diagnosis history, which now holds
		// exactly the one custom entry just returned.
		search = open(intent);
		ListView history = (ListView) search.findViewById(R.id.doctor_patient_search_listView_data_dic_diseases);
		assertEquals(1, history.getAdapter().getCount());
		assertTrue(history.getAdapter().getItem(0).toString().contains("肺腺癌 IV期"));
		((EditText) search.findViewById(R.id.doctor_patient_search_search_edit)).setText("fxa");// 拼音首字母
		ListView list = (ListView) search.findViewById(R.id.doctor_patient_search_listView);
		// Typing the first letter of each character's pinyin must also find the custom entry among
		// the search results.
		waitForRows(list, 1);
		assertTrue(list.getAdapter().getItem(0).toString().contains("肺腺癌 IV期"));
	}

	@Test
	public void callerWithoutTitlesGetsThePickedEntry() throws Exception {
		// 生理信息修改页选药品时这样启动（不带 titles）
		PinYinSearchActivity search = open(new Intent().putExtra("names", "data_dic_medicines").putExtra("title", "药品名称"));
		ListView list = (ListView) search.findViewById(R.id.doctor_patient_search_listView);
		((EditText) search.findViewById(R.id.doctor_patient_search_search_edit)).setText("aspl");
		waitForRows(list, 1);
		// The item click alone finishes the activity and sets the picked name as the result, even
		// though the intent carries no titles extra.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(search.isFinishing());
		assertEquals("阿司匹林", shadowOf(search).getResultIntent().getStringExtra("name"));
	}
}
