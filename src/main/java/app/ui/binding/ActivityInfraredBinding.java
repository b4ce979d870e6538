package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.bravavik.common.widget.CommonNavBar;

/**
 * Binding of the two infrared remote screens: the nav bar and the included remote panel. The
 * audio/video screen (activity_infrared_devices) includes a voice panel, the appliance screen
 * (activity_infrared_ele) an air panel; the other panel field stays null. The screens look the
 * views up themselves and hand them in.
 */
public final class ActivityInfraredBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final CommonNavBar commonNavBar;
    public final VoicePanelBinding panel;
    public final AirPanelBinding airPanel;

    public ActivityInfraredBinding(LinearLayout rootView, CommonNavBar commonNavBar, VoicePanelBinding panel) {
        this.rootView = rootView;
        this.commonNavBar = commonNavBar;
        this.panel = panel;
        this.airPanel = null;
    }

    public ActivityInfraredBinding(LinearLayout rootView, CommonNavBar commonNavBar, AirPanelBinding airPanel) {
        this.rootView = rootView;
        this.commonNavBar = commonNavBar;
        this.panel = null;
        this.airPanel = airPanel;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
