/*
 * Draws a twelve-spoke loading spinner that turns in 30-degree steps. While started, the
 * animator's updates set rotationAngle and trigger a redraw. draw rotates the canvas by that angle
 * and paints one cached spoke twelve times, 30 degrees apart and rising in opacity. start adds the
 * update listener and stop removes it, so no redraws arrive outside that window.
 */
package widgets;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

public class SpinnerDrawable extends BasePaintDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {
    protected ValueAnimator animator;
    protected int lastWidth = 0;
    protected int lastHeight = 0;
    protected int rotationAngle = 0;
    protected Path spokePath = new Path();

    public SpinnerDrawable() {
        super();
        // Counts from 30 to 3600, ten full turns, over ten seconds, and a null interpolator makes
        // this linear. 3600 and the restart value of 30 are one step apart, so the loop has no
        // jump. That gives 120 steps of 30 degrees, about one every 83 ms.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int w = bounds.width();
        int h = bounds.height();

        // Spoke thickness is a 22nd of the width, at least 1, and the path is rebuilt only when
        // the size changes. For w = 44 the thickness is 2, and the spoke is a bar from x = 34 to
        // 42 with round ends of radius 2, centred vertically.
        final float width = Math.max(1, w / 22f);
        if (lastWidth != w || lastHeight != h) {
            spokePath.reset();
            spokePath.addCircle(w - width, h / 2f, width, Path.Direction.CW);
            spokePath.addRect(w - 5 * width, h / 2f - width, w - width, h / 2f + width, Path.Direction.CW);
            spokePath.addCircle(w - 5 * width, h / 2f, width, Path.Direction.CW);
            lastWidth = w;
            lastHeight = h;
        }


        canvas.save();
        canvas.rotate(rotationAngle, w / 2f, h / 2f);
        for (int i = 0; i < 12; i++) {
            // Alpha is 17 × (i + 5), so the first spoke gets 85. It reaches 255 at i = 10 and is
            // clamped to 255 at i = 11.
            paint.setAlpha(Math.min(0xff, 0xff / 15 * (i + 5)));
            canvas.rotate(30, w / 2f, h / 2f);
            canvas.drawPath(spokePath, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Integer division snaps the value to a multiple of 30, so 47 becomes 30 and the spokes
        // jump instead of gliding.
        rotationAngle = ((Integer) valueAnimator.getAnimatedValue()) / 30 * 30;
        invalidateSelf();
    }

    @Override
    public void start() {
        if (!animator.isRunning()) {
            animator.addUpdateListener(SpinnerDrawable.this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }
}
