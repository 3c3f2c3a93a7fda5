/*
 * ActivityGroup that embeds WorkManagementMain as its whole content, in the same way as the other
 * groups. The static mypatientsgroup is set in onCreate. onResume uses it to start the child under
 * the id "WorkManagementMain" and show its decor view, and onBackPressed uses it to forward back
 * presses to the current child.
 */
package com.example.doctor;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.example.doctor.util.exit.SysApplication;
import com.example.doctor.workmanagement.WorkManagementMain;

public class MyPatientsActivityGroup extends ActivityGroup {
	public static ActivityGroup mypatientsgroup;// 群组
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mypatientsgroup = this;
		SysApplication.getInstance().addActivity(this);
	}
	
	@Override
	public void onBackPressed() {
		// Back is handed to the current child, so the group itself never finishes from here.
		mypatientsgroup.getLocalActivityManager().getCurrentActivity().onBackPressed();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		Intent intent = new Intent(MyPatientsActivityGroup.this, WorkManagementMain.class);
		
		// The child window's decor view becomes the group's whole content each time the group
		// resumes.
		Window w = mypatientsgroup.getLocalActivityManager().startActivity("WorkManagementMain", intent);
		View view = w.getDecorView();
		mypatientsgroup.setContentView(view);

	}
}
