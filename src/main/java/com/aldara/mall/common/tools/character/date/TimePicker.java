package com.aldara.mall.common.tools.character.date;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.aldara.mall.R;
import com.aldara.mall.common.tools.character.pickerview.LoopView;
import com.aldara.mall.common.tools.character.pickerview.OnLoopItemSelectedListener;

import java.util.List;

/**
 * A bottom popup for an appointment time over the coming year: day, morning or afternoon, hour and
 * minute. OK reports the day as date and weekday (e.g. "2024年3月5日", "周二"), the hour and the minute.
 */
public class TimePicker {

    public interface Listener {
        void onSelected(String date, String week, String hour, String minute);
    }

    private List<String> days;
    private List<String> amPm;
    private List<String> hours;
    private List<String> minutes;
    private Listener listener;
    private PopupWindow popupWindow;

    public TimePicker(Activity activity) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.picker_time, null);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        days = PickerDataHelper.getNextYearDays();
        amPm = PickerDataHelper.getAmPmOptions();
        hours = PickerDataHelper.getHourOptionsAm();
        minutes = PickerDataHelper.getMinuteOptions();

        final LoopView dayView = (LoopView) contentView.findViewById(R.id.loopView1);
        final LoopView amPmView = (LoopView) contentView.findViewById(R.id.loopView2);
        final LoopView hourView = (LoopView) contentView.findViewById(R.id.loopView3);
        final LoopView minuteView = (LoopView) contentView.findViewById(R.id.loopView4);
        dayView.setList(days);
        dayView.setNotLoop();
        amPmView.setList(amPm);
        amPmView.setNotLoop();
        hourView.setList(hours);
        minuteView.setList(minutes);

        amPmView.setListener(new OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                hours = index == 0 ? PickerDataHelper.getHourOptionsAm() : PickerDataHelper.getHourOptionsPm();
                hourView.setList(hours);
                hourView.setCurrentItem(0);
            }
        });

        Button btnCancel = (Button) contentView.findViewById(R.id.btnCancel);
        Button btnOK = (Button) contentView.findViewById(R.id.btnOK);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                String day = days.get(dayView.getSelectedItem());
                int space = day.indexOf(" ");
                String date = space < 0 ? day : day.substring(0, space);
                String week = space < 0 ? "" : day.substring(space + 1);
                if (listener != null) {
                    listener.onSelected(date, week, hours.get(hourView.getSelectedItem()),
                            minutes.get(minuteView.getSelectedItem()));
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
