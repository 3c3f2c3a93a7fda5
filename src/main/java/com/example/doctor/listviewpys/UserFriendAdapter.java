/*
 * Binds a list of Patient records to item_user_friend rows, showing a letter header on the first
 * row of each sort-letter group and an optional selection checkbox. getView asks
 * getSectionForPosition for the row's letter code and getPositionForSection for the first row with
 * that code, and shows the header when the two positions agree. With is_message true, checkbox
 * clicks go through is_boolean into a private map keyed by patient id, and getView restores each
 * row's checked state from that map. The list must already be grouped by sort letter, and each
 * patient must carry a non-empty sort letter.
 */
package com.example.doctor.listviewpys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.example.doctor.imagecache.ImageCache;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.patient.PatientMessageBoolean;
import com.jaldeno.doctor.R;

import java.util.HashMap;
import java.util.List;

/**
 * 好友信息列表适配器 - 这里使用了ViewHolder作为自定义适配器的优化
 */
@SuppressLint("DefaultLocale")
public class UserFriendAdapter extends BaseAdapter implements SectionIndexer {
    private List<Patient> data;
    private Context ct;
    /**
     * Set once at construction: true shows the checkbox on every row, false hides it.
     */
    private Boolean is_message;
    // 存入病患编号是否被选择的集合
    private HashMap<Long, PatientMessageBoolean> patient_is_message_map = new HashMap<Long, PatientMessageBoolean>();

    public UserFriendAdapter(Context ct, List<Patient> datas, Boolean is_Boolean) {
        this.ct = ct;
        this.data = datas;
        this.is_message = is_Boolean;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<Patient> list) {
        // Keeps the passed reference rather than a copy, so later changes to that list appear at
        // the next redraw.
        this.data = list;
        notifyDataSetChanged();
    }

    public void remove(Patient user) {
        this.data.remove(user);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled: a view is inflated and its children cached in a ViewHolder only when
        // convertView is null, otherwise the cached holder is reused, so every field below must be
        // set again for each row.
        if (convertView == null) {
            // 使用自定义的item作为列表项
            convertView = LayoutInflater.from(ct).inflate(R.layout.item_user_friend, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_lines = (TextView) convertView.findViewById(R.id.item_user_friend_tv_lines);
            viewHolder.alpha = (TextView) convertView.findViewById(R.id.alpha);
            viewHolder.ll_title = (LinearLayout) convertView.findViewById(R.id.ll_title);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_friend_name);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.img_friend_avatar);
            viewHolder.main_diagnose = (TextView) convertView.findViewById(R.id.tv_friend_main_diagnose);
            viewHolder.che_box_user_patient_message = (CheckBox) convertView.findViewById(R.id.che_box_user_patient_message);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Patient friend = data.get(position);
        final String name = friend.getName();
        if (is_message) {
            viewHolder.che_box_user_patient_message.setVisibility(View.VISIBLE);
            // The checked state comes from the map because a recycled checkbox still holds the
            // state of the patient it showed before.
            if (patient_is_message_map.get(friend.getId()) != null) {
                viewHolder.che_box_user_patient_message.setChecked(patient_is_message_map.get(friend.getId()).getIs_message_boolean());
            } else {
                viewHolder.che_box_user_patient_message.setChecked(false);
            }
            // The listener is replaced on each bind, so a click applies to the patient now in this
            // row.
            viewHolder.che_box_user_patient_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    is_boolean(((CheckBox) view).isChecked(), friend);
                    Log.e("TAG", patient_is_message_map.toString());
                }
            });
        } else {
            viewHolder.che_box_user_patient_message.setVisibility(View.GONE);
        }

        String photo = friend.getPhoto_thumb_path();
        ImageCache.getInstance(ct).displayImage(viewHolder.avatar, photo, R.drawable.doctor_photos);
        viewHolder.avatar.setTag(photo);// 防止本地头像重叠
        viewHolder.name.setText(name);
        viewHolder.name.setTag(name);

        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        // 如果当前位置等于该分类首字母的Char的位置,则认为是第一次出现
        if (position == getPositionForSection(section)) {
            viewHolder.alpha.setVisibility(View.VISIBLE);
            viewHolder.ll_title.setVisibility(View.VISIBLE);
            viewHolder.tv_lines.setVisibility(View.GONE);
            String sortLetters = friend.getSortLetters();
            viewHolder.alpha.setText(sortLetters);

        } else {
            viewHolder.alpha.setVisibility(View.GONE);
            viewHolder.ll_title.setVisibility(View.GONE);
            viewHolder.tv_lines.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView alpha;
        LinearLayout ll_title;
        TextView name, main_diagnose, tv_lines;
        ImageView avatar;
        CheckBox che_box_user_patient_message;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = data.get(i).getSortLetters();
            // Compares the uppercased first sort letter with the requested code and returns the
            // first matching row, or -1 when no row has it, such as section '#' when no patient is
            // filed under '#'.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw char code without uppercasing, so sort letters must already be uppercase
        // to match getPositionForSection; a null or empty sort letter throws here.
        return data.get(position).getSortLetters().charAt(0);
    }

    /**
     * flag is the box's state after the click: checked stores a new entry holding the id as text
     * and the name, replacing any earlier one, and unchecked drops the id.
     */
    public void is_boolean(Boolean flag, Patient pt) {
        if (flag) {
            PatientMessageBoolean pts = new PatientMessageBoolean();
            pts.setPatient_id(pt.getId() + "");
            pts.setPatient_name(pt.getName());
            pts.setIs_message_boolean(true);
            patient_is_message_map.put(pt.getId(), pts);
        } else {
            patient_is_message_map.remove(pt.getId());
        }
    }
}
