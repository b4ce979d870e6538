/*
 * View binding for the Wi-Fi QR code screen layout. inflate builds the view tree from the layout,
 * optionally adds it to a parent, then hands the root to bind. bind looks up the three child views
 * by id and wraps them, with the root, in an immutable holder. The root view must be a
 * LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prideria.yuankeshi.R;

/**
 * Binding of the Wi-Fi QR code screen (activity_device_wifi_qr_code).
 */
public final class ActivityDeviceWifiQrCodeBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView qrIv;
    public final ImageView qrFailIv;
    public final TextView qrFailTv;

    /**
     * Private, so instances come only from bind, after every view has been found.
     */
    private ActivityDeviceWifiQrCodeBinding(LinearLayout rootView, ImageView qrIv, ImageView qrFailIv, TextView qrFailTv) {
        this.rootView = rootView;
        this.qrIv = qrIv;
        this.qrFailIv = qrFailIv;
        this.qrFailTv = qrFailTv;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Builds a detached tree with no parent, for example to pass straight to setContentView.
     */
    public static ActivityDeviceWifiQrCodeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityDeviceWifiQrCodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout always inflates with attach set to false and is added by hand afterwards, so
        // passing attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_device_wifi_qr_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks every field's view up under rootView; the first one missing ends in a NullPointerException naming its id.
     */
    public static ActivityDeviceWifiQrCodeBinding bind(View rootView) {
        // Holds the id tried most recently, so the code after the block can name the view that was
        // not found.
        int id;
        // Each break jumps past the return to the throw below. The return is reached only when all
        // three lookups succeed.
        missingId: {
            id = R.id.qr_iv;
            ImageView qrIv = ViewBindings.findChildViewById(rootView, id);
            if (qrIv == null) {
                break missingId;
            }

            id = R.id.qr_fail_iv;
            ImageView qrFailIv = ViewBindings.findChildViewById(rootView, id);
            if (qrFailIv == null) {
                break missingId;
            }

            id = R.id.qr_fail_tv;
            TextView qrFailTv = ViewBindings.findChildViewById(rootView, id);
            if (qrFailTv == null) {
                break missingId;
            }

            // The cast throws a ClassCastException if the root of the layout is not a
            // LinearLayout.
            return new ActivityDeviceWifiQrCodeBinding((LinearLayout) rootView, qrIv, qrFailIv, qrFailTv);
        }
        // getResourceName returns the full "package:type/name" form of the missing id for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
