package listener;

import app.device.RefreshLayout;
import app.listener.MultiListener;

/**
 * Multi listener for a SmartRefreshLayout whose users override only what they need: a pull-down
 * refresh (onDone) calls onRefresh, which does nothing here; a load-more (onResult) is ignored.
 */
public class SmartRefreshListener implements MultiListener {

    protected final int type;

    public SmartRefreshListener(int type) {
        this.type = type;
    }

    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void onDone(RefreshLayout layout) {
        onRefresh(layout);
    }

    @Override
    public void onResult(RefreshLayout layout) {
    }
}
