/*
 * Gives the Bluetooth lock record screen typed references to its navigation bar, the RecyclerView
 * holding the records and its EmptyLayout. bind checks them in that order before any binding
 * exists. inflate only creates the view tree and, on request, adds it to a parent before handing
 * it to bind.
 */
package binding;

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
 * Binding of the Bluetooth lock open-record screen (ble_lock_record).
 */
public final class BleLockRecordBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final CommonNavBar navBar;
    public final RecyclerView recyclerView;
    public final EmptyLayout emptyLayout;

    /**
     * Private, so every instance comes out of bind with all three views found.
     */
    private BleLockRecordBinding(LinearLayout rootView, CommonNavBar navBar, RecyclerView recyclerView, EmptyLayout emptyLayout) {
        this.rootView = rootView;
        this.navBar = navBar;
        this.recyclerView = recyclerView;
        this.emptyLayout = emptyLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static BleLockRecordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BleLockRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is created detached; when attachToParent is true it is added to parent
        // afterwards, and parent must then not be null.
        View root = inflater.inflate(R.layout.ble_lock_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks every field's view up under rootView; the first one missing ends in a NullPointerException naming its id.
     */
    public static BleLockRecordBinding bind(View rootView) {
        int id;
        // The labelled block stands in for a chain of nested ifs: any null lookup jumps past the
        // constructor call straight to the error below.
        missingId: {
            id = R.id.nav_bar;
            CommonNavBar navBar = ViewBindings.findChildViewById(rootView, id);
            if (navBar == null) {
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

            return new BleLockRecordBinding((LinearLayout) rootView, navBar, recyclerView, emptyLayout);
        }
        // getResourceName gives the full package:type/entry name, so the message points at the
        // exact id; for a missing recycler_view it ends in id/recycler_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
