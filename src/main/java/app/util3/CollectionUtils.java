package app.util3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class CollectionUtils {
    /**
     * Copies the entries into a new list sorted with the comparator; the source is left as it is.
     */
    public static <T> List<T> sortEntries(Collection<T> entries, Comparator<? super T> comparator) {
        List<T> list = new ArrayList<>(entries);
        list.sort(comparator);
        return list;
    }
}
