package collections;

import java.util.Iterator;

import kotlin.sequences.Sequence;

/**
 * Lets the sequence it wraps be iterated once; a second iterator() throws.
 */
public final class SingleUseSequence<T> implements Sequence<T> {
    private Sequence<T> sequence;

    public SingleUseSequence(Sequence<T> sequence) {
        this.sequence = sequence;
    }

    @Override
    public synchronized Iterator<T> iterator() {
        if (sequence == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        Sequence<T> once = sequence;
        sequence = null;
        return once.iterator();
    }
}
