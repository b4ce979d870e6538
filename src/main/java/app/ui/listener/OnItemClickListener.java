package app.ui.listener;

import android.view.View;

import java.util.Map;

/**
 * A tap on a list row: the row's view, its data and its position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, Map<String, Object> data, int position);
}
