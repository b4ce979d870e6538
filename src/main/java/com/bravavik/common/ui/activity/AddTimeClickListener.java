package com.bravavik.common.ui.activity;

import android.view.View;

/**
 * Kind 0 sends the click to the week-day box handler. Every other value goes to the repeat handler,
 * so a third button needs a new case.
 */
public final class AddTimeClickListener implements View.OnClickListener {
    public final int kind;
    public final AddTimeActivity activity;

    public AddTimeClickListener(AddTimeActivity addTimeActivity, int i) {
        this.kind = i;
        this.activity = addTimeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AddTimeActivity.onWeekCheckBoxClick(this.activity, view);
                return;
            default:
                AddTimeActivity.onRepeatClick(this.activity, view);
                return;
        }
    }
}
