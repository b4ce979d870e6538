package com.bravavik.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * "Now playing" indicator: three bars that bounce while started and stand still after stop.
 */
public class MusicPlayingView extends View {

    private static final long FRAME_MS = 60;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean playing;
    private int frame;

    public MusicPlayingView(Context context) {
        this(context, null);
    }

    public MusicPlayingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicPlayingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xff999999);
    }

    /**
     * colorRes is a colour resource id.
     */
    public void setPointColor(int colorRes) {
        paint.setColor(getContext().getColor(colorRes));
        invalidate();
    }

    public void start() {
        playing = true;
        invalidate();
    }

    public void stop() {
        playing = false;
        frame = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / 5f;
        for (int i = 0; i < 3; i++) {
            // Each bar swings between a third and the full height, out of step with the others.
            double phase = (frame + i * 4) * Math.PI / 8;
            float share = playing ? (float) (0.66 + 0.33 * Math.sin(phase)) : 0.5f;
            float left = barWidth * (2 * i);
            canvas.drawRect(left, getHeight() * (1 - share), left + barWidth, getHeight(), paint);
        }
        if (playing) {
            frame++;
            postInvalidateDelayed(FRAME_MS);
        }
    }
}
