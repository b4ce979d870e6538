package app.future;

import androidx.arch.core.util.Function;
import androidx.camera.core.impl.utils.futures.Futures;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Helpers for ChainFuture.
 */
final class FutureHelpers {

    /**
     * Runs a plain function as a chain step: its value comes back as an already finished future.
     */
    static final class MapperAdapter<I, O> implements AsyncFunction<I, O> {
        private final Function<? super I, O> function;

        MapperAdapter(Function<? super I, O> function) {
            this.function = function;
        }

        @Override
        public ListenableFuture<O> apply(I input) {
            return Futures.immediateFuture(function.apply(input));
        }
    }
}
