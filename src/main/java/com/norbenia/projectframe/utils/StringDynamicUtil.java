/*
 * Resolves string resources to text through either the activity that ActivityUtils reports as
 * current or a Context from the caller. It returns an empty string when there is no activity or
 * the ID is 0 or -1.
 */
package com.norbenia.projectframe.utils;

import android.app.Activity;
import android.content.Context;

/**
 * 关于String资源的通用方法
 */
public class StringDynamicUtil {
    private static final String TAG = StringDynamicUtil.class.getSimpleName();

    private static StringDynamicUtil dynamicUtil;
    private final ActivityUtils activityUtils;

    private StringDynamicUtil() {
        activityUtils = ActivityUtils.getInstanse();
    }

    /**
     * The outer null check skips the lock once the single instance exists; the inner check stops
     * two racing threads from both creating it.
     */
    public static StringDynamicUtil INSTANCE() {
        if (null == dynamicUtil) {
            synchronized (StringDynamicUtil.class) {
                if (null == dynamicUtil) {
                    dynamicUtil = new StringDynamicUtil();
                }
            }
        }
        return dynamicUtil;
    }


    /**
     * 通过资源ID获取字符串
     *
     * @return 获取的String，注意这个方法只能获取当前activity，如果是在fragment最好用带参数的getResString
     */
    public String getResString(int resID) {
        Activity activity = activityUtils.currentActivity();
        // With no current activity the miss is logged and an empty string is returned instead of
        // throwing.
        if (activity != null) {
            return activity.getString(resID);
        } else {
            // 获取不到activity
            LogAppUtils.debug(TAG, "getResString(int) 获取当前Activity失败");
        }
        return "";
    }

    /**
     * 通过资源ID获取字符串
     *
     * @return 获取的String，当前activity让调用者去维护，这里不维护了
     */
    public String getResString(Context context, int resID) {
        // 0 is never a valid Android resource ID and -1 is treated as unset; both return an empty
        // string without touching context.
        if (resID != -1 && resID != 0)
            return context.getString(resID);
        else
            return "";
    }
}
