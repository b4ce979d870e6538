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
        // The clicked view is passed on so one handler can serve several views. Any mode other
        // than 0 counts as a day click.
        switch (mode) {
            case 0:
                AddVoiceMessageActivity.onRepeatToggled(activity, v);
                break;
            default:
                AddVoiceMessageActivity.onDayChecked(activity, v);
                break;
        }
    }
    
}
