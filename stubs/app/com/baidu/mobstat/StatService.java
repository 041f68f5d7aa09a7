/*
 * Stand-in for the statistics SDK's StatService (com.baidu.mobstat), which is not published: the
 * app's code runs, and nothing is counted or sent.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void start(Context context) {
    }
}
