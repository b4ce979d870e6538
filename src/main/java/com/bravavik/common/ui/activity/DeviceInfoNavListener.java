package com.bravavik.common.ui.activity;

import com.bravavik.common.widget.NavView;

public final class DeviceInfoNavListener implements NavView.OnCheckedChangeListener {
    // Selects which activity handler runs.
    public final int mode;
    public final DeviceInfoActivity activity;

    public DeviceInfoNavListener(DeviceInfoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(int position, boolean checked) {
        // Only 0 reaches the bottom-nav handler. 1, 2, 3 and any other value all go to
        // onMoreNavChecked, so they behave the same.
        switch(this.mode) {
            case 0: {
                DeviceInfoActivity.onBottomNavChecked(this.activity, position, checked);
                return;
            }
            case 1: {
                DeviceInfoActivity.onMoreNavChecked(this.activity, position, checked);
                return;
            }
            case 2: {
                DeviceInfoActivity.onMoreNavChecked(this.activity, position, checked);
                return;
            }
            case 3: {
                DeviceInfoActivity.onMoreNavChecked(this.activity, position, checked);
                return;
            }
            default: {
                DeviceInfoActivity.onMoreNavChecked(this.activity, position, checked);
                return;
            }
        }
    }

}
