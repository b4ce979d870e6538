/*
 * Base fragment for the app's screens. It adds a shared loading dialog and toast helpers, reports
 * when its pager page becomes visible while resumed, and subscribes itself to network-state
 * changes for the span between onResume and onStop. As a NetWorkCallback it receives results
 * through onResult2 and onFinish2; both do nothing here, so subclasses override only what they
 * need.
 */
package alarm.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbenia.projectframe.base.ProjectFragment;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.bean.NetworkType;
import com.bravavik.common.broadcast.NetStateChangeReceiver;

import androidx.viewbinding.ViewBinding;
import app.util.DialogManager;
import network.NetWorkCallback;

public abstract class BaseAppFragment extends ProjectFragment implements NetWorkCallback {
    @Override
    protected ViewBinding setContentByViewBinding() {
        // Returns no binding; the subclasses in this document supply their layout through
        // setLayoutById instead.
        return null;
    }

    public void stopLoading() {
        DialogManager.getInstance().dismissDialog();
    }

    public void startLoading() {
        DialogManager.getInstance().showLoadingDialog(getActivity());
    }

    /**
     * toast
     */
    public void showToast(String msg) {
        ToastUtils.getInstance().showOneToast(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both checks are needed: a visibility hint that arrives before the fragment is resumed
        // does not call layoutVisible.
        if (isVisibleToUser && isResumed()) {
            layoutVisible();
        }
    }

    /**
     * The fragment's page became the one shown (in a pager) while resumed.
     */
    protected void layoutVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called with this fragment on every resume and matched by NetStateChangeReceiver.unregisterObserver with
        // the same fragment in onStop.
        NetStateChangeReceiver.registerObserver(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        NetStateChangeReceiver.unregisterObserver(this);
    }

    @Override
    public void onResult2(NetworkType result) {

    }

    @Override
    public void onFinish2() {
    }
}
