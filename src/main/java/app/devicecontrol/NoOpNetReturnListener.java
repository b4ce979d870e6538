package app.devicecontrol;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

/** Network-return listener that ignores the result. */
public final class NoOpNetReturnListener implements AsyncTaskUtils.OnNetReturnListener {
    /**
     * Shared instance used for music list requests. It never passes the entity to dispatchResult.
     */
    public static final NoOpNetReturnListener instance = new NoOpNetReturnListener();

    private NoOpNetReturnListener() {
    }

    @Override
    public void onDateReturn(NetEntity netEntity) {
        int defaultValue = MusicListController.DEFAULT_VALUE;
    }
}
