/*
 * One click listener shared by two adapters. It keeps three object slots, three strings and a
 * mode, and on click it casts the slots back and hands them with the view to a static handler. The
 * subtask constructor fills the slots with the adapter, the dialog builder and the seek bar and
 * sets mode 0, which calls AddSubtaskAdapter.onSeekDone. The timer constructor puts the parent
 * string and view holder in the second and third slots and sets mode 2, which falls to the default
 * branch and calls TimerTaskAdapter.onSwitchToggled.
 */
package app.ui.adapter;

import android.view.View;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.warkiz.widget.IndicatorSeekBar;

import dialog.ViewHolderDialogBuilder;

public final class CompositeClickListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final String value1;
    public final String value2;
    public final String value3;
    public final int mode;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The casts in each branch must match what the matching constructor stored, or onClick
        // throws ClassCastException.
        switch (this.mode) {
            case 0:
                AddSubtaskAdapter.onSeekDone((AddSubtaskAdapter) this.first,
                        (ViewHolderDialogBuilder) this.second,
                        (IndicatorSeekBar) this.third,
                        this.value1, this.value2, this.value3, view);
                return;
            default:
                TimerTaskAdapter.onSwitchToggled((TimerTaskAdapter) this.first,
                        this.value1, this.value2, this.value3,
                        (String) this.second, (ViewHolder) this.third, view);
                return;
        }
    }

    public CompositeClickListener(AddSubtaskAdapter subtaskAdapter,
                                  ViewHolderDialogBuilder viewHolderDialogBuilder,
                                  IndicatorSeekBar seekBar, String param1, String param2,
                                  String param3) {
        this.mode = 0;
        this.first = subtaskAdapter;
        this.second = viewHolderDialogBuilder;
        this.third = seekBar;
        this.value1 = param1;
        this.value2 = param2;
        this.value3 = param3;
    }

    public CompositeClickListener(TimerTaskAdapter timerTaskAdapter,
                                  String deviceId, String itemName, String itemType,
                                  String parent, ViewHolder viewHolder) {
        this.mode = 2;
        this.first = timerTaskAdapter;
        this.value1 = deviceId;
        this.value2 = itemName;
        this.value3 = itemType;
        this.second = parent;
        this.third = viewHolder;
    }
}
