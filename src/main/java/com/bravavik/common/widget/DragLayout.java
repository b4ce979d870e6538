/*
 * Arranges up to four children in a two-by-two grid with a thin gap, and lets the user long-press
 * one child and drop it on another to swap their places. onMeasure sizes each cell to half the
 * available space minus the gap. onLayout places children 0 to 3 into the quadrants and gives each
 * one a long-click handler that tags it and starts a platform drag, with the child itself as local
 * state. Drag events reach handleDragEvent through forwardDragEvent: a drop animates the two
 * children into each other's cells, and the end of the drag asks the listener, cast to
 * MultiScreenActivity, to swap cameras. onFullScreen toggles one child between filling the layout
 * and its saved bounds, and the other helpers build snapshot or text views and animate view bounds
 * directly.
 */
package com.bravavik.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.DensityUtils;

import com.norbenia.projectframe.utils.LogAppUtils;
import com.bravavik.common.ui.activity.MultiScreenActivity;
import com.prideria.yuankeshi.R;

/**
 * Children are moved by animating their left, top, right and bottom directly, not their layout
 * params. onLayout keeps those bounds on passes where nothing changed, so swapped positions last
 * until a changed layout puts every child back into the cell of its child index.
 */
public class DragLayout extends ViewGroup {
    private static final String TAG = "DragLayout";
    private DragListener listener;
    /**
     * Set during ACTION_DROP when the drop point falls inside a child other than the dragged one,
     * reset at ACTION_DRAG_STARTED, and read at ACTION_DRAG_ENDED to decide whether to swap. The
     * platform delivers the drop before the end, so the end sees the drop's result.
     */
    private boolean isRange = false;
    /**
     * Index tag of the child the dragged view was dropped on, passed as the second argument of
     * swapCameras.
     */
    private int endPosition;
    /**
     * Gap in pixels between grid cells. onMeasure subtracts it before halving, and onLayout
     * offsets the right and bottom cells by it.
     */
    private int interval;
    private boolean isFullScreen = false; //是否全屏显示主view
    private View screenView; //主view
    private int tempLeft, tempTop, tempRight, tempBottom; //记录剪切前的尺寸
    /**
     * Makes the very first onLayout act as changed, so the grid and the long-click handlers are
     * set up even when the framework reports no change.
     */
    private boolean isFirstLayout=true;
    /**
     * Only the three-argument constructor calls this, and the other two delegate to it, so
     * interval is set whichever constructor is used.
     */
    private void init(Context mContext) {
        interval = DensityUtils.dp2px(mContext, 0.3f);
    }

    /**
     * Empty marker type; the code never calls through it and instead casts the stored listener to
     * MultiScreenActivity, which throws if the listener is anything else.
     */
    public interface DragListener {

    }

    public DragLayout(Context context) {
        this(context, null);
    }


    /*判断指针是否在某个视图区域上移动*/
    private boolean inRangeOfView(View childView, float x, float y) {
        // Works in screen coordinates, so callers must pass screen x and y; all four edges count
        // as inside. Example: a 50 by 40 child at screen (100, 200) contains (150, 240), its
        // bottom-right corner, but not (151, 240).
        int[] location = new int[2];
        childView.getLocationOnScreen(location);
        int top = location[1];
        int bottom = top + childView.getHeight();
        int left = location[0];
        int right = left + childView.getWidth();
        return (!(x < left) && !(x > right) && !(y < top) && !(y > bottom));
    }


    /*视图拖拽事件*/
    public static boolean forwardDragEvent(DragLayout layout, View view, DragEvent dragEvent) {
        // Static entry point for callers outside the class, since handleDragEvent is private; its
        // return value goes back to the drag framework.
        return layout.handleDragEvent(view, dragEvent);
    }

    private boolean handleDragEvent(View view, DragEvent dragEvent) {
        // The local state is the view that the long-click handler in onLayout passed to startDrag.
        // Drags without that view and its tag fall through and return false.
        View tempView = (View) dragEvent.getLocalState();
        if (tempView != null && "DragLayout_View".equals((String) tempView.getTag(R.id.drag_layout_tag_drag))) {
            switch ((dragEvent.getAction())) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // Hides the real child while the shadow follows the finger, and clears isRange
                    // so a drag that ends without a hit on another child swaps nothing.
                    tempView.setVisibility(INVISIBLE);
                    isRange = false;
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    // Shows the child again and grows it from 0.9 back to 1.0, undoing the shrink
                    // started on long-press.
                    tempView.setVisibility(VISIBLE);
                    scaleAnimation(tempView, false);
                    if (null != listener && isRange) { //交换视图

                        ((MultiScreenActivity)listener).swapCameras((int)tempView.getTag(R.id.drag_layout_tag_index),endPosition);
                    }
                    break;
                case DragEvent.ACTION_DROP:
                    // The drop x and y are relative to this layout, while inRangeOfView expects
                    // screen coordinates, so the layout's screen origin is added. Example: a
                    // layout at screen (0, 300) with a drop at (120, 80) tests the point (120,
                    // 380).
                    int[] origin = new int[2];
                    getLocationOnScreen(origin);
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        int index = (int) child.getTag(R.id.drag_layout_tag_index);
                        // isRange is assigned inside the test, and only for children other than
                        // the dragged one. Each miss writes false and the first hit returns at
                        // once, so isRange ends true only when a target was found.
                        if (child != tempView && (isRange = inRangeOfView(child, dragEvent.getX() + origin[0], dragEvent.getY() + origin[1]))) {
                            endPosition = index;
                            // The target's corner is read before any animation starts, because the
                            // moves below change its bounds.
                            int childLeft = child.getLeft();
                            int childTop = child.getTop();
                            // Centres the dragged view under the drop point. Example: width 540
                            // and drop x 700 give 700 - 270 = 430.
                            int targetLeft = (int) (dragEvent.getX() - tempView.getWidth() / 2);
                            int targetTop = (int) (dragEvent.getY() - tempView.getHeight() / 2);
                            // The target slides over 200 ms into the dragged view's old top-left,
                            // which is read before the dragged view moves.
                            layoutAnimation(child, 200, tempView.getLeft(), tempView.getTop());
                            // A zero-length move puts the dragged view where it was dropped; the
                            // 200 ms move below then carries it into the target's former cell.
                            layoutAnimation(tempView, 0, targetLeft, targetTop);

                            layoutAnimation(tempView, 200, childLeft, childTop);

                            return true;
                        }
                    }
                    break;
            }
            // True is returned for every action of a tagged drag, including DRAG_STARTED, which
            // the platform requires before it sends this view the later drop and end events.
            return true;
        }
        return false;
    }

    /*对视图进行缩放动画*/
    private void scaleAnimation(View tempView, boolean isScale) {
        // isScale true shrinks from 1.0 to 0.9 and false grows from 0.9 to 1.0, over 100 ms with
        // an anticipate-overshoot curve. The listener, added after start, only logs.
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", isScale ? 1.0f : 0.90f, isScale ? 0.90f : 1.0f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", isScale ? 1.0f : 0.90f, isScale ? 0.90f : 1.0f);
        ObjectAnimator changeSizeObtor = ObjectAnimator.ofPropertyValuesHolder(tempView, scaleXHolder, scaleYHolder);
        changeSizeObtor.setInterpolator(new AnticipateOvershootInterpolator());
        changeSizeObtor.setDuration(100);
        changeSizeObtor.start();
        changeSizeObtor.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                Log.d(TAG,"onAnimationEnd");

            }
        });
    }

    /*截取当前视图快照*/
    public Bitmap snapshotView(View view) {
        // The bitmap is built from the drawing cache while it is enabled, before the cache is
        // turned off again.
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /*添加图片视图*/
    public View addView(Context mContext, ViewGroup parentView, View sourceView, int targetLeft, int targetTop) {
        View view = new ImageView(mContext);
        ((ImageView) view).setImageBitmap(snapshotView(sourceView));

        FrameLayout.LayoutParams lp0 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);


        lp0.leftMargin = targetLeft;
        lp0.topMargin=targetTop;
        parentView.addView(view, lp0);
        layoutAnimation(view, 0, targetLeft, targetTop, targetLeft + sourceView.getWidth(), targetTop + sourceView.getHeight());
        return view;
    }

    /*文本视图动画*/
    public View addTextView(Context mContext, ViewGroup parentView, TextView sourceView, int targetLeft, int targetTop) {
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor( mContext.getColor(R.color.color_ffffff));
        tv.setTextSize(16);
        tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.new_press_multi_video_list));
        tv.setPadding(12,0,12,0);
        // Only sourceView's measured width and height are used; its text is not copied onto the
        // new view.
        FrameLayout.LayoutParams lp0 = new FrameLayout.LayoutParams(sourceView.getMeasuredWidth(), sourceView.getMeasuredHeight());
        lp0.leftMargin = targetLeft;
        lp0.topMargin=targetTop;

        parentView.addView(tv, lp0);
        layoutAnimation(tv, 0, targetLeft, targetTop, targetLeft + sourceView.getMeasuredWidth(), targetTop + sourceView.getMeasuredHeight());
        return tv;
    }

    /*透明显示动画*/
    public void transScaleAnimation(ViewGroup parentView, View sourceView, View nextView, int targetLeft, int targetTop, int targetRight, int targetBottom) {

        // Animates sourceView's bounds to the given rectangle while fading it to zero alpha over
        // 600 ms. When the animation ends, sourceView is removed from parentView and nextView, if
        // any, is made visible.
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofInt("Left", targetLeft);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofInt("Top", targetTop);
        PropertyValuesHolder scaleRHolder = PropertyValuesHolder.ofInt("Right", targetRight);
        PropertyValuesHolder scaleBHolder = PropertyValuesHolder.ofInt("Bottom", targetBottom);
        PropertyValuesHolder scaleTrHolder = PropertyValuesHolder.ofFloat("alpha", 0f);
        ObjectAnimator changeSizeObtor = ObjectAnimator.ofPropertyValuesHolder(sourceView, scaleXHolder, scaleYHolder, scaleRHolder, scaleBHolder, scaleTrHolder);
        changeSizeObtor.setDuration(600);
        changeSizeObtor.start();
        changeSizeObtor.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parentView.removeView(sourceView);
                if (nextView != null) {
                    nextView.setVisibility(VISIBLE);
                }
            }
        });

    }

    /*交换时视图动画*/
    public void layoutAnimation(View targetView, int time, int targetLeft, int targetTop) {
        // Keeps the view's measured size while moving its top-left corner. Example: measured 540
        // by 960 with target (550, 0) gives right 1090 and bottom 960.
        layoutAnimation(targetView, time, targetLeft, targetTop, targetLeft + targetView.getMeasuredWidth(), targetTop + targetView.getMeasuredHeight());
    }

    /*交换时视图动画*/
    public void layoutAnimation(View targetView, int time, int targetLeft, int targetTop, int targetRight, int targetBottom) {
        // Animates the four bound properties through View's setters, so only the placed position
        // changes and the layout params stay as they are. A time of 0 applies the new bounds with
        // no visible transition.
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofInt("Left", targetLeft);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofInt("Top", targetTop);
        PropertyValuesHolder scaleRHolder = PropertyValuesHolder.ofInt("Right", targetRight);
        PropertyValuesHolder scaleBHolder = PropertyValuesHolder.ofInt("Bottom", targetBottom);
        ObjectAnimator changeSizeObtor = ObjectAnimator.ofPropertyValuesHolder(targetView, scaleXHolder, scaleYHolder, scaleRHolder, scaleBHolder);
        changeSizeObtor.setDuration(time);
        changeSizeObtor.start();
    }

    /**
     * @param mContext  mContext
     * @param attrs     AttributeSet
     * @param defStyle  defStyle
     */
    public DragLayout(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);
        init(mContext);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /*设置监听*/
    public void setListener(DragListener listener) {
        this.listener = listener;
    }


    /*获取目标拖动子类*/
    public View getTargetView(float x, float y) {
        // Returns the first child whose screen rectangle holds (x, y). With no hit it returns the
        // last child checked, or null when there are no children. Each child checked gets its
        // index as its plain tag, which is separate from the keyed index tag that onLayout sets.
        View tempChildView = null;
        for (int i = 0; i < getChildCount(); i++) {
            tempChildView = getChildAt(i);
            tempChildView.setTag(i);
            if (inRangeOfView(tempChildView, x, y)) {
                break;
            }
        }
        return tempChildView;
    }

    /**
     * @param m measure spec
     * @param n measure spec
     */
    @Override
    protected void onMeasure(int m, int n) {
        // measureChildren below combines the half-size EXACTLY specs with each child's layout
        // params. MATCH_PARENT children get exactly one cell, while a child whose params
        // onFullScreen set to the layout's size is measured at that size.
        super.onMeasure(m, n);

        LogAppUtils.logD(TAG,"onMeasure");
        int widthMode = MeasureSpec.getMode(m);
        int heightMode = MeasureSpec.getMode(n);

        int sizeWidth = MeasureSpec.getSize(m);
        int sizeHeight = MeasureSpec.getSize(n);
        // Example: 1080 by 1920 with a 1-pixel gap gives cells of (1080 - 1) / 2 = 539 by 959.
        // Integer division drops the remainder, and the right and bottom cells absorb it in
        // onLayout.
        int childWidthSize = (sizeWidth - interval) / 2;
        int childHeightSize = (sizeHeight - interval) / 2;
        m = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        n = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
        measureChildren(m, n);
        // 计算自定义的ViewGroup中所有子控件的大小
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            // Every branch reports the spec sizes as given, so the measure mode does not change
            // the result.
            setMeasuredDimension(sizeWidth, sizeHeight);
        } else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(sizeWidth, sizeHeight);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(sizeWidth, sizeHeight);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(sizeWidth, sizeHeight);
        } else {
            setMeasuredDimension(sizeWidth, sizeHeight);
        }
    }

    /**
     * @param changed boolean
     * @param l       l
     * @param t       t
     * @param r       r
     * @param b       b
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Only the first child pass of the first layout forces changed; changed then stays
            // true for the rest of that loop.
            if (isFirstLayout){
                changed=true;
                isFirstLayout=false;
            }
            final View childView = getChildAt(i);
            // 为ViewGroup中的每一个子控件确定一个矩形区域
            if (changed) {
                // Cells by child index: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
                // The right and bottom cells start one cell plus the gap in and stretch to the
                // layout's edge; with width 1080 and cell 539, child 1 spans 540 to 1080. Children
                // past index 3 are not placed here.
                switch (i) {
                    case 0:
                        childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
                        break;
                    case 1:
                        childView.layout(childView.getMeasuredWidth() + interval, 0, r - l, childView.getMeasuredHeight());
                        break;
                    case 2:
                        childView.layout(0, childView.getMeasuredHeight() + interval, childView.getMeasuredWidth(), b - t);
                        break;
                    case 3:
                        childView.layout(childView.getMeasuredWidth() + interval, childView.getMeasuredHeight() + interval, r - l, b - t);
                        break;
                }

                // handleDragEvent reads this keyed index tag from both the dragged child and the
                // drop target, so every child needs it before a drag begins.
                childView.setTag(R.id.drag_layout_tag_index, i);
                final int index = i;
                // The handler is replaced on every changed layout. On long-press it first asks the
                // listener to capture this cell's image, then marks the view so handleDragEvent
                // accepts the drag. The view itself is passed as local state, and the ClipData
                // carries only an empty Intent.
                childView.setOnLongClickListener((v) -> {
                    if (null != listener) {
                        ((MultiScreenActivity)listener).captureCurrentImage(index);

                    }
                    v.setTag(R.id.drag_layout_tag_drag,"DragLayout_View");
                    ClipData dragdata = ClipData.newIntent("DragLayout_View", new Intent());
                    View.DragShadowBuilder myShadow = new View.DragShadowBuilder(v);
                    v.startDrag(dragdata, myShadow, v, 0);
                    scaleAnimation(v, true);
                    return true;
                });
            } else {
                // In full-screen mode, screenView fills the layout and every other child keeps its
                // bounds but is hidden.
                if (isFullScreen) {
                    if (childView == screenView) childView.layout(0, 0, r - l, b - t);
                    else {
                        childView.layout(childView.getLeft(), childView.getTop(), childView.getRight(), childView.getBottom());
                        childView.setVisibility(INVISIBLE);
                    }
                } else {
                    // Outside full screen, children left INVISIBLE are shown again, and current
                    // bounds are kept so positions set by the swap animations survive.
                    if (INVISIBLE == childView.getVisibility()) {
                        childView.setVisibility(VISIBLE);
                    }
                    childView.layout(childView.getLeft(), childView.getTop(), childView.getRight(), childView.getBottom());
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Installs a drag listener from the activity package, built with this layout, each time
        // the view is attached.
        setOnDragListener(new com.bravavik.common.ui.activity.DragListener(this));
    }

    public void onFullScreen(View v) {
        // Each call toggles the mode: entering saves the child's bounds and exiting restores them
        // at once, so calls should alternate with the same view.
        isFullScreen = !isFullScreen;
        screenView = v;
        if (isFullScreen) {
            tempLeft = v.getLeft();
            tempTop = v.getTop();
            tempRight = v.getRight();
            tempBottom = v.getBottom();
        } else {
            layoutAnimation(screenView, 0, tempLeft, tempTop, tempRight, tempBottom);
        }
        // The layout params drive the next measure: the layout's size while in full screen, and
        // MATCH_PARENT afterwards, which onMeasure turns into one cell.
        LayoutParams vlp = v.getLayoutParams();
        vlp.width = isFullScreen ? getMeasuredWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
        vlp.height = isFullScreen ? getMeasuredHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
        v.setLayoutParams(vlp);
    }
}
