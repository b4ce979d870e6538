/*
 * Inclusive integer range read by index: valueAt, size and indexOf map between positions and
 * values.
 */
package range;

//整数范围
public class IntRange implements IndexedRange {

    private int start;

    private int end;

    public IntRange(int min, int max) {
        this.start = min;
        this.end = max;
    }

    public Object valueAt(int position) {
        // For IntRange(5, 9), size is 5, valueAt(2) is 7 and indexOf(7) is 2. Positions outside 0
        // to size - 1 give 0.
        if (position >= 0 && position < size()) {
            return start + position;
        }
        return 0;
    }

    public int size() {
        return end - start + 1;
    }

    public int indexOf(Object value) {
        try {
            // A value that is not an Integer, or is null, fails the cast or the unboxing and gives
            // -1.
            int v = (int) value;
            if (v < start || v > end) {
                return -1;
            }
            return v - start;
        } catch (Exception e) {
            return -1;
        }
    }
}
