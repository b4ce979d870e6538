/*
 * One long-click listener class serving twelve adapters: each constructor records a kind code from
 * 0 to 11 with the adapter and a row argument, and onLongClick switches on that code to call the
 * matching adapter's static handler. The row argument is a Map for some adapters and a view holder
 * for others, and both fields are cast back to the exact types the handler needs. Most kinds
 * report the press as consumed, while kind 2 passes on its handler's own result.
 */
package app.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norbenia.projectframe.adapter.ViewHolder;
import com.bravavik.common.adapter.CameraListAdapter;

import java.util.Map;

public final class RowLongClickListener implements View.OnLongClickListener {
    /**
     * Fixed by which constructor ran, so target and arg always have the types that the matching
     * branch casts them to.
     */
    public final int kind;
    public final Object target;
    public final Object arg;

    /**
     * Constructors differ only in the kind code and the static types of target and arg; overload
     * resolution on the adapter type picks the code.
     */
    public RowLongClickListener(AlarmPlanAdapter target, Map arg) {
        this.kind = 0;
        this.target = target;
        this.arg = arg;
    }

    public RowLongClickListener(CameraListAdapter target, BaseViewHolder arg) {
        this.kind = 1;
        this.target = target;
        this.arg = arg;
    }

    public RowLongClickListener(FamilyListAdapter target, Map arg) {
        this.kind = 2;
        this.target = target;
        this.arg = arg;
    }

    public RowLongClickListener(HomePlanAdapter target, Map arg) {
        this.kind = 3;
        this.target = target;
        this.arg = arg;
    }

    public RowLongClickListener(AddLinkAdapter target, ViewHolder arg) {
        this.kind = 4;
        this.target = target;
        this.arg = arg;
    }

    public RowLongClickListener(ExecuteTaskAdapter target, ViewHolder arg) {
        this.kind = 5;
        this.target = target;
        this.arg = arg;
    }

    public RowLongClickListener(StationCameraAdapter target, ViewHolder arg) {
        this.kind = 6;
        this.target = target;
        this.arg = arg;
    }

    public RowLongClickListener(TempPasswordAdapter target, Map arg) {
        this.kind = 7;
        this.target = target;
        this.arg = arg;
    }

    public RowLongClickListener(TemporaryPasswordAdapter target, Map arg) {
        this.kind = 8;
        this.target = target;
        this.arg = arg;
    }

    public RowLongClickListener(SmartTaskAdapter target, ViewHolder arg) {
        this.kind = 9;
        this.target = target;
        this.arg = arg;
    }

    public RowLongClickListener(TimerTaskAdapter target, ViewHolder arg) {
        this.kind = 10;
        this.target = target;
        this.arg = arg;
    }

    public RowLongClickListener(VoiceMessageAdapter target, Map arg) {
        this.kind = 11;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Kind 11 reaches the default branch, the only value left, since the constructors set only
        // 0 to 11.
        switch (kind) {
            case 0:
                AlarmPlanAdapter.confirmDelete((AlarmPlanAdapter) target, (Map) arg, view);
                // Kinds 0 and 1 return false and leave the long press unconsumed, so the view may
            // also deliver a normal click when the finger lifts.
                return false;
            case 1:
                CameraListAdapter.startDrag((CameraListAdapter) target, (BaseViewHolder) arg, view);
                return false;
            case 2:
                // Kind 2 returns the handler's boolean, so FamilyListAdapter decides whether the
                // press is consumed.
                return FamilyListAdapter.confirmDeleteUser((FamilyListAdapter) target, (Map) arg, view);
            case 3:
                HomePlanAdapter.onDeleteRequested((HomePlanAdapter) target, (Map) arg, view);
                // Kinds 3 to 11 ignore any handler result and return true, consuming the press so
                // no click follows on release.
                return true;
            case 4:
                AddLinkAdapter.handleLongClick((AddLinkAdapter) target, (ViewHolder) arg, view);
                return true;
            case 5:
                ExecuteTaskAdapter.handleLongClick((ExecuteTaskAdapter) target, (ViewHolder) arg, view);
                return true;
            case 6:
                StationCameraAdapter.handleLongClick((StationCameraAdapter) target, (ViewHolder) arg, view);
                return true;
            case 7:
                TempPasswordAdapter.onDeleteLongClick((TempPasswordAdapter) target, (Map) arg, view);
                return true;
            case 8:
                TemporaryPasswordAdapter.onDeleteLongClick((TemporaryPasswordAdapter) target, (Map) arg, view);
                return true;
            case 9:
                SmartTaskAdapter.handleLongClick((SmartTaskAdapter) target, (ViewHolder) arg, view);
                return true;
            case 10:
                TimerTaskAdapter.confirmDelete((TimerTaskAdapter) target, (ViewHolder) arg, view);
                return true;
            default:
                VoiceMessageAdapter.showDeleteDialog((VoiceMessageAdapter) target, (Map) arg, view);
                return true;
        }
    }
}
