package collections;

import java.util.Iterator;

import kotlin.sequences.Sequence;

/**
 * A sequence over an iterator: each call to iterator() hands out the same one.
 */
public final class IteratorSequence<T> implements Sequence<T> {
    private final Iterator<? extends T> iterator;

    public IteratorSequence(Iterator<? extends T> iterator) {
        this.iterator = iterator;
    }

    @Override
    public Iterator<T> iterator() {
        return (Iterator<T>) iterator;
    }
}
