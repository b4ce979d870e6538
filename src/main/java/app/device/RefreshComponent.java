/*
 * Contract for a view that a RefreshLayout drives through a pull: it is initialized with the
 * kernel and sizes, receives moving updates, release, and the start and finish of its animation,
 * may take horizontal drags and theme colors, and hears state changes as a StateChangeListener.
 */
package app.device;

import android.view.View;

import app.device.state.Variant;
import app.listener.StateChangeListener;

public interface RefreshComponent extends StateChangeListener {
    /**
     * 获取刷新动画视图
     */
    View getView();

    /**
     * 获取变换方式
     */
    Variant getSpinnerStyle();
    /**
     * 开始动画
     */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight);

    /**
     * 动画结束
     */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight);

    void onReleased(RefreshLayout refreshLayout, int height, int extendHeight);
    /**
     * 是否支持水平拖动
     */
    boolean isSupportHorizontalDrag();
    /**
     * 当水平拖动时
     */
    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    /**
     * 初始化
     */
    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    void setPrimaryColors(int ... colors);
}
