/*
 * Wraps a ListenableFuture so that asynchronous steps can be chained. transform attaches a
 * TransformFuture as a listener, so the step runs on the given executor once this future
 * completes, and map adapts a plain function into such a step. Each instance either delegates to
 * an existing future or, for subclasses, is backed by a CallbackToFutureAdapter future whose
 * completer publishes the result.
 */
package app.future;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import androidx.core.util.Preconditions;
import androidx.arch.core.util.Function;

public class ChainFuture<V> implements ListenableFuture<V> {

    private final ListenableFuture<V> delegate;

    /**
     * Stays null for wrapping instances and is set once by the no-argument constructor.
     */
    CallbackToFutureAdapter.Completer<V> completer;

    ChainFuture(ListenableFuture<V> future) {
        Objects.requireNonNull(future);
        delegate = future;
    }

    public static <V> ChainFuture<V> from(ListenableFuture<V> future) {
        // Returns an existing ChainFuture unchanged instead of wrapping it a second time.
        return (future instanceof ChainFuture) ? (ChainFuture<V>) future : new ChainFuture<>(future);
    }

    public final <T> ChainFuture<T> transform(AsyncFunction<? super V, T> function, java.util.concurrent.Executor executor) {
        TransformFuture<V, T> future = new TransformFuture<>(function, this);
        // The new future is itself the Runnable, so its run executes on the executor when this
        // future finishes with a value, a failure or a cancellation.
        delegate.addListener(future, executor);
        return future;
    }

    public final <T> ChainFuture<T> map(Function<? super V, T> function,
                                        java.util.concurrent.Executor executor) {
        FutureHelpers.MapperAdapter<V, T> adapter = new FutureHelpers.MapperAdapter<>(function);
        return transform(adapter, executor);
    }

    ChainFuture() {
        this.delegate = CallbackToFutureAdapter.getFuture(new CallbackToFutureAdapter.Resolver<V>() {
            @Override
            public Object attachCompleter(CallbackToFutureAdapter.Completer<V> completer) {
                // getFuture calls this resolver straight away, so the completer is stored before
                // the constructor returns. The returned string only labels the future.
                Preconditions.checkState(ChainFuture.this.completer == null,
                        "The result can only set once!");
                ChainFuture.this.completer = completer;
                return "FutureChain[" + ChainFuture.this + "]";
            }
        });
    }

    boolean setFailure(Throwable throwable) {
        // Returns false on wrapping instances, which have no completer to fail.
        if (completer != null)
            return completer.setException(throwable);
        return false;
    }

    // 实际代理

    @Override
    public void addListener(Runnable listener, java.util.concurrent.Executor executor) {
        delegate.addListener(listener, executor);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, java.util.concurrent.TimeoutException {
        return delegate.get(timeout, unit);
    }
}
