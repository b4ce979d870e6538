/*
 * Carries out one chained step. Once the source completes, run passes its value to the async
 * function and copies the inner future's value, failure or cancellation into this future's own
 * completer, which comes from ChainFuture's no-argument constructor through the implicit super
 * call. A one-slot queue hands cancel's interrupt flag to run, transformedFuture exposes the inner
 * future in flight, and a latch opened when run ends lets the get methods read that field
 * reliably.
 */
package app.future;

import com.google.common.util.concurrent.ListenableFuture;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.core.impl.utils.futures.Futures;

// 异步调用链任务，负责异步转换过程及其结果
class TransformFuture<I, O> extends ChainFuture<O> implements Runnable {

    /**
     * Holds the flag from the single cancel call that succeeds. Only that call ever puts into the
     * queue, so put never waits.
     */
    private final BlockingQueue<Boolean> cancelQueue = new LinkedBlockingQueue<>(1);

    // 异步转换代理或执行者
    private AsyncFunction<? super I, ? extends O> function;

    // 异步转换源或数据
    private ListenableFuture<? extends I> source;

    // 异步转换中间结果
    volatile ListenableFuture<? extends O> transformedFuture;

    /**
     * Opened in run's finally block on every exit path, including early returns and exceptions.
     */
    private final CountDownLatch doneLatch = new CountDownLatch(1);

    /**
     * Blocks until a value arrives, retrying through interrupts and restoring the thread's
     * interrupt status before it returns.
     */
    private <E> E takeFromQueue(BlockingQueue<E> queue) {
        boolean interrupted = false;
        try {
            for (;;)
                try {
                    return queue.take();
                } catch (InterruptedException e) {
                    interrupted = true;
                    // retry
                }
        } finally {
            if (interrupted)
                Thread.currentThread().interrupt();
        }
    }

    TransformFuture(AsyncFunction<? super I, ? extends O> function, ListenableFuture<? extends I> future) {
        Objects.requireNonNull(function);
        this.function = function;
        Objects.requireNonNull(future);
        this.source = future;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Only the first successful cancel gets past this check, so the flag is queued, and the
        // source and inner future cancelled, once.
        if (super.cancel(mayInterruptIfRunning)) {
            boolean interrupted = false;
            try {
                for (; ; )
                    try {
                        cancelQueue.put(mayInterruptIfRunning);
                        break;
                    } catch (InterruptedException e) {
                        interrupted = true;
                        // retry
                    }
            } finally {
                if (interrupted)
                    Thread.currentThread().interrupt();
            }
            ListenableFuture<? extends I> sourceFuture = source;
            if (sourceFuture != null)
                sourceFuture.cancel(mayInterruptIfRunning);
            ListenableFuture<? extends O> transformed = transformedFuture;
            if (transformed != null)
                transformed.cancel(mayInterruptIfRunning);
            return true;
        }
        return false;
    }

    @Override
    public O get() throws InterruptedException, ExecutionException {
        // Waits stage by stage. A source failure surfaces from its own get. The latch then ensures
        // run has set or cleared transformedFuture, and the inner future is awaited before
        // super.get reads the final result.
        if (!isDone()) {
            ListenableFuture<? extends I> sourceFuture = source;
            if (sourceFuture != null)
                sourceFuture.get();
            doneLatch.await();
            ListenableFuture<? extends O> transformed = transformedFuture;
            if (transformed != null)
                transformed.get();
        }
        return super.get();
    }

    @Override
    public void run() {
        try {
            I input;
            try {
                input = Futures.getUninterruptibly(source);
            } catch (CancellationException e) {
                // A cancelled source cancels this future too, without interrupting.
                cancel(false);
                return;
            } catch (ExecutionException e) {
                setFailure(e.getCause());
                return;
            }
            final ListenableFuture<? extends O> transformed = function.apply(input);
            // Published before the cancellation check. A cancel that ran earlier is seen by
            // isCancelled below, and one that runs later finds this field and cancels the inner
            // future itself.
            transformedFuture = transformed;
            if (isCancelled()) {
                // isCancelled being true means cancel has queued, or is about to queue, its flag.
                // The inner future is then cancelled with that same interrupt choice.
                transformed.cancel(takeFromQueue(cancelQueue));
                transformedFuture = null;
                return;
            }

            // The direct executor copies the outcome on whichever thread completes the inner
            // future.
            transformed.addListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        O value = Futures.getUninterruptibly(transformed);
                        if (completer != null)
                            completer.set(value);
                    } catch (CancellationException e) {
                        cancel(false);
                    } catch (ExecutionException e) {
                        setFailure(e.getCause());
                    } finally {
                        transformedFuture = null;
                    }
                }
            }, CameraXExecutors.directExecutor());
        } catch (UndeclaredThrowableException e) {
            // Unwrapped so the future fails with the underlying cause.
            setFailure(e.getCause());
        } catch (Exception e) {
            if (completer != null)
                completer.setException(e);
        } catch (Error e) {
            if (completer != null)
                completer.setException(e);
        } finally {
            // Release
            function = null;
            source = null;
            // Counted down last, so waiters in get resume only after function and source are
            // released and transformedFuture is settled.
            doneLatch.countDown();
        }
    }

    /**
     * Waits for the source, the transformation and the transformed result within the given time.
     *
     * @param timeout the timeout
     * @param unit    the time unit
     * @return the computed result
     * @throws TimeoutException if the wait timed out
     */
    @Override
    public O get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!isDone()) {
            if (unit != TimeUnit.NANOSECONDS) {
                // Converts to nanoseconds so one budget is shared by all stages. For example, 2
                // SECONDS becomes 2,000,000,000 ns, and if the source took 0.5 s, 1,500,000,000 ns
                // remain for the latch.
                timeout = TimeUnit.NANOSECONDS.convert(timeout, unit);
                unit = TimeUnit.NANOSECONDS;
            }
            ListenableFuture<? extends I> sourceFuture = source;
            if (sourceFuture != null) {
                long nanos = System.nanoTime();
                sourceFuture.get(timeout, unit);
                // Math.max keeps the elapsed time non-negative so the budget never grows, and
                // later stages get only what is left.
                timeout -= Math.max(0, System.nanoTime() - nanos);
            }
            long nanos = System.nanoTime();
            if (!doneLatch.await(timeout, unit))
                throw new TimeoutException();
            timeout -= Math.max(0, System.nanoTime() - nanos);
            ListenableFuture<? extends O> transformed = transformedFuture;
            if (transformed != null)
                transformed.get(timeout, unit);
            // reuse super method
        }
        return super.get(timeout, unit);
    }
}
