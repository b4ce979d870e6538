/*
 * Checks the touch rules of the shared widgets by feeding synthetic MotionEvents to views laid out
 * at fixed sizes. It covers the side bar picking the letter under the finger, the wheel settling
 * on a whole item and wrapping, the time ruler turning a drag into seconds, and the nav view
 * reporting a requested state without setting it. The event helper and the layout helper set
 * everything up, because none of the views are attached to a window.
 */
package com.prideria.yuankeshi.sharedui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bravavik.common.widget.NavView;
import com.bravavik.common.widget.SideBar;
import com.bravavik.common.widget.TimeRuleView;
import com.bravavik.common.widget.wheelview.LoopView;
import com.prideria.yuankeshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Touch rules of the shared widgets: the side bar's letter under the finger, the wheel settling
 * on an item, the time ruler's drag.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTouchTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Down time, event time and meta state are 0; x and y are in the view's own pixels, since
     * every view is laid out at the origin.
     */
    private static MotionEvent event(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    /**
     * Measures with EXACTLY specs and lays out at (0,0), so the view's size is exactly the one
     * given even without a parent.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void sideBarReportsEachNewLetterAndHidesTheDialogOnRelease() {
        SideBar sideBar = new SideBar(context);
        layout(sideBar, 30, 270); // 27 letters, 10 px each
        TextView dialog = new TextView(context);
        List<String> letters = new ArrayList<>();
        sideBar.setTvDialog(dialog);
        sideBar.setOnTouchLetterChangeListener(letters::add);

        sideBar.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 5));
        // y 5 and y 8 both fall in the first 10 px band, so "A" is reported only once; y 265 falls
        // in band 26, the last one, "#".
        sideBar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 5, 8));
        sideBar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 5, 265));
        assertEquals(List.of("A", "#"), letters);
        assertEquals("#", dialog.getText().toString());
        assertEquals(View.VISIBLE, dialog.getVisibility());

        sideBar.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 5, 265));
        // Lifting the finger hides the letter dialog as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, dialog.getVisibility());
    }

    @Test
    public void wheelSettlesOnTheNearestItemAndReportsNumbersOfAStyle() {
        LoopView hours = new LoopView(context);
        hours.setWheelStyle(1);
        // The item height is taken before layout, while the height is still UNSPECIFIED; the exact
        // 500 px layout does not change it.
        float itemHeight = itemHeight(hours);
        layout(hours, 100, 500);
        hours.setCurrentPosition(22);
        // Two and a bit items upwards: 22 -> 23 -> 0 (the wheel wraps).
        hours.onTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 400));
        // Dragging up 2.2 items settles on the nearest whole item, 2 steps: 22 + 2 = 24 wraps to
        // 0, so this style's last item is 23.
        hours.onTouchEvent(event(MotionEvent.ACTION_MOVE, 50, 400 - 2.2f * itemHeight));
        hours.onTouchEvent(event(MotionEvent.ACTION_UP, 50, 400 - 2.2f * itemHeight));
        assertEquals(0, hours.getSelectedItem());

        LoopView range = new LoopView(context);
        range.setWheelNumStyle(30, 10, 5); // 10, 15, 20, 25, 30
        range.setNotLoop();
        // Position 7 is past the last index (4) of a wheel that does not loop, so it clamps to the
        // last item, 30; this style reports the value, not the index.
        range.setCurrentPosition(7);
        assertEquals(30, range.getSelectedItem());

        LoopView items = new LoopView(context);
        items.setItems(List.of("a", "b", "c"));
        items.setCurrentPosition(-1);
        // On a looping wheel, -1 wraps to the last index, 2, and a wheel of plain items reports
        // that index.
        assertEquals(2, items.getSelectedItem());
    }

    private static float itemHeight(LoopView wheel) {
        // Five items are visible when the wheel measures itself.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return wheel.getMeasuredHeight() / 5f;
    }

    @Test
    public void draggingTheRulerLeftMovesToALaterTimeAndReportsTheDrop() {
        TimeRuleView ruler = new TimeRuleView(context);
        // 1000 px wide, starting at 3600 s (01:00:00).
        layout(ruler, 1000, 100);
        ruler.setCurrentTime(3600);
        List<String> calls = new ArrayList<>();
        ruler.setOnTimeChangedListener(new TimeRuleView.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(int seconds) {
                calls.add("changed " + TimeRuleView.formatTimeHHmmss(seconds));
            }

            @Override
            public void onTimeSelected(int seconds) {
                calls.add("selected " + TimeRuleView.formatTimeHHmm(seconds));
            }

            @Override
            public void onScrollStart() {
                calls.add("start");
            }
        });
        // One hour of the ruler spans 120 dp; converted to pixels here, half of it is the 1800 s
        // that the drag below adds.
        float hourWidth = 120 * context.getResources().getDisplayMetrics().density;

        ruler.onTouchEvent(event(MotionEvent.ACTION_DOWN, 900, 50));
        // Dragging left by half an hour's width moves the time later: 3600 + 1800 = 5400 s.
        ruler.onTouchEvent(event(MotionEvent.ACTION_MOVE, 900 - hourWidth / 2, 50));
        ruler.scrollView(0); // playback progress does not move a ruler being dragged
        ruler.onTouchEvent(event(MotionEvent.ACTION_UP, 900 - hourWidth / 2, 50));

        // The drag start comes first, then one change for the single move, then the selected time
        // on release in HH:mm.
        assertEquals(List.of("start", "changed 01:30:00", "selected 01:30"), calls);
        assertEquals(5400, ruler.getCurrentTime());
        // Once the drag is over, scrollView sets the time directly.
        ruler.scrollView(7200);
        assertEquals(7200, ruler.getCurrentTime());
    }

    @Test
    public void navViewReportsTheRequestedStateAndLeavesItToTheScreen() {
        NavView navView = new NavView(context);
        List<String> checks = new ArrayList<>();
        navView.setOnCheckedChangeListener((index, checked) -> checks.add(index + "=" + checked));

        navView.findViewById(R.id.radio_button_2).performClick();
        assertEquals(List.of("2=true"), checks);
        // The click reports checked = true but leaves the box unchecked; the screen has to call
        // setBtnCheck itself.
        assertEquals(false, ((CheckBox) navView.findViewById(R.id.radio_button_2)).isChecked());
        navView.setBtnCheck(2, true);
        navView.findViewById(R.id.radio_button_2).performClick();
        // After setBtnCheck(2, true), the same click asks for the opposite state and reports
        // false.
        assertEquals(List.of("2=true", "2=false"), checks);
    }
}
