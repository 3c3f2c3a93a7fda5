/*
 * Opens the add-patient screen, taps its date field, and checks that the DiagDatePicker it shows
 * writes the chosen wheel positions back as text. The picker is fetched as the latest dialog, so
 * the field's click must open it synchronously.
 */
package com.example.doctor.widget;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.example.doctor.patient.MyPatientsAddPatientActivity;
import com.example.doctor.wheelview.WheelView;
import com.jaldeno.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DiagDatePickerTest {

	@Test
	public void pickedDateIsHandedBackToTheField() {
		MyPatientsAddPatientActivity activity = Robolectric.buildActivity(MyPatientsAddPatientActivity.class).setup().get();
		EditText field = (EditText) activity.findViewById(R.id.mypatientsAddPatientEditText4);
		field.performClick();
		DiagDatePicker picker = (DiagDatePicker) ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.wheelviewDiagDateYear)).setCurrentItem(16);
		((WheelView) picker.findViewById(R.id.wheelviewDiagDateMonth)).setCurrentItem(2);
		((WheelView) picker.findViewById(R.id.wheelviewDiagDateDay)).setCurrentItem(6);
		// Confirm writes a zero-padded date: month index 2 becomes 03 and day index 6 becomes 07,
		// while the year comes from index 16 on the year wheel.
		picker.findViewById(R.id.wheelviewDiagDateConfirmButton).performClick();
		assertEquals("2026-03-07", field.getText().toString());
	}
}
