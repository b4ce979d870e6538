/*
 * Transfer callbacks: start, integer progress, a typed result, or an error.
 */
package player;

public interface TransferListener<T> {
    void start();
    void success(T result);
    void progress(int progress);
    void onError(int code, String message);
}
