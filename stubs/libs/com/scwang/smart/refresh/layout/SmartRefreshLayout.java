/*
 * Unlike SmartRefreshLayout, this stub shows no header or footer and has no animations: it only
 * translates the content view during a drag and resets it on release.
 */
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.device.RefreshLayout;
import app.listener.DoneListener;
import app.listener.MultiListener;
import app.listener.ResultListener;

/**
 * Stand-in for scwang's SmartRefreshLayout (io.github.scwang90:refresh-layout-kernel; the served builds do not fit the
 * app, which drives it through its own renamed interface app.device.RefreshLayout): a frame around one content view.
 * Pulled down while the content is at its top it refreshes (DoneListener.onDone); pulled up at its bottom, or scrolled
 * to its bottom when auto load-more is on, it loads more (ResultListener.onResult). finishRefresh/finishLoadMore end
 * each. The multi listener hears both.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private DoneListener refreshListener;
    private ResultListener loadMoreListener;
    private MultiListener multiListener;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean enableOverScrollBounce = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private int dragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        getViewTreeObserver().addOnScrollChangedListener(this::onContentScrolled);
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private int triggerDistance() {
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        // Returns to rest at once, without the real layout's closing animation.
        moveContent(0);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        moveContent(0);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(DoneListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnMultiListener(MultiListener listener) {
        multiListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(ResultListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    @Override
    public RefreshLayout setEnableNestedScroll(boolean enableNestedScroll) {
        setNestedScrollingEnabled(enableNestedScroll);
        return this;
    }

    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
        return this;
    }

    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    /**
     * Starts a refresh as if pulled (on the main thread's next turn); false when one is already running.
     */
    @Override
    public boolean autoRefresh() {
        if (refreshing || loading) {
            return false;
        }
        refreshing = true;
        // Only the listeners are called here, where the real layout first animates its header
        // open.
        mainHandler.post(this::notifyRefresh);
        return true;
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onDone(this);
        }
        if (multiListener != null) {
            multiListener.onDone(this);
        }
    }

    private void startLoadMore() {
        loading = true;
        if (loadMoreListener != null) {
            loadMoreListener.onResult(this);
        }
        if (multiListener != null) {
            multiListener.onResult(this);
        }
    }

    private void onContentScrolled() {
        View content = content();
        if (enableAutoLoadMore && enableLoadMore && !loading && !refreshing && content != null
                && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    private void moveContent(float offset) {
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    private int pullDirection(float dy) {
        View content = content();
        if (refreshing || loading || content == null || Math.abs(dy) <= touchSlop) {
            return 0;
        }
        if (dy > 0 && !content.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < 0 && enableLoadMore && !content.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragDirection == 0) {
            dragDirection = pullDirection(ev.getY() - downY);
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    dragDirection = pullDirection(dy);
                }
                if (dragDirection != 0 && (enableOverScrollBounce || dragDirection > 0)) {
                    moveContent(dy / 2);
                }
                return dragDirection != 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = dragDirection;
                dragDirection = 0;
                // The content snaps back even when a refresh or load starts, whereas the real
                // layout keeps its header or footer shown until finishRefresh or finishLoadMore.
                moveContent(0);
                if (direction > 0 && dy / 2 >= triggerDistance()) {
                    refreshing = true;
                    notifyRefresh();
                } else if (direction < 0 && -dy / 2 >= triggerDistance()) {
                    startLoadMore();
                }
                return direction != 0;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
