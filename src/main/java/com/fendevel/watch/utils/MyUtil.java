/*
 * Small helpers: lenient number parsing with -1 as the failure value, mm:ss formatting of
 * millisecond durations, and reading the screen size in pixels from an Activity's default display.
 */
package com.fendevel.watch.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.text.NumberFormat;
import java.text.ParseException;

public class MyUtil {

    /**
     * * 功能描述：数字字符串转int数字
     *
     * @param str 数字字符串
     * @return 成功返回结果，失败返回-1
     */
    public static int object2Int(Object str) {
        // NumberFormat follows the default locale and parses only a leading number, so "12abc"
        // gives 12 and "3.7" truncates to 3. A real -1 can't be told apart from a failure, and a
        // null str throws from toString.
        int result = -1;
        try {
            result = NumberFormat.getNumberInstance().parse(str.toString())
                    .intValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * * 功能描述：数字字符串转long数字
     *
     * @return 成功返回结果，失败返回-1
     */
    public static long objectLong(Object str) {

        long result = -1;

        try {
            result = NumberFormat.getNumberInstance().parse(str.toString())
                    .longValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 格式化歌曲时间
     *
     * @param time 音乐时间（毫秒）
     * @return 格式(分钟:秒)
     */
    public static String formatSongTime(long time) {
        // Integer division drops leftover milliseconds: 125999 ms gives 125 s, which is min 2 and
        // sec 5, so "02:05". Minutes are not capped, so 3725000 ms gives "62:05".
        long second = time / 1000;
        long min = second / 60;
        long sec = second % 60;
        String stringMin = "";
        if (min < 10) { // 分钟补0
            stringMin += "0" + min;
        } else {
            stringMin += min;
        }
        String stringSec = "";
        if (sec < 10) { // 秒补0
            stringSec += "0" + sec;
        } else {
            stringSec += sec;
        }
        return stringMin + ":" + stringSec;
    }

    /**
     * 获取手机宽度和高度分辨率
     *
     * @return 手机宽度[0]，高度[1]
     */
    public static int[] getPhoneWidthAndHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
