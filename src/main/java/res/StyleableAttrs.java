package res;

import com.prideria.yuankeshi.R;

/**
 * Attribute arrays for the app's custom views, as aapt generates them from the declare-styleable
 * entries in res/values/attrs.xml. The views read each array by position, so the order of the
 * attributes in attrs.xml is the order their code reads them in.
 */
public final class StyleableAttrs {
    public static final int[] CoordinateView = R.styleable.CoordinateView;
    public static final int[] ClearAbleEditText = R.styleable.ClearAbleEditText;
    public static final int[] ArcProgressView = R.styleable.ArcProgressView;
    public static final int[] CountDownView = R.styleable.CountDownView;
    public static final int[] SteeringWheelView = R.styleable.SteeringWheelView;
    public static final int[] DataLoadView = R.styleable.DataLoadView;
    public static final int[] StatisticalChartView = R.styleable.StatisticalChartView;
    public static final int[] NavView = R.styleable.NavView;
    public static final int[] TabView = R.styleable.TabView;
    public static final int[] TimeCircleProgressBar = R.styleable.TimeCircleProgressBar;
    public static final int[] btn_check_timing = R.styleable.btn_check_timing;
    public static final int[] EntryView = R.styleable.EntryView;
    public static final int[] SteeringView = R.styleable.SteeringView;
    public static final int[] GifView = R.styleable.GifView;
    public static final int[] BottomNavView = R.styleable.BottomNavView;

    private StyleableAttrs() {
    }
}
