/*
 * Binds the two-level title lists built by AddWork to an ExpandableListView, inflating group rows
 * that show a title and child count and child rows that show only a title. The group and child
 * lists are held by reference rather than copied, so callers change the data and then call
 * notifyDataSetChanged. Views are recycled through small holder objects stored in each row's tag.
 */
package com.example.doctor.addwork.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldeno.doctor.R;

import java.util.HashMap;
import java.util.List;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater = null;
	private List<HashMap<String, Object>> mGroup = null;
	private List<List<HashMap<String, Object>>> mChild = null;
	private Context mContext;

	public ExpandableListViewAdapter(Context context,
			List<HashMap<String, Object>> group,
			List<List<HashMap<String, Object>>> child) {
		this.mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mGroup = group;
		this.mChild = child;
	}

	// 获取group的个数
	@Override
	public int getGroupCount() {
		return mGroup.size();
	}

	// 获取指定group中的child的个数
	@Override
	public int getChildrenCount(int groupPosition) {
		// Assumes mChild has an entry for every group index; a missing entry throws here.
		return mChild.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroup.get(groupPosition);
	}

	@Override
	public HashMap<String, Object> getChild(int groupPosition, int childPosition) {
		return mChild.get(groupPosition).get(childPosition);
	}

	// 获取指定group的ID
	@Override
	public long getGroupId(int groupPosition) {
		// IDs are plain positions, which is why hasStableIds reports false.
		return groupPosition;
	}

	// 获取指定group中指定child的ID
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child IDs restart at zero in each group, so they are unique only within a group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		try {
			GroupViewHolder holder;
			// A recycled row already carries its holder in the tag, so the view lookups run only
			// once per inflated row.
			if (null == convertView) {
				holder = new GroupViewHolder();
				convertView = mInflater.inflate(
						R.layout.add_work_main_group_item, null);
				holder.ll_group_item = (LinearLayout) convertView
						.findViewById(R.id.ll_group_item);
				holder.mGroupTitle = (TextView) convertView
						.findViewById(R.id.group_item_name);

				holder.mGroupCount = (TextView) convertView
						.findViewById(R.id.group_item_count);

				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}
			String title = mGroup.get(groupPosition).get("grouptitle").toString();
			holder.mGroupTitle.setText(title);
			// The count shows the group's child total in brackets, for example "[1]" for a single
			// entry.
			holder.mGroupCount
					.setText("[" + mChild.get(groupPosition).size() + "]");
			// "工作"和"健康档案"分组以灰色显示
			if (title.equals("工作") || title.equals("健康档案")) {
				holder.ll_group_item.setBackgroundColor(Color.rgb(240, 240, 240));
				holder.mGroupTitle.setTextColor(Color.rgb(131, 131, 131));
			} else {
				// Recycled rows may still carry the gray style from an earlier group, so every
				// other group has to reset both colors explicitly.
				holder.ll_group_item.setBackgroundColor(Color.WHITE);
				holder.mGroupTitle.setTextColor(Color.BLACK);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// If binding throws, the exception is only printed and the row is returned partly bound.
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		try {
			ChildViewHolder holder;
			if (null == convertView) {
				holder = new ChildViewHolder();
				convertView = mInflater.inflate(
						R.layout.add_work_main_child_item, null);
				holder.mChildTitle = (TextView) convertView
						.findViewById(R.id.child_item_title);
				holder.mChildInfo = (TextView) convertView
						.findViewById(R.id.offline_child_item_info);
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			holder.mChildTitle.setText(getChild(groupPosition, childPosition)
					.get("childtitle").toString());
			// The info line is cleared on every bind so a recycled row shows no leftover text.
			holder.mChildInfo.setText("");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	private class GroupViewHolder {
		LinearLayout ll_group_item;
		TextView mGroupTitle;
		TextView mGroupCount;

	}

	private class ChildViewHolder {
		TextView mChildTitle;
		TextView mChildInfo;

	}

}
