/*
 * Shows a bottom popup with three wheels for year, month and day and reports the chosen date as a
 * "year-month-day" string. The constructor inflates the layout, configures the PopupWindow, loads
 * the option lists from PickerDataHelper and wires the wheels. Each wheel's listener strips its
 * unit suffix and stores the result in selectedYear, selectedMonth or selectedDay. Year and month
 * changes swap the day list to 28, 29, 30 or 31 entries and move the day wheel back to its first
 * entry. OK dismisses the popup and then calls the listener after a delay.
 */
package com.aldara.mall.common.tools.character.date;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.aldara.mall.R;
import com.aldara.mall.common.tools.character.pickerview.LoopView;
import com.aldara.mall.common.tools.character.pickerview.OnLoopItemSelectedListener;

import java.util.Calendar;
import java.util.List;

public class BirthPickerPopup {
    private Context context;
    private List<String> years;
    private List<String> months;
    private List<String> days;
    /**
     * These defaults match where setupPickers first places the wheels: year 2016, month 1, day 1.
     */
    private String selectedYear = "2016";
    private String selectedMonth = "1";
    private String selectedDay = "1";

    private OnBirthSelectedListener listener;

    public interface OnBirthSelectedListener {
        void onBirthSelected(String birth);
    }

    public void setListener(OnBirthSelectedListener listener) {
        this.listener = listener;
    }

    private View contentView;
    private PopupWindow popupWindow;


    public BirthPickerPopup(Context context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent, so the popup's size comes from the PopupWindow arguments:
        // full width and content height.
        contentView = inflater.inflate(R.layout.picker_birth, null);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Order matters: setupPickers reads years, months and days, which stay null until
        // loadDateOptions fills them.
        configurePopup();
        loadDateOptions();
        setupPickers();
    }

    private void configurePopup() {
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background goes with setOutsideTouchable. Without one, older Android versions
        // do not dismiss the popup on an outside touch or back press.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void loadDateOptions() {
        years = PickerDataHelper.getYearOptions();
        months = PickerDataHelper.getMonthOptions();
        // Starts with 31 days to match January, the month the month wheel first shows.
        days = PickerDataHelper.getDayOptions31();
    }

    private void setupPickers() {
        Button btnCancel = (Button) contentView.findViewById(R.id.btnCancel);
        Button btnOK = (Button) contentView.findViewById(R.id.btnOK);

        // 初始化
        final LoopView loopView1 = (LoopView) contentView.findViewById(R.id.loopView1);
        final LoopView loopView2 = (LoopView) contentView.findViewById(R.id.loopView2);
        final LoopView loopView3 = (LoopView) contentView.findViewById(R.id.loopView3);

        loopView1.setList(years);
        loopView1.setNotLoop();
        // Years ascend from current-99 to current. If the current year is Y, index 99-(Y-2016)
        // holds Y-99+99-(Y-2016) = 2016, matching selectedYear's default.
        loopView1.setCurrentItem((years.size() - 1) - (Calendar.getInstance().get(Calendar.YEAR) - 2016));

        loopView2.setList(months);
        loopView2.setNotLoop();
        loopView2.setCurrentItem(0);

        loopView3.setList(days);
        loopView3.setNotLoop();
        loopView3.setCurrentItem(0);

        loopView1.setListener(new OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index indexes years directly, which holds because this wheel was given this
                // same list.
                String value = years.get(index);
                // Every selection stores the picked value.
                selectedYear = value.replace("年", "");
                // Only February depends on the year, so other months leave the day list alone. The
                // size checks skip resetting when the length is already right, e.g. moving between
                // two leap years keeps the day wheel where it is.
                if (!TextUtils.isEmpty(selectedMonth) && selectedMonth.equals("2")) {
                    if (PickerDataHelper.isLeapYear(selectedYear) && days.size() != 29) {
                        days = PickerDataHelper.getDayOptions29();
                        loopView3.setList(days);
                        loopView3.setCurrentItem(0);
                    } else if (!PickerDataHelper.isLeapYear(selectedYear) && days.size() != 28) {
                        days = PickerDataHelper.getDayOptions28();
                        loopView3.setList(days);
                        loopView3.setCurrentItem(0);
                    }
                }
            }
        });

        loopView2.setListener(new OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String value = months.get(index);
                // As with the year, every selection stores the picked value.
                selectedMonth = value.replace("月", "");
                // February's day list follows the selected year.
                if (selectedMonth.equals("2")) {
                    // If selectedYear is empty, neither branch runs and the day list stays as it
                    // was. isLeapYear alone would treat an empty year as non-leap.
                    if (!TextUtils.isEmpty(selectedYear) && PickerDataHelper.isLeapYear(selectedYear) && days.size() != 29) {
                        days = PickerDataHelper.getDayOptions29();
                        loopView3.setList(days);
                        loopView3.setCurrentItem(0);
                    } else if (!TextUtils.isEmpty(selectedYear) && !PickerDataHelper.isLeapYear(selectedYear) && days.size() != 28) {
                        days = PickerDataHelper.getDayOptions28();
                        loopView3.setList(days);
                        loopView3.setCurrentItem(0);
                    }
                } else if (selectedMonth.equals("1") || selectedMonth.equals("3") || selectedMonth.equals("5") || selectedMonth.equals("7") || selectedMonth.equals("8") || selectedMonth.equals("10") || selectedMonth.equals("12")) {
                    if (days.size() != 31) {
                        days = PickerDataHelper.getDayOptions31();
                        loopView3.setList(days);
                        loopView3.setCurrentItem(0);
                    }
                } else if (selectedMonth.equals("4") || selectedMonth.equals("6") || selectedMonth.equals("9") || selectedMonth.equals("11")) {
                    // Thirty-day months; coming from February or a 31-day month replaces the list
                    // with 30 entries.
                    if (days.size() != 30) {
                        days = PickerDataHelper.getDayOptions30();
                        loopView3.setList(days);
                        loopView3.setCurrentItem(0);
                    }
                }
            }
        });

        loopView3.setListener(new OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Reads from whichever day list is current, so it stays in step after the year and
                // month listeners swap days.
                String value = days.get(index);
                // Every selection stores the picked value.
                selectedDay = value.replace("日", "");
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only dismisses: the listener is not called, and the selected fields keep
                // their values for the next showing.
                popupWindow.dismiss();
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // The listener is called 500 ms after dismiss so the dismiss animation can finish.
                // It must be set by then; any part never touched keeps the wheel's initial value.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Parts are not zero-padded. The defaults give "2016-1-1", and month 11
                        // with day 5 gives "2016-11-5".
                        listener.onBirthSelected(selectedYear + "-" + selectedMonth + "-" + selectedDay);
                    }
                }, 500);
            }
        });
    }

    /**
     * The anchor only supplies the window to attach to. The popup sits at the bottom of that
     * window with no offset.
     */
    public void showAtBottom(View anchorView) {
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Fires for both Cancel and OK, since both dismiss the popup.
     */
    public void setDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }
}
