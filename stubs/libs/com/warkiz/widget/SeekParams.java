package com.warkiz.widget;

/**
 * Stand-in for IndicatorSeekBar 2.x's SeekParams (com.github.warkiz.widget:indicatorseekbar, not served by Maven
 * Central): the bar that moved, its progress, and the index of the tick the thumb is nearest to.
 */
public class SeekParams {
    public IndicatorSeekBar seekBar;
    public int progress;
    public int thumbPosition;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
