package app.ui.adapter;

import android.view.View;

import com.bravavik.common.adapter.NewMissionAdapter;
import com.youth.banner.adapter.BannerAdapter;

/**
 * One click listener shared by three adapter kinds. type picks the static handler: 0 is the sub
 * item, 1 the selectable group, and any other value the banner.
 */
public final class SelectionClickDispatcher implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final int position;

    public SelectionClickDispatcher(NewMissionAdapter.SubItemAdapter adapter, int position) {
        this.type = 0;
        this.target = adapter;
        this.position = position;
    }

    public SelectionClickDispatcher(BannerAdapter adapter, int position) {
        this.type = 2;
        this.target = adapter;
        this.position = position;
    }

    public SelectionClickDispatcher(SelectableGroupAdapter adapter, int position) {
        this.type = 1;
        this.target = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0 -> NewMissionAdapter.SubItemAdapter.onSubItemClick((NewMissionAdapter.SubItemAdapter) target, position, v);
            case 1 -> SelectableGroupAdapter.selectItem((SelectableGroupAdapter) target, position, v);
            // The banner's own item-click lambda, merged here by the build. The served banner library keeps that
            // lambda private and runs it itself (OnBannerListener), so nothing is left to do here.
            default -> { }
        }
    }
}
