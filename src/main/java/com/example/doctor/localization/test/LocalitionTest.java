/*
 * Exercises the patient data-access singleton against the test context: testAll delegates to
 * testPaitent, which clears the patient store, adds ten patients that all carry id 64, deletes by
 * a patient carrying id 64, builds an update object and finally reads all patients back. Progress
 * is only printed, never asserted.
 */
package com.example.doctor.localization.test;

import android.test.AndroidTestCase;

import com.example.doctor.localization.dao.impl.PatientDaoImpl;
import com.example.doctor.localization.entity.Patient;

public class LocalitionTest extends AndroidTestCase {
	public void testAll() {
		testPaitent();
	}

	public void testPaitent() {
		//测试病人接口
		PatientDaoImpl mPaitentDaoImpl = PatientDaoImpl.getInstance(getContext());
		
		//删除所有病人
		mPaitentDaoImpl.deleteAllPatient();
		System.out.println("删除所有成功");
		
		//插入10条数据
		for (int i = 0; i < 10; i++) {
			Patient  patient= new Patient();
			patient.setId(64L);
			patient.setName("小鱼儿" + i);
			PatientDaoImpl.getInstance(this.getContext()).addPatient(patient);
		}
		System.out.println("插入20条数据成功");

		//条件删除
		Patient patient = new Patient();
		patient.setId(64L);
		mPaitentDaoImpl.deleteByPatient(patient);
		System.out.println("条件删除649成功");
		
		// 修改
		Patient patient_update = new Patient();
		patient.setId(640L);
		patient_update.setName("修改第一条数据");
		System.out.println("修改第一条数据");
		
		mPaitentDaoImpl.readAllPatient();
	}

}
