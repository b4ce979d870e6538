package builders;

import java.util.Collections;
import java.util.List;

/**
 * Turns a list that is done being filled into the read-only result.
 */
public final class ListBuilder {
    public static <E> List<E> build(List<E> list) {
        return Collections.unmodifiableList(list);
    }
}
