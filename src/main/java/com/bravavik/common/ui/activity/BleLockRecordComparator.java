/*
 * Orders LockLogEntry objects by ascending getTime(), so lock records sort oldest first. The
 * single shared INSTANCE is used because the constructor is private.
 */
package com.bravavik.common.ui.activity;

import app.device3.LockLogEntry;

import java.util.Comparator;

public final class BleLockRecordComparator implements Comparator {
    public static final BleLockRecordComparator INSTANCE = new BleLockRecordComparator();

    private BleLockRecordComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        LockLogEntry lockLogEntry = (LockLogEntry) obj;
        LockLogEntry lockLogEntry2 = (LockLogEntry) obj2;
        int i = BleLockRecordActivity.TYPE_DEFAULT;
        // Long.compare avoids the overflow that subtracting two long times and casting to int
        // could cause.
        return Long.compare(lockLogEntry.getTime(), lockLogEntry2.getTime());
    }
}
