/*
 * Keeps the selected index plus a pixel offset for an unfinished drag. onDraw places items one
 * itemHeight apart around the centre, shifted by offset. On release the offset is turned into a
 * whole number of items, added to the index, and reset by setCurrentPosition. Every index passes
 * through normalize, which wraps it when looping and clamps it otherwise. Number wheels store
 * their values as formatted strings and parse them back when the selection is asked for.
 */
package com.bravavik.common.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Vertical wheel of text items. Dragging moves the items; on release the wheel settles on the
 * item nearest the centre, and a tap above or below the centre moves that many items. Without
 * setNotLoop the list wraps around.
 *
 * A wheel filled by setItems reports the selected index. A wheel filled by setWheelStyle or
 * setWheelNumStyle holds numbers and reports the selected number: style 1 hours 0 to 23, style 2
 * minutes or seconds 0 to 59, style 11 minutes 1 to 120, style 14 counts 1 to 100, style 15
 * periods 1 to 24, style 16 temperatures 30 to 45, style 17 the range given to setWheelNumStyle.
 */
public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint;
    private final Paint centerPaint;
    private final Paint dividerPaint;
    /**
     * Row height is 2.2 times the 17 sp text size; it sets the row spacing, the measured height
     * and the ratio of drag pixels to item steps.
     */
    private final float itemHeight;

    private List<String> items = new ArrayList<>();
    /**
     * True when fillNumbers generated the items, so getSelectedItem parses the text instead of
     * returning the index.
     */
    private boolean numberItems;
    private boolean loop = true;
    private int selected;
    /**
     * Pixel shift of the rows during a drag; a positive value moves rows down. It is reset to 0
     * whenever the selection is set.
     */
    private float offset;
    private float downY;
    private float lastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics());
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#afafaf"));
        centerPaint = new Paint(textPaint);
        centerPaint.setColor(Color.parseColor("#313131"));
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(Color.parseColor("#dddddd"));
        dividerPaint.setStrokeWidth(2f);
        itemHeight = textSize * 2.2f;
    }

    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<>() : items;
        numberItems = false;
        // Reapplies the old index so it is wrapped or clamped to the new list length.
        setCurrentPosition(selected);
    }

    public void setWheelStyle(int style) {
        switch (style) {
            case 1:
                fillNumbers(0, 23, 1, true);
                break;
            case 2:
                fillNumbers(0, 59, 1, true);
                break;
            case 11:
                fillNumbers(1, 120, 1, false);
                break;
            case 14:
                fillNumbers(1, 100, 1, false);
                break;
            case 15:
                fillNumbers(1, 24, 1, false);
                break;
            case 16:
                fillNumbers(30, 45, 1, false);
                break;
            default:
                break;
        }
    }

    /**
     * Numbers from the smaller to the larger bound in steps of scale; whole numbers show without
     * decimals, others with one.
     */
    public void setWheelNumStyle(float bound1, float bound2, float scale) {
        fillNumbers(Math.min(bound1, bound2), Math.max(bound1, bound2), scale <= 0 ? 1 : scale, false);
    }

    private void fillNumbers(float from, float to, float step, boolean twoDigits) {
        List<String> list = new ArrayList<>();
        // Output is whole only when both the start and the step are integers; for example,
        // starting at 0.5 with step 1 prints 0.5, 1.5 and so on with one decimal.
        boolean whole = step == (int) step && from == (int) from;
        // The small slack past the upper bound keeps the last value when a float multiple of step
        // rounds slightly above it.
        for (int i = 0; from + i * step <= to + step / 1000; i++) {
            float value = from + i * step;
            if (whole) {
                list.add(String.format(Locale.US, twoDigits ? "%02d" : "%d", (int) value));
            } else {
                list.add(String.format(Locale.US, "%.1f", value));
            }
        }
        items = list;
        numberItems = true;
        setCurrentPosition(selected);
    }

    public void setCurrentPosition(int position) {
        selected = normalize(position);
        offset = 0;
        invalidate();
    }

    /**
     * The selected index, or for a number wheel the selected number.
     */
    public int getSelectedItem() {
        if (numberItems && !items.isEmpty()) {
            // Parses through float because non-whole wheels hold text such as 2.5; the cast
            // truncates, so 2.5 returns 2.
            return (int) Float.parseFloat(items.get(selected));
        }
        return selected;
    }

    public void setNotLoop() {
        loop = false;
        setCurrentPosition(selected);
    }

    public void setCenterTextColor(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    private int normalize(int position) {
        int count = items.size();
        if (count == 0) {
            return 0;
        }
        if (loop) {
            // The double modulo keeps negatives in range: with 24 items, -1 gives 23 and 25 gives
            // 1.
            return ((position % count) + count) % count;
        }
        // Without looping, the index is clamped to the first or last item.
        return Math.max(0, Math.min(count - 1, position));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height shows five rows; an exact height from the parent wins.
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        // Draws three rows on each side of the centre, one more than the five visible rows need,
        // so a partly dragged row entering at an edge is drawn as well.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = selected + k;
            if (!loop && (index < 0 || index >= items.size())) {
                continue;
            }
            float y = centerY + k * itemHeight + offset;
            // A row is drawn in the centre colour while it lies within half a row of the centre
            // line.
            boolean center = Math.abs(y - centerY) < itemHeight / 2;
            // normalize wraps indices past either end when looping; when not looping, out-of-range
            // indices were already skipped above.
            canvas.drawText(items.get(normalize(index)), centerX, y - textOffset, center ? centerPaint : textPaint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int steps;
                // Movement under a quarter row counts as a tap.
                if (Math.abs(event.getY() - downY) < itemHeight / 4) {
                    // A tap: the item under the finger comes to the centre.
                    steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                } else {
                    // A downward drag with an offset of 1.6 rows gives steps -2, so dragging down
                    // brings earlier items to the centre.
                    steps = Math.round(-offset / itemHeight);
                }
                // setCurrentPosition also clears offset, so the wheel snaps onto the row.
                setCurrentPosition(selected + steps);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
