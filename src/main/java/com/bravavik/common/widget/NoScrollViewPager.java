/*
 * Wraps ViewPager so that swiping between pages can be switched off while pages still receive
 * touches; swipe paging stays off until setScroll(true) is called.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
	private boolean isScroll;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false never takes events away from the child pages.
		if (isScroll)
			return super.onInterceptTouchEvent(event);
		else
			return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming the event without passing it on keeps the pager from dragging.
		if (isScroll)
			return super.onTouchEvent(event);
		else
			return true;
	}

	public void setScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}
}
