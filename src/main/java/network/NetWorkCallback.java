package network;

import com.bravavik.common.bean.NetworkType;

/**
 * Told by NetStateChangeReceiver when the phone's network comes back (with its type) or is lost.
 */
public interface NetWorkCallback {
    void onResult2(NetworkType type);

    void onFinish2();
}
