/*
 * Builds the rows of a patient-group picker list, each showing a group name followed by a
 * bracketed patient count, with the row at `selected` drawn highlighted. getView counts patients
 * for each group by splitting each patient's comma-separated group string and matching it against
 * the group id. Group "-1" shows the total patient count instead. Group "0" counts patients whose
 * listed ids match none of the groups read through PatientGroupDaoImpl, using showPatientGroup.
 * Counts stay at zero until setPatients supplies a list, and setSelected only takes effect on
 * later getView calls.
 */
package com.example.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.doctor.imagecache.ImageCache;
import com.example.doctor.localization.dao.impl.PatientGroupDaoImpl;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.localization.entity.PatientGroup;
import com.example.doctor.ui.ViewHolder;
import com.jaldeno.doctor.R;

import java.util.List;

@SuppressLint("ResourceAsColor") 
public class PatientGroupSelectedAdapter extends BaseAdapter{


	private Context context;
	private List<PatientGroup> data;
	
	private List<Patient> patients;
	
	private ImageCache imageCache2;
	List<PatientGroup> groups ;
	
	private LayoutInflater layoutInflater;
	/**
	 * Position of the highlighted row; the default 0 highlights the first row until setSelected
	 * changes it.
	 */
	private int	selected = 0;
	/**
	 * Overwritten by every showPatientGroup call, together with groups, so the values only reflect
	 * the last patient checked.
	 */
	String[] checkeds = null;

	public PatientGroupSelectedAdapter(Context context, List<PatientGroup> data) {
		this.context = context;
		this.data = data;
		imageCache2 = ImageCache.getInstance(context);
		layoutInflater = LayoutInflater.from(context);
	}

	
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	
	public Object getItem(int position) {
		return data.get(position);
	}

	
	public long getItemId(int position) {
		return position;
	}
	
	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
	
	public List<Patient> getPatients() {
		return patients;	
	}

	public void setPatients(List<Patient> patients) {
		this.patients = patients;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.setting_list_item_popupwindow, parent, false);
		}
		
		TextView group_name = (TextView) ViewHolder.get(convertView, R.id.tv_list_item);
		
		final PatientGroup patientGroup = data.get(position);
		
		
		// The id is used as a string because patients store their group ids as comma-separated
		// text.
		final String gId = patientGroup.getId().toString();
		int count=0;
		// The "-1" row skips this loop because it later shows the size of the whole patient list.
		if (patients!=null&&!"-1".equals(gId)) {
			for (int i = 0; i < patients.size(); i++) {
				String[]  groupIds = patients.get(i).getPatient_group().split(",");
				
				// a patient without any group counts towards group "0"
				if(groupIds.length==1&&"".equals(groupIds[0])){
					groupIds = new String[] { "0" };
					
				}
				// Every matching entry adds one, so a patient with "2,5" adds one to group 2 and
				// one to group 5.
				for(int j=0;j<groupIds.length;j++){
					if (gId.equals(groupIds[j])) {
						count++;
					}
				}
				
				
			}
			
		}
		
		
		// The selected row gets the selected background and blue text, and every other row is
		// reset to white text, so recycled views keep no stale highlight.
		if (position == selected) {
			group_name.setBackgroundResource(R.drawable.group_selected);
			
			group_name.setTextColor(Color.rgb(30, 133, 213));//蓝色
			
		} else {
			group_name.setBackgroundResource(R.drawable.patientgroup_selected);
			group_name.setTextColor(Color.WHITE);//白色
		}
		String	countString =" [" + count + "]";
		if("-1".equals(gId)){
			// For example, 12 patients give " [12]" whatever their groups are.
			countString =" [" + (patients == null ? 0 : patients.size()) + "]";
		}
		if("0".equals(gId)){
			// The count from the split loop is discarded here and rebuilt from showPatientGroup,
			// so patients whose ids all point to deleted groups also count as ungrouped.
			count=0;
			if (patients!=null&&!"-1".equals(gId)) {
				for (int i = 0; i < patients.size(); i++) {
					String  groupIds = patients.get(i).getPatient_group();
					
					int s=showPatientGroup(groupIds);
					if(s==0)
					count++;
				}
			}
			
			countString =" [" + count + "]";
		}
		
		group_name.setText(patientGroup.getGroup_content() + countString);
		// The group id is stored on the label so it can be read back from the view.
		group_name.setTag(gId);

		return convertView;
	}
	/**
	 * Returns 0 when no id in the string matches a stored group, otherwise 1 plus the number of
	 * stored groups matched. For example, "3,7" with only group 3 stored gives 2. All groups are
	 * read through the DAO on every call, so the "0" row makes one read per patient.
	 */
	public int showPatientGroup(String patientGroup) {
		checkeds = patientGroup.split(",");
		groups = PatientGroupDaoImpl.getInstance(context).readAllPatientGroup();
		String name="";
		int s=1;
		
		for (int i = 0; i < groups.size(); i++) {
			PatientGroup patientGroup2 = groups.get(i);
			String gId = patientGroup2.getId() + "";
			for (int j = 0; j < checkeds.length; j++) {
				if(checkeds[j].equals(gId)){
					
					name +=patientGroup2.getGroup_content()+",";
					s++;
					// The break makes each stored group count once, even if the patient string
					// lists it twice.
					break;
				}
			}
		}
		
		// 0 when none of the patient's groups exists
		if(name.equals("")) s=0;
		return s;
	}


}
