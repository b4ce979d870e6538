/*
 * Unlike ultra-ptr's classic header, which has an arrow, a progress bar and a last-update time,
 * this stub's header is one centred TextView with fixed English texts.
 */
package com.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the app's renamed copy of ultra-ptr's PtrClassicFrameLayout (in.srain.cube:ultra-ptr): a
 * PtrFrameLayout with a plain text header that tells the pull state.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    private TextView mTitle;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initHeader(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader(context);
    }

    private void initHeader(Context context) {
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        int height = (int) (60 * context.getResources().getDisplayMetrics().density);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        mHeaderView = mTitle;
        mTitle.setTranslationY(-height);
    }

    @Override
    protected void onUIPositionChange(int offset, boolean overRefreshLine) {
        if (!isRefreshing()) {
            mTitle.setText(overRefreshLine ? "Release to refresh" : "Pull down to refresh");
        }
    }

    @Override
    protected void onUIRefreshBegin() {
        mTitle.setText("Refreshing...");
    }

    @Override
    protected void onUIRefreshComplete() {
        mTitle.setText("");
    }
}
