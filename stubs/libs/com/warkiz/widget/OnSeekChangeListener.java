package com.warkiz.widget;

/**
 * Stand-in for IndicatorSeekBar 2.x's OnSeekChangeListener (com.github.warkiz.widget:indicatorseekbar, not served by
 * Maven Central): told while the thumb moves, and when a touch starts and ends.
 */
public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
