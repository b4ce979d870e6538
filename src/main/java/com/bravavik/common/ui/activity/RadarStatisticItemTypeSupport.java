/*
 * Gives the radar statistics list a single view type. Every row, whatever its index or data, maps
 * to type 1 and inflates the same layout, and the screen passed to the constructor is not kept.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.adapter.recyclerview.MultiItemTypeSupport;
import com.prideria.yuankeshi.R;

import java.util.Map;

class RadarStatisticItemTypeSupport implements MultiItemTypeSupport<Map> {
    RadarStatisticItemTypeSupport(RadarSensorStatisticActivity a) {}

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int row, Map bean) {
        return 1;
    }

    @Override
    public int getLayoutId(int itemType) {
        return R.layout.rv_multiplex_msg_item;
    }
}
