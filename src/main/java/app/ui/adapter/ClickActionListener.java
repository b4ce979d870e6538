/*
 * Holds two shared click-listener instances built with kinds 0 and 1; the constructor keeps no
 * state, so the kind never changes behavior.
 */
package app.ui.adapter;

import android.view.View;

public final class ClickActionListener implements View.OnClickListener {
    public static final ClickActionListener ZERO = new ClickActionListener(0);
    public static final ClickActionListener ONE = new ClickActionListener(1);

    public ClickActionListener(int kind) {
    }

    // Both shared instances ignore the click.
    @Override
    public final void onClick(View view) {
    }
}
