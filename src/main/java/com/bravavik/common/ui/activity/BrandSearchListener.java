/*
 * Drives brand search from the SearchView. Submitting stores the query as the activity's
 * searchKeyword and reloads brands. Clearing the box resets the keyword to an empty string and
 * reloads.
 */
package com.bravavik.common.ui.activity;

import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;

import com.norbenia.projectframe.utils.LogAppUtils;

class BrandSearchListener implements SearchView.OnQueryTextListener {

    final BrandListActivity activity;

    BrandSearchListener(BrandListActivity brandListActivity) {
        this.activity = brandListActivity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // 输入完成点击搜索
        activity.searchKeyword = query;
        LogAppUtils.logD(activity.TAG, new StringBuilder("search key = ").append(activity.searchKeyword).toString());
        activity.loadBrands();
        // Returning false leaves the SearchView's default submit handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        LogAppUtils.logD(activity.TAG, "newText = " + newText);
        // Only an empty box triggers a reload. Other typing is only logged, so results change on
        // submit or on clear, not on each keystroke.
        if (TextUtils.isEmpty(newText)) {
            activity.searchKeyword = "";
            activity.loadBrands();
        }
        return false;
    }
}
