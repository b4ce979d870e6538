/*
 * Supplies two comparators chosen by kind. Kind 0 orders LockLogEntry items by getTime in
 * ascending order. Any other kind orders BrandItem items by name through String.compareTo, which
 * is case-sensitive. The two shared instances cover both kinds.
 */
package com.bravavik.common.ui.activity;

import java.util.Comparator;

import app.device3.BrandItem;
import app.device3.LockLogEntry;

public final class SortingComparator implements Comparator {
    public static final SortingComparator SORT_BY_TIME_COMPARATOR = new SortingComparator(0);
    public static final SortingComparator BRAND_NAME_COMPARATOR = new SortingComparator(1);
    public final int kind;

    public SortingComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                LockLogEntry lockLogEntry = (LockLogEntry) obj;
                LockLogEntry lockLogEntry2 = (LockLogEntry) obj2;
                int i = BleLockLogsActivity.DEFAULT_STATE;
                // Equal times return 0, and otherwise the sign comes from a comparison rather than
                // a subtraction, so large time values cannot overflow the result.
                if (lockLogEntry.getTime() == lockLogEntry2.getTime()) {
                    return 0;
                }
                return lockLogEntry.getTime() > lockLogEntry2.getTime() ? 1 : -1;
            default:
                BrandItem brandItem = (BrandItem) obj;
                BrandItem brandItem2 = (BrandItem) obj2;
                int i2 = BrandListActivity.TYPE_DEFAULT;
                return brandItem.getName().compareTo(brandItem2.getName());
        }
    }
}
