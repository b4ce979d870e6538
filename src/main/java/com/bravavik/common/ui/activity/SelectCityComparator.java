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
        // Orders by pinyin. A null pinyin or a non-CityItem element throws.
        return a.getPinyin().compareTo(b.getPinyin());
    }
}
