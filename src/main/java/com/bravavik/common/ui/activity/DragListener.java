/*
 * Sends drag events either to the multi-screen activity's handler or to a DragLayout's handler,
 * based on which constructor was used, and returns that handler's boolean as the onDrag result.
 */
package com.bravavik.common.ui.activity;

import android.view.DragEvent;
import android.view.View;

import com.bravavik.common.widget.DragLayout;

public final class DragListener implements View.OnDragListener {
    public final int type;
    public final Object target;
    /**
     * The constructor alone decides the tag, so the cast in onDrag always matches the stored
     * object.
     */
    public DragListener(DragLayout a) { type = 1; target = a; }
    public DragListener(MultiScreenActivity a) { type = 0; target = a; }

    @Override
    public final boolean onDrag(View v, DragEvent dragEvent) {
        return type == 0 ? MultiScreenActivity.handleDragEvent((MultiScreenActivity) target, v, dragEvent) :
                DragLayout.forwardDragEvent((DragLayout) target, v, dragEvent);
    }
}
