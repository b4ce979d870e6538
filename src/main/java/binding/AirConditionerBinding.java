/*
 * Inflates the air conditioner layout and collects its views into final fields, with the included
 * temperature stepper wrapped in its own AirTemperatureBinding. Both inflate overloads end in
 * bind, which checks the views one by one in field order. Only then does it build the instance
 * through the private constructor, so a binding never holds a null field.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.NavView;
import com.prideria.yuankeshi.R;
import com.warkiz.widget.IndicatorSeekBar;

/**
 * Binding of the air conditioner screen (air_conditioner).
 */
public final class AirConditionerBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final CommonNavBar navBar;
    public final LinearLayout contentLayout;
    public final TextView tvRoomTemperature;
    /**
     * Typed as the nested binding, not as a view: its root and three children come from
     * AirTemperatureBinding.bind on the temp_layout view.
     */
    public final AirTemperatureBinding tempLayout;
    public final NavView modeGroup;
    public final IndicatorSeekBar windSpeedSeekBar;
    public final TextView tvPower;

    private AirConditionerBinding(LinearLayout rootView, CommonNavBar navBar, LinearLayout contentLayout, TextView tvRoomTemperature, AirTemperatureBinding tempLayout, NavView modeGroup, IndicatorSeekBar windSpeedSeekBar, TextView tvPower) {
        this.rootView = rootView;
        this.navBar = navBar;
        this.contentLayout = contentLayout;
        this.tvRoomTemperature = tvRoomTemperature;
        this.tempLayout = tempLayout;
        this.modeGroup = modeGroup;
        this.windSpeedSeekBar = windSpeedSeekBar;
        this.tvPower = tvPower;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AirConditionerBinding inflate(LayoutInflater inflater) {
        // With no parent, the inflater has nothing to resolve the layout root's layout_ attributes
        // against, so they are dropped. Callers that need them use the three-argument form.
        return inflate(inflater, null, false);
    }

    public static AirConditionerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, while parent still lends it layout params.
        // Attaching is done by hand below, which needs a non-null parent whenever attachToParent
        // is true.
        View root = inflater.inflate(R.layout.air_conditioner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks every field's view up under rootView; the first one missing ends in a NullPointerException naming its id.
     */
    public static AirConditionerBinding bind(View rootView) {
        // id is declared outside the labelled block so that, after a break, it still holds the id
        // looked up last, which is the one that came back null.
        int id;
        missingId: {
            id = R.id.nav_bar;
            CommonNavBar navBar = ViewBindings.findChildViewById(rootView, id);
            if (navBar == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.tv_room_temperature;
            TextView tvRoomTemperature = ViewBindings.findChildViewById(rootView, id);
            if (tvRoomTemperature == null) {
                break missingId;
            }

            id = R.id.temp_layout;
            View tempLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (tempLayoutView == null) {
                break missingId;
            }
            // A missing child inside the included layout fails here with the inner id, for example
            // iv_temp_up, not with temp_layout.
            AirTemperatureBinding tempLayout = AirTemperatureBinding.bind(tempLayoutView);

            id = R.id.mode_group;
            NavView modeGroup = ViewBindings.findChildViewById(rootView, id);
            if (modeGroup == null) {
                break missingId;
            }

            id = R.id.wind_speed_seek_bar;
            IndicatorSeekBar windSpeedSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (windSpeedSeekBar == null) {
                break missingId;
            }

            id = R.id.tv_power;
            TextView tvPower = ViewBindings.findChildViewById(rootView, id);
            if (tvPower == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout; any other root class throws
            // ClassCastException here, not the NullPointerException below.
            return new AirConditionerBinding((LinearLayout) rootView, navBar, contentLayout, tvRoomTemperature, tempLayout, modeGroup, windSpeedSeekBar, tvPower);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
