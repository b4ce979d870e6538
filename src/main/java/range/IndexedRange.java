package range;

/**
 * Values a picker can show by position.
 */
public interface IndexedRange {
    Object valueAt(int position);

    int size();

    int indexOf(Object value);
}
