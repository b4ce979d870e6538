/*
 * Unlike ultra-ptr, which takes header and content from attributes or child order and scrolls with
 * animation, this stub takes the first non-header child as content and moves views at once.
 */
package com.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the app's renamed copy of ultra-ptr's PtrFrameLayout (in.srain.cube:ultra-ptr): a frame around one
 * content view that can be pulled down while the content is at its top. A pull past the header's height, released,
 * starts a refresh (PtrRefreshHandler.onRefreshBegin); refreshComplete() closes it again.
 */
public class PtrFrameLayout extends FrameLayout {
    protected View mHeaderView;
    private PtrRefreshHandler mPtrHandler;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;
    private boolean mRefreshing;
    private int mOffset;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrRefreshHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void refreshComplete() {
        mRefreshing = false;
        // Snaps closed at once, where ultra-ptr scrolls the header back with an animation.
        moveTo(0);
        onUIRefreshComplete();
    }

    protected View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    protected int getRefreshOffset() {
        int height = mHeaderView != null ? mHeaderView.getHeight() : 0;
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    /** The header is told the pull position (0 = closed) and whether releasing now would refresh. */
    protected void onUIPositionChange(int offset, boolean overRefreshLine) {
    }

    protected void onUIRefreshBegin() {
    }

    protected void onUIRefreshComplete() {
    }

    private void moveTo(int offset) {
        mOffset = Math.max(0, offset);
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(mOffset);
        }
        if (mHeaderView != null) {
            mHeaderView.setTranslationY(mOffset - mHeaderView.getHeight());
        }
        onUIPositionChange(mOffset, mOffset >= getRefreshOffset());
    }

    private boolean canPull() {
        return !mRefreshing && mPtrHandler != null && mPtrHandler.checkCanDoRefresh(this, getContentView(), mHeaderView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && ev.getY() - mDownY > mTouchSlop && canPull()) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && canPull()) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Moves by half the finger's distance with no animation, where ultra-ptr
                    // divides by its configurable resistance.
                    moveTo((int) ((ev.getY() - mDownY) / 2));
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mOffset >= getRefreshOffset()) {
                        mRefreshing = true;
                        moveTo(getRefreshOffset());
                        onUIRefreshBegin();
                        mPtrHandler.onRefreshBegin(this);
                    } else {
                        moveTo(0);
                    }
                    return true;
                }
                return false;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
