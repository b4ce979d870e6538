/*
 * Binds the three views of the temperature stepper: the down arrow, the temperature text and the
 * up arrow. It is built either on its own through inflate, or by bind on an included view, as
 * AirConditionerBinding does. In both cases the children are searched for in that order.
 */
package binding;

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
 * Binding of the temperature stepper (air_temperature) that air_conditioner includes.
 */
public final class AirTemperatureBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivTempDown;
    public final TextView tvTemperature;
    public final ImageView ivTempUp;

    private AirTemperatureBinding(LinearLayout rootView, ImageView ivTempDown, TextView tvTemperature, ImageView ivTempUp) {
        this.rootView = rootView;
        this.ivTempDown = ivTempDown;
        this.tvTemperature = tvTemperature;
        this.ivTempUp = ivTempUp;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AirTemperatureBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AirTemperatureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater size the root for that container, even though attaching
        // is left to the check below.
        View root = inflater.inflate(R.layout.air_temperature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks every field's view up under rootView; the first one missing ends in a NullPointerException naming its id.
     */
    public static AirTemperatureBinding bind(View rootView) {
        int id;
        // Each lookup sets id before its null test, so a break leaves the failing id for the
        // message after the block. For example, if tv_temperature is absent, ivTempDown was
        // already found and the exception names tv_temperature.
        missingId: {
            id = R.id.iv_temp_down;
            ImageView ivTempDown = ViewBindings.findChildViewById(rootView, id);
            if (ivTempDown == null) {
                break missingId;
            }

            id = R.id.tv_temperature;
            TextView tvTemperature = ViewBindings.findChildViewById(rootView, id);
            if (tvTemperature == null) {
                break missingId;
            }

            id = R.id.iv_temp_up;
            ImageView ivTempUp = ViewBindings.findChildViewById(rootView, id);
            if (ivTempUp == null) {
                break missingId;
            }

            // rootView must be the stepper's LinearLayout itself, since the cast result is what
            // getRoot later returns.
            return new AirTemperatureBinding((LinearLayout) rootView, ivTempDown, tvTemperature, ivTempUp);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
