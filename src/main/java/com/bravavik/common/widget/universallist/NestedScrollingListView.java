/*
 * Makes a ListView act as a nested-scrolling child. The NestedScrollingChild methods other than
 * setNestedScrollingEnabled pass straight to one lazily built NestedScrollingChildHelper, with
 * start and stop naming the touch type, and onTouchEvent drives them. On each move it starts a
 * vertical nested scroll, offers the delta to the parent first, hands any downward remainder the
 * list cannot absorb to the parent, and then stops the nested scroll again. Window offsets
 * reported by the parent are summed in mNestedOffsetY and applied to every later event of the
 * gesture before the ListView handles it.
 */
package com.bravavik.common.widget.universallist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * 带滑动事件分发的listview
 *
 */
public class NestedScrollingListView extends ListView implements NestedScrollingChild {
    /**
     * Finger y from the previous move, already adjusted by how far the view moved in the window,
     * so the next deltaY reflects finger travel only.
     */
    private int mLastY;
    /**
     * Running total of window offsets reported by the parent during the current gesture.
     */
    private int mNestedOffsetY;
    private NestedScrollingChildHelper mScrollingChildHelper;
    /**
     * Reused out-parameters for the helper; index 1 holds the vertical value. Each constructor
     * allocates them because they are final.
     */
    private final int[] mScrollOffset;
    private final int[] mScrollConsumed;

    public NestedScrollingListView(Context context) {
        super(context);
        mScrollOffset = new int[2];
        mScrollConsumed = new int[2];
        init();
    }

    public NestedScrollingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScrollOffset = new int[2];
        mScrollConsumed = new int[2];
        init();
    }

    public NestedScrollingListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScrollOffset = new int[2];
        mScrollConsumed = new int[2];
        init();
    }

    private void init() {
        setNestedScrollingEnabled(true);
    }

    /**
     * Builds the helper on first call and returns the same instance afterwards; every forwarding
     * method goes through here.
     */
    private NestedScrollingChildHelper getScrollingChildHelper() {
        if (mScrollingChildHelper == null) {
            mScrollingChildHelper = new NestedScrollingChildHelper(this);
        }
        return mScrollingChildHelper;
    }

    //-----------实现Nest滑动---------------
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // Does not forward to the helper
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return getScrollingChildHelper().isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // Every nested scroll started here is treated as touch-driven.
        return getScrollingChildHelper().startNestedScroll(axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void stopNestedScroll() {
        getScrollingChildHelper().stopNestedScroll(ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return getScrollingChildHelper().hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return getScrollingChildHelper()
                .dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return getScrollingChildHelper()
                .dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return getScrollingChildHelper().dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return getScrollingChildHelper().dispatchNestedFling(velocityX, velocityY, consumed);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        final int action = ev.getActionMasked();
        final int y = (int) ev.getY();

        // Resetting before the shift below lets a new gesture start from unshifted coordinates.
        if (action == MotionEvent.ACTION_DOWN) {
            mNestedOffsetY = 0;
        }
        // Shifts the event by the offset gathered so far in this gesture, so the ListView's own
        // tracking is not thrown off by earlier moves of the view.
        ev.offsetLocation(0, mNestedOffsetY);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up: last 300, now 290 gives 10.
                int deltaY = mLastY - y;
                int oldY = getScrollY();
                // return the dy by touch move
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                // The parent may take part of deltaY first; the part it took lands in
                // mScrollConsumed[1] and how far the view moved lands in mScrollOffset[1].
                if (dispatchNestedPreScroll(0, deltaY, mScrollConsumed, mScrollOffset)) {
                    deltaY -= mScrollConsumed[1];
                    //return the dy to parent

                    // fix the recent offset by dy
                    ev.offsetLocation(0, -mScrollOffset[1]);
                    mNestedOffsetY += mScrollOffset[1];
                }
                // Stores the finger position in the view's new frame so the next delta is not
                // inflated by the view's own movement.
                mLastY = y - mScrollOffset[1];
                // if has some dy left, dispatch it to the parent
                if (deltaY < 0) {
                    // Only downward drags are passed on afterwards, and scrollY is clamped at 0:
                    // with oldY 5 and deltaY -12, newScrollY is 0, so dyConsumed -5 and
                    // dyUnconsumed -7 go to the parent.
                    final int newScrollY = Math.max(0, oldY + deltaY);
                    final int dyConsumed = newScrollY - oldY;
                    final int dyUnconsumed = deltaY - dyConsumed;
                    if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, mScrollOffset)) {
                        ev.offsetLocation(0, mScrollOffset[1]);
                        mNestedOffsetY += mScrollOffset[1];
                        mLastY -= mScrollOffset[1];
                    }
                }
                // Each move starts and stops its own nested scroll, so no session stays open
                // between events.
                stopNestedScroll();

                break;
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                mNestedOffsetY = 0;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                stopNestedScroll();
                break;

            default:
                break;
        }

        // The shifted event still reaches ListView, which scrolls the list from it.
        return super.onTouchEvent(ev);
    }
}
