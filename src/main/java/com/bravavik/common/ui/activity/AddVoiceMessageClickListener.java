package com.bravavik.common.ui.activity;

import android.view.View;

public final class AddVoiceMessageClickListener implements View.OnClickListener {
    
    public final int mode;
    public final AddVoiceMessageActivity activity;
    
    public AddVoiceMessageClickListener(AddVoiceMessageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // The clicked view is passed on so one handler can serve several views. Mode 0 is a day
        // box, any other mode the repeat switch.
        switch (mode) {
            case 0:
                AddVoiceMessageActivity.onWeekDaySelected(activity, v);
                break;
            default:
                AddVoiceMessageActivity.onRepeatToggle(activity, v);
                break;
        }
    }
    
}
