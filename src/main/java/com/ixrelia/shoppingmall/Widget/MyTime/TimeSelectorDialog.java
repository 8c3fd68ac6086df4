/*
 * A bottom dialog that picks a time with number wheels. Title, display type, start date, clear
 * option and listener have to be set before the first show(), because onCreate reads them once
 * when it builds the views. onCreate adds five WheelView columns, hides those the type does not
 * use, and keeps the day wheel's length in step with the chosen year and month. Confirm reads all
 * five wheels back into a Calendar and formats it with the type's pattern from FORMATS.
 */
package com.ixrelia.shoppingmall.Widget.MyTime;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelia.shoppingmall.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 底部弹出的时间选择：按TimeConfig的类型显示年、月、日、时、分滚轮，
 * 确定时把选中的时间交给DateListener（月份从0起，同Calendar），清空时交回空串
 */
public class TimeSelectorDialog extends Dialog {
    /**
     * 各显示类型返回的时间字符串格式，下标即TimeConfig的类型
     */
    private static final String[] FORMATS = {"yyyy-MM-dd HH:mm", "yyyy-MM-dd HH", "yyyy-MM-dd", "HH:mm", "yyyy-MM"};
    private String timeTitle;
    /**
     * The type indexes FORMATS. The visibility tests in onCreate rely on the TimeConfig order:
     * every type up to YEAR_MONTH_DAY shows a day wheel.
     */
    private int isShowtype = TimeConfig.YEAR_MONTH_DAY_HOUR_MINUTE;
    private boolean emptyIsShow;
    private DateListener dateListener;
    private Calendar currentDate = Calendar.getInstance();
    /**
     * The year on item 0 of the year wheel. Item i stands for startYear + i, both here and on
     * confirm.
     */
    private int startYear;
    private WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;

    public TimeSelectorDialog(Context context) {
        super(context);
    }

    public void setTimeTitle(String timeTitle) {
        this.timeTitle = timeTitle;
    }

    public void setIsShowtype(int isShowtype) {
        this.isShowtype = isShowtype;
    }

    /**
     * @param date 滚轮初始选中的时间，格式同PowerDateUtils.getNowGisDateString()
     */
    public void setCurrentDate(String date) {
        try {
            // If parsing fails, the error is printed and currentDate keeps its previous value.
            // Without an earlier successful call, that is the moment this dialog object was
            // created.
            currentDate.setTime(new SimpleDateFormat(PowerDateUtils.GIS_DATE_FORMAT).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void setEmptyIsShow(boolean emptyIsShow) {
        this.emptyIsShow = emptyIsShow;
    }

    public void setDateListener(DateListener dateListener) {
        this.dateListener = dateListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.timeselectordialog_view);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.timeselectordialog_title)).setText(timeTitle);

        // 年份范围：当前时间前后各偏移TimeConfig.oneYear
        Calendar offset = Calendar.getInstance();
        // TimeConfig.oneYear is added and subtracted in milliseconds. The year wheel covers the
        // calendar years of the two resulting instants, inclusive.
        offset.setTimeInMillis(currentDate.getTimeInMillis() - TimeConfig.oneYear);
        startYear = offset.get(Calendar.YEAR);
        offset.setTimeInMillis(currentDate.getTimeInMillis() + TimeConfig.oneYear);
        LinearLayout wheels = findViewById(R.id.timeselectordialog_wheels);
        // Only HOUR_MINUTE hides year and month. Every other type shows them, even when its format
        // has no day.
        boolean showDate = isShowtype != TimeConfig.HOUR_MINUTE;
        yearWheel = addWheel(wheels, startYear, offset.get(Calendar.YEAR), "年", currentDate.get(Calendar.YEAR), showDate);
        // Labels run 1 to 12, but the index equals the 0-based Calendar month: March is label 03
        // and index 2.
        monthWheel = addWheel(wheels, 1, 12, "月", currentDate.get(Calendar.MONTH) + 1, showDate);
        // The day count starts from currentDate's month, for example 29 items for February of a
        // leap year. The listener below resets it when year or month changes.
        dayWheel = addWheel(wheels, 1, currentDate.getActualMaximum(Calendar.DAY_OF_MONTH), "日",
                currentDate.get(Calendar.DAY_OF_MONTH), isShowtype <= TimeConfig.YEAR_MONTH_DAY);
        // Hidden wheels still exist and are read on confirm. A type without minutes therefore
        // still passes currentDate's minute to the listener.
        hourWheel = addWheel(wheels, 0, 23, "时", currentDate.get(Calendar.HOUR_OF_DAY),
                isShowtype <= TimeConfig.YEAR_MONTH_DAY_HOUR || isShowtype == TimeConfig.HOUR_MINUTE);
        minuteWheel = addWheel(wheels, 0, 59, "分", currentDate.get(Calendar.MINUTE),
                isShowtype == TimeConfig.YEAR_MONTH_DAY_HOUR_MINUTE || isShowtype == TimeConfig.HOUR_MINUTE);
        OnWheelChangedListener monthDays = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                Calendar month = Calendar.getInstance();
                // Clearing the calendar and using day 1 keeps the date from rolling into the next
                // month, as day 31 would in a shorter month, before the month length is read.
                month.clear();
                month.set(startYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
                // The new adapter resets the wheel's maximum. NumberPicker then clamps a selection
                // past the end, so day 31 becomes 30 when April is chosen.
                dayWheel.setAdapter(new NumberAdapter(1, month.getActualMaximum(Calendar.DAY_OF_MONTH), "日"));
            }
        };
        // Listeners are attached only after every wheel exists and has its start value, so the
        // setCurrentItem calls in addWheel cannot trigger this before dayWheel is assigned.
        yearWheel.addChangingListener(monthDays);
        monthWheel.addChangingListener(monthDays);

        findViewById(R.id.timeselectordialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        View empty = findViewById(R.id.timeselectordialog_empty);
        empty.setVisibility(emptyIsShow ? View.VISIBLE : View.GONE);
        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing uses the one-argument onReturnDate with an empty string. Confirm uses
                // the seven-argument form.
                dateListener.onReturnDate("");
                dismiss();
            }
        });
        findViewById(R.id.timeselectordialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = startYear + yearWheel.getCurrentItem();
                // The month index is already 0-based like Calendar.MONTH. The day gets +1 because
                // its wheel starts at 1. Hour and minute wheels start at 0, so their indexes are
                // the values.
                int month = monthWheel.getCurrentItem();
                int day = dayWheel.getCurrentItem() + 1;
                int hour = hourWheel.getCurrentItem();
                int minute = minuteWheel.getCurrentItem();
                Calendar selected = Calendar.getInstance();
                // Seconds are forced to 0. Milliseconds keep the current time's value, which no
                // pattern in FORMATS prints.
                selected.set(year, month, day, hour, minute, 0);
                String time = new SimpleDateFormat(FORMATS[isShowtype]).format(selected.getTime());
                dateListener.onReturnDate(time, year, month, day, hour, minute, 0);
                dismiss();
            }
        });
    }

    private WheelView addWheel(LinearLayout wheels, int min, int max, String label, int value, boolean show) {
        WheelView wheel = new WheelView(getContext());
        wheel.setAdapter(new NumberAdapter(min, max, label));
        // Stores a 0-based index. Month value 5 with min 1 selects item 4.
        wheel.setCurrentItem(value - min);
        wheel.setVisibility(show ? View.VISIBLE : View.GONE);
        // Zero width with weight 1 splits the row evenly among the visible wheels. GONE wheels
        // take no space.
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * min到max的数字条目，两位补零，后缀单位
     */
    private static class NumberAdapter implements WheelAdapter {
        private int min, max;
        private String label;

        NumberAdapter(int min, int max, String label) {
            this.min = min;
            this.max = max;
            this.label = label;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            // Pads to two digits and appends the unit, so minute 5 becomes 05分. Four-digit years
            // are unchanged.
            return String.format("%02d", min + index) + label;
        }

        @Override
        public int getMaximumLength() {
            // The last item's length serves as the maximum because items count upward with the
            // same suffix.
            return getItem(getItemsCount() - 1).length();
        }
    }
}
