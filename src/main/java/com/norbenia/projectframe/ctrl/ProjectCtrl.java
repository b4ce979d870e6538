package com.norbenia.projectframe.ctrl;

import android.app.Activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

/**
 * Base of the app's API clients: hands a built NetEntity to AsyncTaskUtils.
 */
public class ProjectCtrl {

    /**
     * Sends the request for a screen: a listener that is an Activity already finishing when the
     * reply comes is not called.
     */
    public void getData(NetEntity entity, AsyncTaskUtils.OnNetReturnListener... listeners) {
        AsyncTaskUtils.execute(entity, entity1 -> {
            if (listeners == null)
                return;
            for (AsyncTaskUtils.OnNetReturnListener listener : listeners) {
                if (listener == null || (listener instanceof Activity && ((Activity) listener).isFinishing()))
                    continue;
                listener.onDateReturn(entity1);
            }
        });
    }

    /**
     * Sends the request for callers without a screen (services): every listener is called.
     */
    public void getDataNoActivity(NetEntity entity, AsyncTaskUtils.OnNetReturnListener... listeners) {
        AsyncTaskUtils.execute(entity, listeners);
    }
}
