package com.bravavik.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round record button: a white disc inside a ring. Clicks and long clicks reach the listeners set
 * on the view.
 */
public class CircleProgressView extends View {

    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        discPaint.setColor(Color.WHITE);
        ringPaint.setColor(Color.parseColor("#80ffffff"));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - 4f, ringPaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.7f, discPaint);
    }

    /**
     * Long-click listener of the button; a screen that only handles clicks leaves long clicks
     * unconsumed.
     */
    public interface OnCircleLongClickListener extends View.OnLongClickListener {
        @Override
        default boolean onLongClick(View v) {
            return false;
        }
    }
}
