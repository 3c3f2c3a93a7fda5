/*
 * Checks that CopyDB puts mydbManager.db under the external storage directory and that a second
 * run leaves its length unchanged. MySQLiteDatabaseHelper then answers a range of dictionary
 * queries: hospitals by name, by short letter code and by id, chemotherapy plans and their drugs,
 * medicine names, and raw SQL with placeholder arguments. The counts checked are those of the
 * bundled data. The helper is destroyed after the last query.
 */
package com.example.doctor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * CopyDB puts the dictionary database in place, and MySQLiteDatabaseHelper reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryDbTest {

	@Test
	public void copyDbPutsTheDictionaryInPlaceForTheHelper() {
		Context context = RuntimeEnvironment.getApplication();
		File file = new File(Environment.getExternalStorageDirectory(), "jaldeno/mydbManager.db");
		// Deleting the file first means the existence check proves that this CopyDB call created
		// it.
		file.delete();
		new CopyDB(context);
		assertTrue(file.exists());
		long length = file.length();
		// A second CopyDB must leave the file at the same length.
		new CopyDB(context);
		assertEquals(length, file.length());

		MySQLiteDatabaseHelper helper = new MySQLiteDatabaseHelper();
		List<Map<String, Object>> hospitals = helper.selectHospitals("协和");
		assertEquals(1, hospitals.size());
		assertEquals("北京协和医院", hospitals.get(0).get("name"));
		// A short letter code, bjzl, also finds a hospital by name.
		assertEquals("北京肿瘤医院", helper.selectHospitals("bjzl").get(0).get("name"));
		// The id is given as a string, and both id and name come back as strings.
		List<Map<String, Object>> byId = helper.selectHospitals_id_name("4");
		assertEquals("中国医学科学院肿瘤医院", (String) byId.get(0).get("name"));
		assertEquals("4", (String) byId.get(0).get("id"));

		List<Map<String, Object>> plans = helper.getChemotherapys();
		assertEquals(3, plans.size());
		// Filters by disease and plan name; GP has two drugs, and the loop checks only the 吉西他滨
		// row.
		List<Map<String, Object>> gp = helper.getChemotherapy("非小细胞肺癌", "GP");
		assertEquals(2, gp.size());
		for (Map<String, Object> drug : gp) {
			if ("吉西他滨".equals(drug.get("medichinenamech"))) {
				// Delivery days are stored as one comma-separated string, 1,8.
				assertEquals("1,8", drug.get("deliverytime"));
				assertEquals("1000", drug.get("dosage"));
				assertEquals("mg/㎡", drug.get("dosageunit"));
				assertEquals("21", drug.get("deliverycycle"));
			}
		}
		assertEquals(6, helper.getMedicineNames().size());
		assertEquals(6, helper.getMedicineEnglishNames().size());
		assertFalse(helper.selectData_follow_ups().isEmpty());
		// selectData takes raw SQL with ? placeholders and a String array of arguments; qms is
		// matched against both the name and the pinyin code.
		assertEquals("青霉素", helper.selectData("SELECT * FROM tb_blood where names = ? and (name like ? or pinyincode like ? )",
				new String[] { "data_dic_allergic_histories", "%qms%", "%qms%" }).get(0).get("name"));
		// null is passed as the arguments when the SQL has no placeholders.
		assertEquals(3, helper.selectData("SELECT names from tb_data_dic_radiotherapies", null).size());
		assertEquals(1, helper.selectData("SELECT names FROM tb_data_dic_path_exams where (names like ? or pinycode like ? )",
				new String[] { "%myzh%", "%myzh%" }).size());
		assertEquals(1, helper.selectData("SELECT * FROM tb_data_dic_diseases where names = ? and (name like ? or pinyincode like ? )",
				new String[] { "data_dic_diseases", "%rxa%", "%rxa%" }).size());
		assertEquals(4, helper.selectData("SELECT * FROM tb_operations limit 0,50", null).size());
		// The helper is destroyed only after its last query.
		helper.destroy();
	}
}
