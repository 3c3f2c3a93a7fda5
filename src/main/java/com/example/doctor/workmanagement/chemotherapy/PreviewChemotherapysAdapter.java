/*
 * Turns a list of drug maps from a chemotherapy plan into list rows for preview. getView reuses
 * recycled rows through a ViewHolder kept in the view tag, then fills each row from one map. The
 * row shows the drug name, the dosage text with its unit, an empty third column, and the delivery
 * days, which mchemformat joins through listFormatDao and wraps as "第…天". In preview mode the name
 * and day text are drawn in the deeplines colour.
 */
package com.example.doctor.workmanagement.chemotherapy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldeno.doctor.R;
import com.bridenix.dao.ListFormatDao;
import com.bridenix.dao.impl.ListFormatDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 化疗方案药品预览列表
 */
@SuppressLint("ResourceAsColor")
public class PreviewChemotherapysAdapter extends BaseAdapter {
	/**
	 * Used only by mchemformat to join the split day numbers into one display string.
	 */
	ListFormatDao listFormatDao = new ListFormatDaoImpl();
	LayoutInflater inflater;
	public List<Map<String, Object>> maps;
	public Context context;
	private boolean preview;
	private String creatinine_clearance_rate;
	private String surface_area;
	private String weight;
	public PreviewChemotherapysAdapter(Context context,
			List<Map<String, Object>> maps,boolean preview,String creatinine_clearance_rate,String surface_area,String weight) {
		this.context = context;
		this.maps = maps;
		inflater = LayoutInflater.from(context);
		this.preview=preview;
		this.creatinine_clearance_rate=creatinine_clearance_rate;
		this.surface_area=surface_area;
		this.weight=weight;
	}

	public int getCount() {
		// A null list counts as zero rows, so the adapter can be built before its data exists.
		return maps == null ? 0 : maps.size();
	}

	public Object getItem(int position) {
		return maps.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflate and look up the four TextViews only for a fresh row, caching them in the tag; a
		// recycled convertView skips findViewById by reading the holder back.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.work_management_chemotherapys_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.work_management_chemotherapys_item_tv_name);
			holder.name1 = (TextView) convertView
					.findViewById(R.id.work_management_chemotherapys_item_tv_name1);
			holder.name2 = (TextView) convertView
					.findViewById(R.id.work_management_chemotherapys_item_tv_name2);
			holder.name3 = (TextView) convertView
					.findViewById(R.id.work_management_chemotherapys_item_tv_name3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map<String, Object> map = maps.get(position);
		// getString turns a missing key or the text "null" into "", so every value below is
		// non-null, and mchemformat can split deliverytime safely.
		String medichinenamech = getString(map.get("medichinenamech"));
		String dosage = getString(map.get("dosage"));
		String deliverytime = getString(map.get("deliverytime"));
		String mchemformat = mchemformat(deliverytime);
		String dosageunit = getString(map.get("dosageunit"));
		String dosageString = getString(map.get("dosageString"));
		String dosageunitString = getString(map.get("dosageunitString"));
		holder.name.setText(medichinenamech);
		// Shows the ready-made display strings, e.g. "100" and "mg" give "100mg".
		holder.name1.setText(dosageString+dosageunitString);
		
		// Cleared on every bind so a recycled row never keeps a previous row's text here.
		holder.name2.setText("");
		holder.name3.setText(mchemformat+"给药");
		// The row's source map is stored on the name view's tag, where code holding that view can
		// read it back.
		holder.name.setTag(map);
		if (preview) {
			holder.name.setTextColor(context.getResources().getColor(R.color.deeplines));
			holder.name3.setTextColor(context.getResources().getColor(R.color.deeplines));
		}
		return convertView;

	}

	class ViewHolder {
		public TextView name;
		public TextView name1;
		public TextView name2;
		public TextView name3;
	}

	public String getString(Object object) {
		// Returns "" for null or for the exact String "null"; anything else becomes its toString
		// text, e.g. 75 → "75".
		return object != null && !"null".equals(object) ? object + "" : "";
	}

	public String mchemformat(String deliverytime) {
		// Splits the comma list and trims each part, e.g. "1, 8,15" → ["1","8","15"], before
		// formatting; a blank format result gives "", so no "第天" is shown.
		String[] planweeks = deliverytime.split(",");
		List<String> listweek = new ArrayList<String>();
		for (int i = 0; i < planweeks.length; i++) { 
			listweek.add(planweeks[i].trim());
		}
		String format = listFormatDao.format(listweek, 1, 113);
		return "".equals(format.trim()) ? "" : "第" + format + "天";
	}
}
