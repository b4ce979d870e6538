/*
 * Tells a multi-type recycler adapter which layout each device list row uses: the header layout
 * for type 1 and the content layout otherwise.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.adapter.recyclerview.MultiItemTypeSupport;
import com.prideria.yuankeshi.R;

import java.util.Map;

class DeviceListItemTypeSupport implements MultiItemTypeSupport{

    DeviceListItemTypeSupport(DeviceListActivity activity){

    }
    @Override
    public int getItemViewType(int pos, Object item) {
        // Items are read as string maps; a "device_type" of exactly "1" gives type 1, while a
        // missing key, a null value or any other string keeps type 2.
        int layoutType = 2;
        if ("1".equals(((Map<String, String>) item).get("device_type"))) {
            layoutType = 1;
        }
        return layoutType;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getLayoutId(int itemType) {
        if (1 == itemType) {
            return R.layout.device_list_header_view;
        }
        return R.layout.device_list_content_view;
    }
}
