package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prideria.yuankeshi.R;

/**
 * Binding of the message screens. The message centre (activity_msg_center) looks its views up itself and hands them
 * in; the message settings screen inflates activity_msg, where the fields are its three entries: the device message
 * switch (dotTips), the do-not-disturb switch (msgLay) and the do-not-disturb time range (msgDevice). The fields are
 * plain views because the two screens hold different classes under them.
 */
public final class ActivityMsgBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final View commonNavBar;
    public final View dotTips;
    public final View msgDevice;
    public final View msgLay;

    public ActivityMsgBinding(LinearLayout rootView, View commonNavBar, View dotTips, View msgDevice, View msgLay) {
        this.rootView = rootView;
        this.commonNavBar = commonNavBar;
        this.dotTips = dotTips;
        this.msgDevice = msgDevice;
        this.msgLay = msgLay;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMsgBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMsgBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_msg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks every field's view up under rootView; the first one missing ends in a NullPointerException naming its id.
     */
    public static ActivityMsgBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.CommonNavBar;
            View commonNavBar = ViewBindings.findChildViewById(rootView, id);
            if (commonNavBar == null) {
                break missingId;
            }

            id = R.id.msg_device;
            View dotTips = ViewBindings.findChildViewById(rootView, id);
            if (dotTips == null) {
                break missingId;
            }

            id = R.id.msg_bother_time;
            View msgDevice = ViewBindings.findChildViewById(rootView, id);
            if (msgDevice == null) {
                break missingId;
            }

            id = R.id.no_msg_title;
            View msgLay = ViewBindings.findChildViewById(rootView, id);
            if (msgLay == null) {
                break missingId;
            }

            return new ActivityMsgBinding((LinearLayout) rootView, commonNavBar, dotTips, msgDevice, msgLay);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
