package com.prideria.yuankeshi.adddevice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

/** What the add-device tests share besides TestCloud: the app's clock and the screen opened next. */
final class AddDeviceTestSupport {
    private AddDeviceTestSupport() {
    }

    /** Lets the app's clock run (timers, delayed posts) by this much. */
    static void advance(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** The screen the activity opened next (consumed), or null. */
    static Intent nextScreen(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static String className(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
