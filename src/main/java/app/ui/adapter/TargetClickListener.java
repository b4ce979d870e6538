package app.ui.adapter;

import android.view.View;

import com.bravavik.common.adapter.RoomsAdapter;
import com.norbenia.projectframe.adapter.ViewHolder;

import app.devicecontrol.MusicListController;

/**
 * 点击监听，按kind分派到对应的处理 (the app's click lambdas, merged into one class under this name)
 */
public final class TargetClickListener implements View.OnClickListener {
    /**
     * kind records which constructor ran, and onClick casts target to the matching type.
     */
    public final int kind;
    public final Object target;

    public TargetClickListener(ViewHolder target) {
        this.kind = 0;
        this.target = target;
    }

    public TargetClickListener(MusicListController target) {
        this.kind = 1;
        this.target = target;
    }

    public TargetClickListener(RoomsAdapter target) {
        this.kind = 2;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0:
                HealthStatisticsAdapter.handleClick((ViewHolder) this.target, v);
                return;
            case 1:
                MusicListController.onCloseClick((MusicListController) this.target, v);
                return;
            default:
                // The add-room row: RoomsAdapter has no handler for it, so the click does nothing.
                return;
        }
    }
}
