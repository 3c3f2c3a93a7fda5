/*
 * ActivityGroup that embeds MyPatientsActivityMain as its whole content. The static myselfgroup is
 * set in onCreate and used in two places: onResume starts the child under the id
 * "MyPatientsActivityMain" and shows its decor view, and onBackPressed forwards back presses to
 * whichever child is current.
 */
package com.example.doctor;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.example.doctor.patient.MyPatientsActivityMain;
import com.example.doctor.util.exit.SysApplication;

public class MyPatientCollection extends ActivityGroup {

	public static ActivityGroup myselfgroup;// 群组
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myselfgroup = this;
		SysApplication.getInstance().addActivity(this);
	}
	
	@Override
	public void onBackPressed() {
		// The group does not finish itself here; the embedded child decides what back does.
		myselfgroup.getLocalActivityManager().getCurrentActivity().onBackPressed();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		Intent intent = new Intent(MyPatientCollection.this, MyPatientsActivityMain.class);
		
		// The child window's decor view replaces the group's content on every resume.
		Window w = myselfgroup.getLocalActivityManager().startActivity("MyPatientsActivityMain", intent);
		View view = w.getDecorView();
		myselfgroup.setContentView(view);

	}
}
