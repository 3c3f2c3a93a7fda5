/*
 * Lets the user pick a follow-up interval as a number plus a time unit, using a compound view
 * inflated from follow_picker with three NumberPickers and a label. Each picker's listener writes
 * its value into a field and calls updateDate. updateDate raises the number to at least 1, pushes
 * the fields back into all three pickers and shows getDate's text, such as "3周". The number and
 * the unit index live in static fields, so every FollowPicker instance and every caller of the
 * static accessors share one selection. The static date field keeps the last text built.
 */
package com.ai.android.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaldeno.doctor.R;

/*
 * 自定义随访日期选择控件
 */
 
public class FollowPicker extends FrameLayout {

    /**
     * Chosen number, shared by all instances; the month picker spans 1 to 11, and updateDate
     * raises any value below 1 to 1.
     */
    public static int mCalendar = 0;
    /**
     * Index into yYearDisplay. The unit listener keeps it within 0..3, but updateDate1 and
     * setyCalendar store whatever they are given, and getDate needs a value in 0..11.
     */
    public static int yCalendar = 0;
    private int dCalendar = 0;
    private NumberPicker mMonthPicker;
    private NumberPicker dDayPicker;
    private NumberPicker yYearPicker;
    private TextView tv_follow_selectname;
    private Context mContext;
    private String[] mMonthDisplay;
    private String[] dDayDisplay;
    private String[] yYearDisplay;
    public static String date = null;

    public FollowPicker(Context context) {
        this(context, null);

    }

    public FollowPicker(Context context, AttributeSet attrs) {

        super(context, attrs);
        mContext = context;
        initMonthDisplay();

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.follow_picker, this, true);
        tv_follow_selectname = (TextView) findViewById(R.id.follow_selectname);
        dDayPicker = (NumberPicker) findViewById(R.id.follow_day);
        dDayPicker.setMinValue(0);
        dDayPicker.setMaxValue(0);
        dDayPicker.setDisplayedValues(dDayDisplay);
        dDayPicker.setValue(0);
        dDayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Any int modulo 1 is 0, so dCalendar always stays 0, matching the single "距上次"
                // entry.
                dCalendar = (newVal % (1));

                updateDate();

            }

        });

        mMonthPicker = (NumberPicker) findViewById(R.id.follow_month);
        mMonthPicker.setMinValue(1);
        mMonthPicker.setMaxValue(11);
        mMonthPicker.setValue(mCalendar);
        mMonthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mCalendar = newVal;

                updateDate();

            }

        });

        yYearPicker = (NumberPicker) findViewById(R.id.follow_year);
        yYearPicker.setMinValue(0);
        yYearPicker.setMaxValue(11);
        yYearPicker.setDisplayedValues(yYearDisplay);
        yYearPicker.setValue(yCalendar);
        yYearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The unit list repeats day, week, month and year three times, so reducing by 4
                // keeps the same label: newVal 6 gives 2, which is "月".
                yCalendar = (newVal % (4));

                updateDate();

            }

        });

        // Runs once at construction so the label and pickers reflect the static values left by any
        // earlier instance.
        updateDate();

    }

    public int getmCalendar() {
        return mCalendar;
    }

    public void setmCalendar(int mCalendar) {
        FollowPicker.mCalendar = mCalendar;
    }

    public int getyCalendar() {
        return yCalendar;
    }

    public void setyCalendar(int yCalendar) {
        FollowPicker.yCalendar = yCalendar;
    }

    private void initMonthDisplay() {
        dDayDisplay = new String[1];
        dDayDisplay[0] = "距上次";
        yYearDisplay = new String[12];
        yYearDisplay[0] = "日";
        yYearDisplay[1] = "周";
        yYearDisplay[2] = "月";
        yYearDisplay[3] = "年";
        yYearDisplay[4] = "日";
        yYearDisplay[5] = "周";
        yYearDisplay[6] = "月";
        yYearDisplay[7] = "年";
        yYearDisplay[8] = "日";
        yYearDisplay[9] = "周";
        yYearDisplay[10] = "月";
        yYearDisplay[11] = "年";
    }

    public void updateDate1(int mc, int yc) {
        mCalendar = mc;
        yCalendar = yc;
        updateDate();
    }

    private void updateDate() {
        if (mCalendar < 1) {
            mCalendar = 1;
        }
        dDayPicker.setValue(this.dCalendar);
        mMonthPicker.setValue(mCalendar);
        yYearPicker.setValue(yCalendar);
        tv_follow_selectname.setText(getDate());

    }

    public String getDate() {
        // Joins the number and the unit, e.g. mCalendar 3 with yCalendar 1 gives "3周", and caches
        // the result in the static date field.
        date = mCalendar + yYearDisplay[yCalendar];
        return date;

    }

    public int getMonth() {
        return mCalendar;
    }

    public void setCalendar(int calendar) {

        mCalendar = calendar;
        updateDate();
    }

}
