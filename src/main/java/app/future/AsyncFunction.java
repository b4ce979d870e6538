/*
 * Maps an input to a future output; this is the step type that ChainFuture.transform runs.
 */
package app.future;

import com.google.common.util.concurrent.ListenableFuture;

@FunctionalInterface
public interface AsyncFunction<I, O> {
    ListenableFuture<O> apply(I input);
}
