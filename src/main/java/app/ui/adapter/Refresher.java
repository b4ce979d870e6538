package app.ui.adapter;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.ToastUtils;

import app.net.DeviceApi;
import app.util.DialogManager;

/**
 * The answer to a doorbell recipient's switch (DoorbellNotifyAdapter): closes the loading dialog the
 * switch opened and reports a failure. It keeps no state, so one instance serves every row.
 */
public final class Refresher implements AsyncTaskUtils.OnNetReturnListener {
    public static final Refresher INSTANCE = new Refresher();

    private Refresher() {
    }

    @Override
    public void onDateReturn(NetEntity entity) {
        DialogManager.getInstance().dismissDialog();
        DeviceApi.getInstance().dispatchResult(entity, type -> {
            if (type != Cfg.OperationResultType.SUCCESS) {
                ToastUtils.getInstance().showOneToast(type.getMessage());
            }
        });
    }
}
