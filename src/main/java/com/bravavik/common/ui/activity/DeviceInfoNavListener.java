/*
 * Forwards check changes from a NavView to DeviceInfoActivity, passing the position and checked
 * state unchanged to one of two static handlers. The handler is fixed by the mode given at
 * construction, so each bar needs its own listener instance.
 */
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
        // 0 is the "more" bar; 1, 2, 3 and any other value are the top bar, whichever device
        // layout set it up.
        switch(this.mode) {
            // Only mode 0 reaches onMoreNavChecked. Cases 1 to 3 make the same call as default, so
            // removing them would not change which handler runs.
            case 0: {
                DeviceInfoActivity.onMoreNavChecked(this.activity, position, checked);
                return;
            }
            case 1: {
                DeviceInfoActivity.onTopNavChecked(this.activity, position, checked);
                return;
            }
            case 2: {
                DeviceInfoActivity.onTopNavChecked(this.activity, position, checked);
                return;
            }
            case 3: {
                DeviceInfoActivity.onTopNavChecked(this.activity, position, checked);
                return;
            }
            default: {
                DeviceInfoActivity.onTopNavChecked(this.activity, position, checked);
                return;
            }
        }
    }

}
