/*
 * Maps the multi_screen layout onto eight view fields, b to i, in constructor order. Both inflate
 * overloads create the tree and pass it to bind. bind checks the ids one at a time in a fixed
 * order and builds the binding only after all eight are found. The root it receives must be a
 * FrameLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.DragLayout;
import com.prideria.yuankeshi.R;

/**
 * Binding of the four-camera screen (multi_screen). Its fields keep the one-letter names the screen reads.
 */
public final class MultiScreenBinding implements ViewBinding {
    private final FrameLayout rootView;
    /**
     * Holds the view with id base_layout; c to i hold drag_layout, tv_no_camera, fl_drag_layer,
     * iv_close_list, ll_camera_list, nav_bar and recycler_view, in that order, as bind fills them.
     */
    public final FrameLayout b;
    public final DragLayout c;
    public final TextView d;
    public final FrameLayout e;
    public final ImageView f;
    public final LinearLayout g;
    public final CommonNavBar h;
    public final RecyclerView i;

    private MultiScreenBinding(FrameLayout rootView, FrameLayout b, DragLayout c, TextView d, FrameLayout e, ImageView f, LinearLayout g, CommonNavBar h, RecyclerView i) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static MultiScreenBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent and leaves the root detached for the caller to attach.
        return inflate(inflater, null, false);
    }

    public static MultiScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is passed false so the tree comes back unattached and bind sees the
        // layout's own root. attachToParent then adds it to parent, which must not be null in that
        // case.
        View root = inflater.inflate(R.layout.multi_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks every field's view up under rootView; the first one missing ends in a NullPointerException naming its id.
     */
    public static MultiScreenBinding bind(View rootView) {
        int id;
        // id is reassigned before each lookup, so when a break leaves this block it names the
        // first missing view. The later lookups are not tried.
        missingId: {
            id = R.id.base_layout;
            FrameLayout b = ViewBindings.findChildViewById(rootView, id);
            if (b == null) {
                break missingId;
            }

            id = R.id.drag_layout;
            DragLayout c = ViewBindings.findChildViewById(rootView, id);
            if (c == null) {
                break missingId;
            }

            id = R.id.tv_no_camera;
            TextView d = ViewBindings.findChildViewById(rootView, id);
            if (d == null) {
                break missingId;
            }

            id = R.id.fl_drag_layer;
            FrameLayout e = ViewBindings.findChildViewById(rootView, id);
            if (e == null) {
                break missingId;
            }

            id = R.id.iv_close_list;
            ImageView f = ViewBindings.findChildViewById(rootView, id);
            if (f == null) {
                break missingId;
            }

            id = R.id.ll_camera_list;
            LinearLayout g = ViewBindings.findChildViewById(rootView, id);
            if (g == null) {
                break missingId;
            }

            id = R.id.nav_bar;
            CommonNavBar h = ViewBindings.findChildViewById(rootView, id);
            if (h == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView i = ViewBindings.findChildViewById(rootView, id);
            if (i == null) {
                break missingId;
            }

            // This line is reached only when all eight lookups succeeded. rootView must be a
            // FrameLayout or the cast throws ClassCastException.
            return new MultiScreenBinding((FrameLayout) rootView, b, c, d, e, f, g, h, i);
        }
        // The message carries the full resource name, for example one ending in "id/drag_layout"
        // when the drag layout is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
