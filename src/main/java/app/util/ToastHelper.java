/*
 * Shows custom toasts with an image and text, inflated through the app-wide BaseContext.instance.
 * While the toast view is attached it dims the given activity's window to half opacity, and it
 * restores full opacity when the view detaches. showImageToast uses the horizontal layout with
 * caller-chosen gravity and duration; showVerticalToast uses the vertical layout, centered and
 * short.
 */
package app.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravavik.common.app.BaseContext;
import com.prideria.yuankeshi.R;

public class ToastHelper {
    /**
     * Alpha applies to the whole activity window: 0.5 is half transparent and 1.0 fully opaque.
     */
    static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public static void showImageToast(Activity activity, int image, String text, int gravity, int duration) {
        Toast toast = new Toast(BaseContext.instance);
        View toastView = LayoutInflater.from(BaseContext.instance).inflate(R.layout.toast_image_msg_horizontal, null);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The minimum width is the screen width less dp2px of 24, and the minimum height is dp2px
        // of 120.
        toastView.setMinimumWidth(width - DensityUtils.dp2px(activity, 24.0F));
        toastView.setMinimumHeight(DensityUtils.dp2px(activity, 120.0F));

        // An image of 0 keeps whatever the layout already shows.
        if (image != 0) {
            ((ImageView) toastView.findViewById(R.id.iv_image)).setImageResource(image);
        }
        ((TextView) toastView.findViewById(R.id.tv_text)).setText(text);

        // Any duration above 1 becomes LENGTH_LONG, while 0 and 1 pass through as Toast's short
        // and long values.
        if (duration > 1) {
            toast.setDuration(Toast.LENGTH_LONG);
        } else {
            toast.setDuration(duration);
        }
        // A gravity of 0 means bottom.
        if (gravity == 0) {
            toast.setGravity(Gravity.BOTTOM, 0, 0);
        } else {
            toast.setGravity(gravity, 0, 0);
        }
        toast.setView(toastView);
        // The dimming follows the view's attachment, so it lasts while the toast view is on
        // screen.
        toastView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                setWindowAlpha(activity, 0.5f);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                setWindowAlpha(activity, 1.0f);
            }
        });
        toast.show();
    }

    public static void showVerticalToast(Activity activity, int image, String text) {
        Toast toast = new Toast(BaseContext.instance);
        View toastView = LayoutInflater.from(BaseContext.instance).inflate(R.layout.toast_image_msg_vertical, null);
        ImageView imageView = toastView.findViewById(R.id.iv_image);
        // The image is always set here, so callers pass a real drawable id.
        imageView.setImageResource(image);
        TextView tvMsg = toastView.findViewById(R.id.tv_text);
        tvMsg.setText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastView);
        toastView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                setWindowAlpha(activity, 0.5f);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                setWindowAlpha(activity, 1.0f);
            }
        });
        toast.show();
    }
}
