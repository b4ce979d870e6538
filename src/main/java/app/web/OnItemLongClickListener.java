package app.web;

import android.view.View;

/**
 * Click and long click on the item at position of a list.
 */
public interface OnItemLongClickListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
