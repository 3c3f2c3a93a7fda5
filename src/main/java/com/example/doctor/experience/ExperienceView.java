/*
 * When the app-wide experience flag is set, this shows the experience-mode banner inside the given
 * layout. Both the banner and its back text then open the doctor login guide, clearing the
 * work-management home time first. A second helper shows a short toast saying the feature is not
 * available in experience mode.
 */
package com.example.doctor.experience;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctor.AppClient;
import com.example.doctor.LoginDoctorGuideActivity;
import com.example.doctor.workmanagement.WorkManagementMain;
import com.jaldeno.doctor.R;

public class ExperienceView {
	
	public static void init_exe(View view, final Context context, String doctor_name, String doctor_password, String remember_token){
		View edit_experience = view.findViewById(R.id.edit_patient_experience_mode);
		TextView tv = (TextView) edit_experience.findViewById(R.id.tv_experience_mode_back);
		
		// Visibility and listeners are only set when the flag is on; otherwise the banner keeps
		// whatever visibility the layout gives it.
		if (AppClient.isExcMode) {
			edit_experience.setVisibility(View.VISIBLE);

			edit_experience.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent(context, LoginDoctorGuideActivity.class);
					WorkManagementMain.homeTime = "";
					context.startActivity(it);
				}
			});
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(context, LoginDoctorGuideActivity.class);
					WorkManagementMain.homeTime = "";
					context.startActivity(it);
				}

			});
		}
	}

	public static void init_isexpmode(Context context) {
		Toast.makeText(context, "对不起，体验模式暂不支持此功能", Toast.LENGTH_SHORT).show();
		
	}

}
