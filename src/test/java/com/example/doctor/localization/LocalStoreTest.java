/*
 * Saves entities through the app's greenDAO DaoImpl singletons and reads them back under
 * Robolectric. The tests cover patients with their comma-joined group ids, per-patient timeline
 * order, and adding and removing upload queue rows. setUp empties the group, patient and timeline
 * tables. The queue table is not emptied, so the queue test counts relative to whatever is already
 * there.
 */
package com.example.doctor.localization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.example.doctor.localization.dao.impl.PatientDaoImpl;
import com.example.doctor.localization.dao.impl.PatientGroupDaoImpl;
import com.example.doctor.localization.dao.impl.QueueDaoImpl;
import com.example.doctor.localization.dao.impl.TimeLineDaoImpl;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.localization.entity.PatientGroup;
import com.example.doctor.localization.entity.Queue;
import com.example.doctor.localization.entity.TimeLine;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The greenDAO stores through the app's own DaoImpl singletons, which live on across the tests of a
 * run: the tables a test counts are emptied first.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {
	private Context context;

	@Before
	public void setUp() {
		// Every DaoImpl.getInstance call receives this application context.
		context = RuntimeEnvironment.getApplication();
		PatientGroupDaoImpl.getInstance(context).deleteAllPatientGroup();
		PatientDaoImpl.getInstance(context).deleteAllPatient();
		TimeLineDaoImpl.getInstance(context).deleteAllTimeLine();
	}

	@Test
	public void patientAndItsGroupsAreSavedAndReadBack() {
		PatientGroupDaoImpl groups = PatientGroupDaoImpl.getInstance(context);
		// The third constructor argument is read back as data_type; the first group leaves it
		// null.
		groups.addPatientGroup(new PatientGroup(3L, "肺癌", null));
		groups.addPatientGroup(new PatientGroup(5L, "随访中", "local"));
		PatientDaoImpl patients = PatientDaoImpl.getInstance(context);
		Patient patient = new Patient(64L);
		patient.setName("张三");
		patient.setMobile_phone("13800000000");
		// Group membership is held as a comma-joined id string rather than a relation, so the test
		// splits "3,5" to look up each group.
		patient.setPatient_group("3,5");
		patients.addPatient(patient);

		Patient read = patients.readPatientById(64L);
		assertEquals("张三", read.getName());
		assertEquals("13800000000", read.getMobile_phone());
		String[] ids = read.getPatient_group().split(",");
		assertEquals("肺癌", groups.readPatientGroupById(Long.parseLong(ids[0])).getGroup_content());
		assertEquals("local", groups.readPatientGroupById(Long.parseLong(ids[1])).getData_type());
		assertEquals(2, groups.readAllPatientGroup().size());

		// The same patient object is updated with a new group string, and the old group row is
		// then deleted on its own.
		patient.setPatient_group("5");
		patients.updatePatient(patient);
		groups.deleteById(3L);
		// Index 0 is this patient because setUp emptied the table and only one patient was added.
		assertEquals("5", patients.readAllPatient().get(0).getPatient_group());
		assertNull(groups.readPatientGroupById(3L));
		patients.deleteAllPatient();
		assertEquals(0, patients.readAllPatient().size());
	}

	@Test
	public void timelineEntriesAreReadPerPatientNewestFirst() {
		TimeLineDaoImpl timeLines = TimeLineDaoImpl.getInstance(context);
		// The third argument is the patient id that readAllTimeLinesByPatientId filters on, and
		// the returned entity already has its id.
		TimeLine older = timeLines.addTimeLine("2014-08-01 12:00:00", "1", "7", "SF", "", "{\"remark\":\"\"}", "", "");
		TimeLine newer = timeLines.addTimeLine("2014-09-01 12:00:00", "1", "7", "ZL", "HL", "{\"name\":\"GP\"}", "", "");
		timeLines.addTimeLine("2014-10-01 12:00:00", "1", "8", "SF", "", "{}", "", "");
		assertNotNull(older.getId());

		// Patient "7" has two entries, and the one recorded 2014-09-01 comes before the one from
		// 2014-08-01. The row for patient "8" is left out.
		List<TimeLine> list = timeLines.readAllTimeLinesByPatientId("7");
		assertEquals(2, list.size());
		assertEquals(newer.getId(), list.get(0).getId());
		assertEquals("HL", list.get(0).getSecond_level());
		// addTimeLine marks entries it stores as "local".
		assertEquals("local", list.get(1).getLocal());
		assertEquals("SF", timeLines.readTimeLineById(older.getId()).getFirst_level());
		assertEquals(1, timeLines.readAllTimeLinesByPatientId("8").size());
	}

	@Test
	public void queuedUploadIsReadAndRemoved() {
		QueueDaoImpl queues = QueueDaoImpl.getInstance(context);
		// The queue table may already hold rows, so only the change is asserted.
		int before = queues.readAllQueue().size();
		PatientGroup group = new PatientGroup(null, "术后", "local");
		// The group is stored as Gson JSON in send_data, together with the interface name and the
		// entity key "12", which readAllQueueOrderByEntityId looks up.
		queues.addAllQueue(group, "add_patient_group.json", "12");

		assertEquals(before + 1, queues.readAllQueue().size());
		Queue queue = queues.readAllQueueOrderByEntityId("12").get(0);
		assertEquals("add_patient_group.json", queue.getInterface_id());
		// Reading send_data back with Gson shows that the queued payload is the saved group.
		assertEquals("术后", new Gson().fromJson(queue.getSend_data(), PatientGroup.class).getGroup_content());

		queues.delQueueByKey(queue.getId());
		// readQueue gives null once the row's key has been deleted.
		assertNull(queues.readQueue(queue));
		assertEquals(before, queues.readAllQueue().size());
	}
}
