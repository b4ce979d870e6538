package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of the power switch included in the voice panel (in_switch_power): a row holding a
 * separate off key (ib_off) and on key (ib_on). VoicePanelBinding.bind looks the views up and
 * hands them in.
 */
public final class CountdownRunnable implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageButton digitalButton;
    public final ImageButton voiceLayout;
    public final LinearLayout selectedLayout;

    public CountdownRunnable(LinearLayout rootView, ImageButton offButton, ImageButton onButton, LinearLayout selectedLayout) {
        this.rootView = rootView;
        this.digitalButton = offButton;
        this.voiceLayout = onButton;
        this.selectedLayout = selectedLayout;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
