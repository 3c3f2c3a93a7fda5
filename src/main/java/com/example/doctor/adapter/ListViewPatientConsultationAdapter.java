package com.example.doctor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.doctor.bean.Talkrecently;
import com.example.doctor.imagecache.ImageCache;
import com.example.doctor.util.MsgJsonUtil;
import com.example.doctor.util.MySession;
import com.example.doctor.util.PicDownloadUtil;
import com.jaldeno.doctor.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists patients who have consulted. Each row shows the photo and name from list_patientInfo. The
 * latest message, its time and the summed unread count come from consult_info, keyed by the
 * patient's "username".
 */
public class ListViewPatientConsultationAdapter extends BaseAdapter {
    public static String TAG = "ListViewPatientConsultationAdapter";
    //加载图片
    private ImageCache imageLoader;
    private MySession mySession = MySession.getMySession();
    private Context context;
    private LayoutInflater listContainer;//布局
    private List<Map<String, Object>> list_patientInfo;
    private Drawable drawable;
    private PicDownloadUtil downloadUtil = PicDownloadUtil.getPicDownloadUtil();
    private Map<String, ArrayList<Talkrecently>> consult_info;
    //SoftReference支持缓存
    private Map<String, SoftReference<Drawable>> imageCache = downloadUtil.getImageCache();
    private int itemViewResource;//项目布局文件
    private MsgJsonUtil jsonUtil = new MsgJsonUtil();

    /**
     * consult_info may be null; rows then show only the photo and name.
     */
    public ListViewPatientConsultationAdapter(Context context, List<Map<String,
            Object>> list_patientInfo, Map<String, ArrayList<Talkrecently>> consult_info, int itemViewResource) {
        imageLoader = ImageCache.getInstance(context);
        this.context = context;
        this.list_patientInfo = list_patientInfo;
        this.consult_info = consult_info;
        this.listContainer = LayoutInflater.from(context);
        this.itemViewResource = itemViewResource;
    }

    @Override
    public int getCount() {
        return list_patientInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return list_patientInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        if (convertView == null) {
            // 获取项目的布局文件
            convertView = listContainer.inflate(itemViewResource, null);
            listItemView = new ListItemView();
            // 获取控件对象
            listItemView.listitem_patient_consultation_image = (ImageView) convertView.findViewById(R.id.listitem_patient_consultation_image);

            listItemView.listitem_patient_consultation_math = (TextView) convertView.findViewById(R.id.listitem_patient_consultation_math);
            // The unread badge starts hidden and is shown only when a nonzero total is bound.
            listItemView.listitem_patient_consultation_math.setVisibility(View.INVISIBLE);

            listItemView.listitem_patient_consultation_commment = (TextView) convertView.findViewById(R.id.listitem_patient_consultation_commment);
            listItemView.listitem_patient_consultation_name = (TextView) convertView.findViewById(R.id.listitem_patient_consultation_name);
            listItemView.listitem_patient_consultation_time = (TextView) convertView.findViewById(R.id.listitem_patient_consultation_time);

            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        // The tag is rewritten on every bind, so a reused row always carries its current position,
        // stored as a String.
        listItemView.listitem_patient_consultation_image.setTag(position + ""); //将位置存放在tag里
        //绑定数据
        Map<String, Object> item_map = list_patientInfo.get(position);
        // Concatenating with "" turns a missing photo path into the text "null" rather than a null
        // reference.
        String url = "" + item_map.get("photo_thumb_path");
        imageLoader.displayImage(listItemView.listitem_patient_consultation_image, url, R.drawable.doctor_photos);

        //绑定姓名
        listItemView.listitem_patient_consultation_name.setText(item_map.get("name").toString());

        String patient_name = item_map.get("username").toString();
        listItemView.listitem_patient_consultation_commment.setText("");
        listItemView.listitem_patient_consultation_time.setText("");
        listItemView.listitem_patient_consultation_math.setVisibility(View.INVISIBLE);
        if (consult_info != null) {
            if (consult_info.containsKey(patient_name)) {
                ArrayList<Talkrecently> talklist = consult_info.get(patient_name);
                if (talklist != null && !talklist.isEmpty()) {
                    // Sums unread counts over all entries for this patient. Counts that are not
                    // integers are skipped, e.g. "2", "x", "3" gives 5.
                    int noreadnum = 0;
                    for (int i = 0; i < talklist.size(); i++) {
                        String nomsg = talklist.get(i).getNoreadnum();
                        try {
                            int number = Integer.parseInt(nomsg);
                            noreadnum += number;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                    }
                    // The last entry is treated as the newest.
                    String msgjsonString = talklist.get(talklist.size() - 1).getLastmessage();
                    CharSequence charSequence = jsonUtil.putJsonmsg(msgjsonString);
                    listItemView.listitem_patient_consultation_commment.setText(charSequence);
                    //病人消息显示的时间时最新一条信息的时间
                    listItemView.listitem_patient_consultation_time.setText(talklist.get(talklist.size() - 1).getLastmessagetime());
                    String noreadCount = noreadnum + "";
                    // The badge is hidden only when the total is exactly zero.
                    if ("0".equals(noreadCount)) {
                        listItemView.listitem_patient_consultation_math.setVisibility(View.INVISIBLE);
                    } else {
                        listItemView.listitem_patient_consultation_math.setVisibility(View.VISIBLE);
                        listItemView.listitem_patient_consultation_math.setText(noreadCount);
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * 自定义控件集合
     */
    static class ListItemView {
        public ImageView listitem_patient_consultation_image;
        public TextView listitem_patient_consultation_math;
        public TextView listitem_patient_consultation_commment;
        public TextView listitem_patient_consultation_name;
        public TextView listitem_patient_consultation_time;
    }


}
