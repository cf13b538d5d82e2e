/*
 * Builds the string lists shown by date and time picker wheels and offers small calendar helpers.
 * Each list method builds a new ArrayList on every call, so a caller may keep or replace it, as
 * BirthPickerPopup does when it swaps day lists. Labels carry the unit suffixes 年, 月 and 日, which
 * callers strip off. isLeapYear decides between the 28- and 29-day lists for February.
 */
package com.aldara.mall.common.tools.character.date;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PickerDataHelper {
    /**
     * Shared by all callers and used only by getDaysForDate. It expects zero-padded text in the
     * form "2016年01月05日".
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * Builds 365 labels starting today. The first two end in 今天 and 明天, and the rest end in a
     * weekday name.
     */
    public static List<String> getNextYearDays() {
        List<String> options = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        // One day in milliseconds. interval is a long, so interval * i up to 364 days cannot
        // overflow int arithmetic.
        long interval = 24 * 3600 * 1000;
        long startTime;

        for (int i = 0; i < 365; i++) {
            startTime = now + interval * i;
            calendar.setTimeInMillis(startTime);
            if (i == 0) {
                options.add(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 今天");
            } else if (i == 1) {
                options.add(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 明天");
            } else {
                // DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting 1 fits getWeekdayName's
                // 0-based, Sunday-first table.
                options.add(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 " + getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK) - 1));
            }
        }
        return options;
    }

    /**
     * An empty or unparsable string falls back to now. Both arms of the final conditional return
     * getHourOptionsAm, so the result is always the hours 1 to 12.
     */
    public static List<String> getDaysForDate(String selectDay) {
        Date selDate = null;

        if (TextUtils.isEmpty(selectDay)) {
            selDate = new Date();
        } else {
            try {
                selDate = dateFormat.parse(selectDay);
            } catch (ParseException e) {
                e.printStackTrace();

                selDate = new Date();
            }
        }

        Calendar curTime = Calendar.getInstance();
        Calendar selectTime = Calendar.getInstance();
        selectTime.setTime(selDate);

        return curTime.get(Calendar.MONTH) >= selectTime.get(Calendar.MONTH)
                && (curTime.get(Calendar.MONTH) != selectTime.get(Calendar.MONTH) || curTime.get(Calendar.DAY_OF_MONTH) >= selectTime.get(Calendar.DAY_OF_MONTH)) ?
                getHourOptionsAm() :
                getHourOptionsAm();
    }

    public static List<String> getAmPmOptions() {
        List<String> options = new ArrayList<>();
        options.add("上午");
        options.add("下午");
        return options;
    }

    /**
     * Gives 25 entries, 6:00, 6:30, and so on up to 18:00. Even i raises the hour before adding
     * :00, so the list starts at 6, not 5.
     */
    public static List<String> getHalfHourTimesFrom5() {
        List<String> options = new ArrayList<>();
        int h = 5;
        String m;
        for (int i = 0; i < 25; i++) {
            if (i % 2 == 0) {
                h++;
                m = "00";
            } else {
                m = "30";
            }
            options.add(h + ":" + m);
        }
        return options;
    }

    /**
     * The loop runs to 24 but keeps only 1 to 12, as unpadded strings.
     */
    public static List<String> getHourOptionsAm() {
        List<String> options = new ArrayList<>();
        for (int i = 1; i <= 24; i++) {
            if (i <= 12) {
                options.add(i + "");
            }
        }
        return options;
    }

    /**
     * Keeps 13 to 23 and writes 24 as "00", giving 12 entries that end at midnight.
     */
    public static List<String> getHourOptionsPm() {
        List<String> options = new ArrayList<>();
        for (int i = 1; i <= 24; i++) {
            if (i > 12) {
                if (i == 24) {
                    options.add("00");
                } else {
                    options.add(i + "");
                }
            }
        }
        return options;
    }

    /**
     * Two entries per tens digit give 00, 05, 10 and so on up to 55: twelve five-minute steps.
     */
    public static List<String> getMinuteOptions() {
        List<String> options = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            options.add(i + "0");
            options.add(i + "5");
        }
        return options;
    }

    /**
     * Gives 11 entries from 13:00 to 18:00 in half hours. The hour is raised before the first
     * entry, as in getHalfHourTimesFrom5.
     */
    public static List<String> getHalfHourTimesFrom12() {
        List<String> options = new ArrayList<>();
        int h = 12;
        String m;
        for (int i = 0; i < 11; i++) {
            if (i % 2 == 0) {
                h++;
                m = "00";
            } else {
                m = "30";
            }
            options.add(h + ":" + m);
        }
        return options;
    }

    /**
     * 获取周
     */
    public static String getWeekdayName(int dayOfWeek) {
        // Index 0 is Sunday. Any value outside 0 to 6 matches no case and returns an empty string.
        String[] daysName = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        String week = "";
        switch (dayOfWeek) {
            case 0:
                week = daysName[0];
                break;
            case 1:
                week = daysName[1];
                break;
            case 2:
                week = daysName[2];
                break;
            case 3:
                week = daysName[3];
                break;
            case 4:
                week = daysName[4];
                break;
            case 5:
                week = daysName[5];
                break;
            case 6:
                week = daysName[6];
                break;
        }
        return week;
    }

    /**
     * Scans the whole list and keeps overwriting index, so a duplicate returns its last position,
     * and an absent item returns -1. item must not be null, because equals is called on it.
     */
    public static int indexOfItem(List<String> list, String item) {
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (item.equals(list.get(i))) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Collects the current year and the 99 years before it, newest first. The second loop writes
     * them back in reverse, so with current year Y, index 0 is Y-99 and index 99 is Y.
     */
    public static List<String> getYearOptions() {
        List<String> options = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 100; i++) {
            options.add((year - i) + "年");
        }
        List<String> list = new ArrayList<>();
        list.addAll(options);
        for (int i = 0; i < 100; i++) {
            list.remove(i);
            list.add(i, options.get(99 - i));
        }
        return list;
    }

    public static List<String> getMonthOptions() {
        List<String> options = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            options.add(i + "月");
        }
        return options;
    }

    /**
     * Each day list holds 1日 to N日. BirthPickerPopup chooses one by month length and leap year.
     */
    public static List<String> getDayOptions28() {
        List<String> options = new ArrayList<>();
        for (int i = 1; i <= 28; i++) {
            options.add(i + "日");
        }
        return options;
    }

    public static List<String> getDayOptions29() {
        List<String> options = new ArrayList<>();
        for (int i = 1; i <= 29; i++) {
            options.add(i + "日");
        }
        return options;
    }

    public static List<String> getDayOptions30() {
        List<String> options = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            options.add(i + "日");
        }
        return options;
    }

    public static List<String> getDayOptions31() {
        List<String> options = new ArrayList<>();
        for (int i = 1; i <= 31; i++) {
            options.add(i + "日");
        }
        return options;
    }

    /**
     * Divisible by 4 but not by 100, or divisible by 400: 2000 is leap and 1900 is not. A null or
     * unparsable string counts as not leap.
     */
    public static boolean isLeapYear(String year) {
        boolean isLeapYear = false;
        try {
            int y = Integer.parseInt(year);
            if (y % 4 == 0 && y % 100 != 0 || y % 400 == 0) {
                isLeapYear = true;
            }
        } catch (Exception e) {
        }
        return isLeapYear;
    }
 
}
