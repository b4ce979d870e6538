package com.bravavik.common.ui.activity;

import java.util.Comparator;

import app.device3.BrandItem;

/**
 * Orders brands by sort key, A to Z, with the "#" group (names not starting with a Latin letter)
 * last.
 */
final class BrandNameComparator implements Comparator<BrandItem> {
    static final BrandNameComparator INSTANCE = new BrandNameComparator();

    @Override
    public int compare(BrandItem a, BrandItem b) {
        boolean aOther = a.getSortKey().startsWith("#");
        boolean bOther = b.getSortKey().startsWith("#");
        if (aOther != bOther) {
            return aOther ? 1 : -1;
        }
        return a.getSortKey().compareTo(b.getSortKey());
    }
}
