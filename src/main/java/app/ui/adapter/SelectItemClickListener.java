/*
 * Turns a row tap into the new selection: it stores the position, sets initialValue to "-1" so no
 * preset code applies, clears selectedValue and rebinds every row.
 */
package app.ui.adapter;

import android.view.View;

class SelectItemClickListener implements View.OnClickListener {
    private final int position;
    private final RemindSelectAdapter owner;

    SelectItemClickListener(RemindSelectAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.selectedPosition = position;
        owner.initialValue = "-1";
        owner.selectedValue = "";
        owner.notifyDataSetChanged();
    }
}
