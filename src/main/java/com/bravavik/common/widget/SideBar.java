/*
 * Draws the letters in equal-height cells stacked over the full height, and maps the Y of each
 * touch to a cell index. The touch handler keeps the highlighted index in choose, and onDraw reads
 * it to colour the chosen letter, so drawing and touch rely on the same cell split.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Column of the letters A to Z and "#" beside an index list. Touching or sliding over it reports
 * each newly touched letter to the listener and shows it in the dialog text view; lifting the
 * finger hides that view again.
 */
public class SideBar extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted letter, or -1 when nothing is touched; lifting the finger resets it
     * to -1.
     */
    private int choose = -1;
    private TextView tvDialog;
    private SideBarListener listener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setTvDialog(TextView tvDialog) {
        this.tvDialog = tvDialog;
    }

    public void setOnTouchLetterChangeListener(SideBarListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#1ea3ff") : Color.parseColor("#666666"));
            // Centres the text vertically in its cell: ascent is negative, so subtracting half of
            // ascent plus descent moves the baseline down until the glyph's middle sits on the
            // cell centre.
            float y = cellHeight * i + cellHeight / 2 - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Maps Y to a cell: in a 270 px view with 27 letters each cell is 10 px, so y 125 gives
        // index 12 ("M"). Y at or past the bottom gives 27 or more, which the range check below
        // drops.
        int index = getHeight() <= 0 ? -1 : (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (tvDialog != null) {
                tvDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        // Reports only when the finger enters a new letter, so sliding within one cell sends no
        // repeat callbacks.
        if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (listener != null) {
                listener.onSideBarSelected(LETTERS[index]);
            }
            if (tvDialog != null) {
                tvDialog.setText(LETTERS[index]);
                tvDialog.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        return true;
    }

    public interface SideBarListener {
        /**
         * letter is one of LETTERS.
         */
        void onSideBarSelected(String letter);
    }
}
