/*
 * Network-return listener for a toggled notification switch. It keeps the row holder, the checked
 * state the user chose and a kind. For each return it hands the NetEntity to
 * DeviceApi.dispatchResult with a new SwitchRevertCallback built from those values.
 */
package app.ui.adapter;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

public final class SwitchNetReturnListener implements AsyncTaskUtils.OnNetReturnListener {
    public final int kind;
    public final boolean checked;
    public final ViewHolder holder;

    public SwitchNetReturnListener(ViewHolder holder, boolean checked, int kind) {
        this.kind = kind;
        this.checked = checked;
        this.holder = holder;
    }

    @Override
    public void onDateReturn(NetEntity netEntity) {
        DeviceApi.getInstance().dispatchResult(netEntity, new SwitchRevertCallback(holder, checked, kind));
    }
}
