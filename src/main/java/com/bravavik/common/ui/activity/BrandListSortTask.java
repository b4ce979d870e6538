/*
 * Builds a list of brands split into letter sections, in two stages that share this Runnable. Kind
 * 0 clears every item's sort key, sorts the given list in place with BrandNameComparator, and
 * copies it into a new list with a header item (BrandItem with 0 and the upper-cased letter) in
 * front of each run of items whose sort keys start with the same character. It then posts a kind 1
 * task carrying that new list to the UI thread. Any kind other than 0 hands its list to
 * BrandListActivity.showBrands.
 */
package com.bravavik.common.ui.activity;

import app.device3.BrandItem;

import java.util.ArrayList;
import java.util.Collections;

public final class BrandListSortTask implements Runnable {
    public final int kind;
    public final BrandListActivity activity;
    public final ArrayList brandList;

    public BrandListSortTask(BrandListActivity brandListActivity, ArrayList arrayList, int i) {
        this.kind = i;
        this.activity = brandListActivity;
        this.brandList = arrayList;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                BrandListActivity activity = this.activity;
                ArrayList brandList = this.brandList;
                // An empty input leaves this list empty, and the empty list is still posted for
                // display.
                ArrayList list = new ArrayList<>();
                for (int i = 0; i < brandList.size(); i++) {
                    BrandItem item = (BrandItem) brandList.get(i);
                    // Keys are cleared before the sort, and getSortKey below must then return a
                    // non-empty string for every item, or charAt(0) throws.
                    item.setSortKey(null);
                }
                Collections.sort(brandList, BrandNameComparator.INSTANCE);
                // Put an upper-case letter header in front of each new initial
                for (int i = 0; i < brandList.size(); i++) {
                    // Sorted keys "acer", "apple", "bosch" become header "A", acer, apple, header
                    // "B", bosch.
                    char charAt = ((BrandItem) brandList.get(i)).getSortKey().charAt(0);
                    if (i == 0) {
                        list.add(new BrandItem(0, String.valueOf(charAt).toUpperCase()));
                        list.add((BrandItem) brandList.get(i));
                    } else if (i < brandList.size()) {
                        // The raw characters are compared case-sensitively, so initials 'a' and
                        // 'A' each open a section, and both headers read "A".
                        if (((BrandItem) brandList.get(i - 1)).getSortKey().charAt(0) != charAt) {
                            list.add(new BrandItem(0, String.valueOf(charAt).toUpperCase()));
                        }
                        list.add((BrandItem) brandList.get(i));
                    }
                }
                // The sectioned copy goes to the UI thread as a kind 1 task, while the original
                // list stays sorted.
                activity.runOnUiThread(new BrandListSortTask(activity, list, 1));
                return;
            }
            default:
                BrandListActivity.showBrands(this.activity, this.brandList);
                return;
        }
    }
}
