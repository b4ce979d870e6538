/*
 * Sorts comma-separated strings through one shared INSTANCE by the integer before the first comma,
 * so "12,a" follows "3,b" although it sorts first as text. A missing or non-numeric first field
 * makes parseInt throw NumberFormatException.
 */
package com.bravavik.common.ui.activity;

import java.util.Comparator;

public final class IdStringComparator implements Comparator {
    public static final IdStringComparator INSTANCE = new IdStringComparator();

    private IdStringComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        String first = (String) obj;
        String second = (String) obj2;
        int i = BleLockMemberActivity.DEFAULT_STATE;
        String[] firstFields = first.split(",");
        String[] secondFields = second.split(",");
        return Integer.compare(Integer.parseInt(firstFields[0]), Integer.parseInt(secondFields[0]));
    }
}
