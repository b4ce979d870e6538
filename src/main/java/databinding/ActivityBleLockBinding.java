package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.prideria.yuankeshi.R;

/**
 * Binding of the Bluetooth lock list screens: the log screen inflates activity_ble_lock, the member screen looks the
 * same three views up in activity_ble_lock_member and hands them in.
 */
public final class ActivityBleLockBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final CommonNavBar commonNavBar;
    public final RecyclerView recycleView;
    public final EmptyLayout tempLayout;

    /**
     * The last argument is not read; the member screen passes 0.
     */
    public ActivityBleLockBinding(LinearLayout rootView, CommonNavBar commonNavBar, RecyclerView recycleView, EmptyLayout tempLayout, int unused) {
        this.rootView = rootView;
        this.commonNavBar = commonNavBar;
        this.recycleView = recycleView;
        this.tempLayout = tempLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityBleLockBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityBleLockBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_ble_lock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks every field's view up under rootView; the first one missing ends in a NullPointerException naming its id.
     */
    public static ActivityBleLockBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.CommonNavBar;
            CommonNavBar commonNavBar = ViewBindings.findChildViewById(rootView, id);
            if (commonNavBar == null) {
                break missingId;
            }

            id = R.id.recycle_view;
            RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
            if (recycleView == null) {
                break missingId;
            }

            id = R.id.temp_lay;
            EmptyLayout tempLayout = ViewBindings.findChildViewById(rootView, id);
            if (tempLayout == null) {
                break missingId;
            }

            return new ActivityBleLockBinding((LinearLayout) rootView, commonNavBar, recycleView, tempLayout, 0);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
