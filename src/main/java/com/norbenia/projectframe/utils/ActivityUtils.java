package com.norbenia.projectframe.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

/**
 * The stack of open screens (ProjectActivity adds itself on create and leaves on destroy).
 */
public class ActivityUtils {
    private static volatile ActivityUtils instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityUtils() {
    }

    public static ActivityUtils getInstanse() {
        if (instance == null) {
            synchronized (ActivityUtils.class) {
                if (instance == null)
                    instance = new ActivityUtils();
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * The screen on top, or null when none is open.
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * Class names of the open screens, bottom first.
     */
    public List<String> getActivityStackNames() {
        List<String> names = new ArrayList<>();
        for (Activity activity : activityStack)
            names.add(activity.getClass().getName());
        return names;
    }

    /**
     * Finishes every open screen of class cls.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack))
            activity.finish();
        activityStack.clear();
    }

    /**
     * Finishes every open screen except those of the classes given.
     */
    public void finishAllOtherActivity(Class<?>... keep) {
        List<Class<?>> kept = Arrays.asList(keep);
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!kept.contains(activity.getClass())) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * Closes every screen and ends the process.
     */
    public void AppExit() {
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
