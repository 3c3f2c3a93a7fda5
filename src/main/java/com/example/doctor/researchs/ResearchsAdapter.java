/*
 * Feeds a list of Researchs entries to a ListView, one row per entry from the researchs_item
 * layout. The constructor keeps the caller's list reference, so later changes to that list show up
 * only when the view is refreshed.
 */
package com.example.doctor.researchs;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.doctor.localization.entity.Researchs;
import com.jaldeno.doctor.R;

/**
 * 科研项目列表：每行显示项目名称、简介和患者人数
 */
public class ResearchsAdapter extends BaseAdapter {

	private Context context;
	private List<Researchs> researchs;

	public ResearchsAdapter(Context context, List<Researchs> researchs) {
		this.context = context;
		this.researchs = researchs;
	}

	@Override
	public int getCount() {
		return researchs.size();
	}

	@Override
	public Object getItem(int position) {
		return researchs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids follow list order rather than identifying an
		// item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is offered. All three texts are
		// overwritten on every call, so a reused row shows no stale values; for example, a patient
		// count of 12 shows as "12人".
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.researchs_item, parent, false);
		}
		Researchs research = researchs.get(position);
		((TextView) convertView.findViewById(R.id.researchs_item_tv_name)).setText(research.getName());
		((TextView) convertView.findViewById(R.id.researchs_item_tv_intro)).setText(research.getIntro());
		((TextView) convertView.findViewById(R.id.researchs_item_tv_patient_count)).setText(research.getPatient_count() + "人");
		return convertView;
	}
}
