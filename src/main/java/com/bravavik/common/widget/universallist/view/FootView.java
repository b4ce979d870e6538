/*
 * Footer view for a paged list that shows one of three states. It inflates list_view_foot_view
 * into itself on construction and reads the loading and no-more strings once, keeping them in
 * fields. setState records the state, which getScrollStatus reads back, and sets the visibility of
 * the footer, its progress bar, its label and two extra views.
 */
package com.bravavik.common.widget.universallist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.utils.StringDynamicUtil;
import com.prideria.yuankeshi.R;

public class FootView extends LinearLayout {

    private ProgressBar progress;
    private TextView text;
    private View view2, view1;
    private ViewHolder viewHolder;

    private void init(Context context) {
        // The footer itself is passed as the parent for the inflated layout; the child views below
        // are looked up through the returned holder.
        this.viewHolder = ViewHolder.get(context, R.layout.list_view_foot_view, this);
        progress = viewHolder.getView(R.id.progress);
        text = viewHolder.getView(R.id.text);
        view1 = viewHolder.getView(R.id.view1);
        view2 = viewHolder.getView(R.id.view2);
        loading = StringDynamicUtil.INSTANCE().getResString(context, R.string.global_loading);
        noMore = StringDynamicUtil.INSTANCE().getResString(context, R.string.global_no_more);
    }

    protected String loading;
    protected String noMore;
    /**
     * Starts as STATE_NONE, though the footer's visibility is only set once setState is first
     * called.
     */
    private ScrollStatus scrollStatus = ScrollStatus.STATE_NONE;

    public ScrollStatus getScrollStatus() {
        return scrollStatus;
    }

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public FootView(Context context) {
        super(context);
        init(context);
    }


    public FootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The field is overwritten before the switch, and switching on a null status throws
     * NullPointerException.
     */
    public void setState(ScrollStatus scrollStatus) {
        this.scrollStatus = scrollStatus;

        switch (scrollStatus) {
            case STATE_LOADDING:
                setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                text.setVisibility(View.VISIBLE);
                text.setText(loading);
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.INVISIBLE);
                break;
            // The footer keeps its space and the progress bar is removed; the label receives the
            // no-more text but stays INVISIBLE.
            case STATE_NOMORE:
                setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                text.setVisibility(View.INVISIBLE);
                text.setText(noMore);
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.INVISIBLE);
                break;
            // GONE takes the whole footer out of layout; the label's text is left as it was.
            case STATE_NONE:
                setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                text.setVisibility(View.GONE);
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Package-private, so only code in this package can name a status to pass to setState.
     */
    enum ScrollStatus {
        STATE_NONE, STATE_LOADDING, STATE_NOMORE
    }
}
