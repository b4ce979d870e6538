/*
 * One click handler class serves three controls. Each instance fixes its mode when it is
 * constructed, and on every click it calls the matching AirConditionerActivity method with the
 * activity and the clicked view.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

/**
 * Click handler for the air conditioner controls; {@code mode} selects the action.
 */
public final class AirConditionerClickListener implements View.OnClickListener {
    public final int mode;
    public final AirConditionerActivity activity;

    public AirConditionerClickListener(final AirConditionerActivity airConditionerActivity, final int mode) {
        this.mode = mode;
        this.activity = airConditionerActivity;
    }

    @Override
    public void onClick(final View view) {
        switch (mode){
            case 0: {
                activity.togglePower(activity, view);
                break;
            }
            case 1: {
                activity.decreaseTemperature(activity, view);
               break;
            }
            // Any mode other than 0 or 1 raises the temperature, so an unlisted value such as 5
            // still acts as the increase button.
            default:
            {
                activity.increaseTemperature(activity, view);
                break;
            }
        }
    }
}
