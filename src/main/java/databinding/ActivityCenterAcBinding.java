/*
 * Maps the activity_center_ac layout onto five typed view fields. Both inflate overloads create
 * the view tree and pass it to bind, which finds each required child by id, so the same checks run
 * whether the layout was inflated here or elsewhere. getRoot returns the LinearLayout that bind
 * was given.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.prideria.yuankeshi.R;

/**
 * Binding of the central air-conditioning screen (activity_center_ac).
 */
public final class ActivityCenterAcBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final CommonNavBar navBar;
    public final ImageView ivDevice;
    public final ImageView ivSwitch;
    public final RecyclerView recyclerView;
    public final EmptyLayout emptyLayout;

    private ActivityCenterAcBinding(LinearLayout rootView, CommonNavBar navBar, ImageView ivDevice, ImageView ivSwitch, RecyclerView recyclerView, EmptyLayout emptyLayout) {
        this.rootView = rootView;
        this.navBar = navBar;
        this.ivDevice = ivDevice;
        this.ivSwitch = ivSwitch;
        this.recyclerView = recyclerView;
        this.emptyLayout = emptyLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityCenterAcBinding inflate(LayoutInflater inflater) {
        // With a null parent the root gets no parent layout params and stays detached, so the
        // caller attaches it, for example through setContentView.
        return inflate(inflater, null, false);
    }

    public static ActivityCenterAcBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, so bind always receives the layout's own root;
        // when attachToParent is true the root is added here by hand, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_center_ac, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks every field's view up under rootView; the first one missing ends in a NullPointerException naming its id.
     */
    public static ActivityCenterAcBinding bind(View rootView) {
        int id;
        // A failed lookup breaks out of this block while id still holds the id that was not found,
        // which skips the return and reaches the throw.
        missingId: {
            id = R.id.nav_bar;
            CommonNavBar navBar = ViewBindings.findChildViewById(rootView, id);
            if (navBar == null) {
                break missingId;
            }

            id = R.id.iv_device;
            ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
            if (ivDevice == null) {
                break missingId;
            }

            id = R.id.iv_switch;
            ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
            if (ivSwitch == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.empty_layout;
            EmptyLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            // The cast expects the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException.
            return new ActivityCenterAcBinding((LinearLayout) rootView, navBar, ivDevice, ivSwitch, recyclerView, emptyLayout);
        }
        // getResourceName returns "package:type/entry", so a missing switch icon gives a message
        // ending in "id/iv_switch".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
