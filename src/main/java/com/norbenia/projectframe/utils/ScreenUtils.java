/*
 * Converts dp and sp sizes to whole pixels and reads the screen's pixel size. The overloads
 * without a Context use the system display metrics, not those of an app context.
 */
package com.norbenia.projectframe.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds a non-negative result to the nearest pixel: 15dp
        // at density 1.5 gives 22.5 + 0.5 = 23.0, so 23.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity also carries the user's font-size setting, so sp sizes follow it.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int sp2px(float spValue) {
        return (int) (spValue * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
