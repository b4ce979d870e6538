package app.devicecontrol;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import java.util.Objects;

import app.net.DeviceApi;

/** Dispatches a network result to the per-item (index) result handler (selected by kind). */
public final class IndexedNetReturnHandler implements AsyncTaskUtils.OnNetReturnListener {
    public final int kind;
    public final DeviceInfoController owner;
    public final int index;

    public IndexedNetReturnHandler(DeviceInfoController owner, int index, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onDateReturn(NetEntity netEntity) {
        // Kind 0 builds result kind 0, which calls onCameraParamResult. Every other kind builds result
        // kind 1, which calls onVideoQualityResult. The index passes through unchanged, so the
        // result reaches the same item.
        switch (kind) {
            case 0: {
                DeviceInfoController controller = owner;
                int itemIndex = index;
                // A null owner throws NullPointerException before the result is handled.
                Objects.requireNonNull(controller);
                DeviceApi.getInstance().dispatchResult(netEntity, new IndexedResultHandler(controller, itemIndex, 0));
                break;
            }

            default: {
                DeviceInfoController controller = owner;
                int itemIndex = index;
                Objects.requireNonNull(controller);
                DeviceApi.getInstance().dispatchResult(netEntity, new IndexedResultHandler(controller, itemIndex, 1));
                break;
            }
        }
    }
}
