package dialog;

/**
 * 时间选择类型 (the app's helper for IosTimeBottomDialog's TimeType, whose six values the app passes as the ints 1 to
 * 6: the values and their ordinals)
 */
public final class TimeTypes {

    private TimeTypes() {
    }

    /**
     * The ordinal of a type value: 1 gives 0, 6 gives 5.
     */
    public static int ordinal(int type) {
        return type - 1;
    }

    /**
     * Every type value, in order.
     */
    public static int[] values() {
        return new int[]{1, 2, 3, 4, 5, 6};
    }
}
