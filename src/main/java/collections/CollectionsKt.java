/*
 * Sequence helpers: asSequence wraps an Iterator as a Sequence, and toList drains a Sequence into
 * a new ArrayList and passes it to ListBuilder.build. Both throw on a null receiver through the
 * Intrinsics checks.
 */
package collections;

import builders.ListBuilder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CollectionsKt extends CollectionsBase {
    public static <T> Sequence<T> asSequence(Iterator<? extends T> asSequence) {
        Intrinsics.checkNotNullParameter(asSequence, "$this$asSequence");
        Sequence sequence = new IteratorSequence(asSequence);
        Intrinsics.checkNotNullParameter(sequence, "$this$constrainOnce");
        // An iterator can be walked only once, so the sequence is wrapped in SingleUseSequence
        // unless it already is one.
        return !(sequence instanceof SingleUseSequence) ? new SingleUseSequence<>(sequence) : sequence;
    }
    public static <T> List<T> toList(Sequence<? extends T> $this$toList) {
        Intrinsics.checkNotNullParameter($this$toList, "$this$toList");
        Intrinsics.checkNotNullParameter($this$toList, "$this$toMutableList");
        List destination$iv = new ArrayList();
        Intrinsics.checkNotNullParameter($this$toList, "$this$toCollection");
        Intrinsics.checkNotNullParameter(destination$iv, "destination");
        Iterator<? extends T> iterator = $this$toList.iterator();
        while (iterator.hasNext()) {
            destination$iv.add(iterator.next());
        }
        // An empty sequence yields an empty list handed to build.
        return ListBuilder.build(destination$iv);
    }

    }
