package com.bravavik.common.ui.activity;

import app.device3.CityItem;

import java.util.Comparator;

/**
 * 比较
 */
class SelectCityComparator implements Comparator {
    SelectCityComparator(SelectCityActivity activity) {

    }

    @Override
    public int compare(Object lhs, Object rhs) {
        CityItem a = (CityItem) lhs;
        CityItem b = (CityItem) rhs;
        // Orders by sort key. A null sort key or a non-CityItem element throws.
        return a.getSortKey().compareTo(b.getSortKey());
    }
}
