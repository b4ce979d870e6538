package player;

/**
 * Transfer lifecycle callbacks. progress is an int, and onError carries a code plus a message.
 */
public interface TransferListener<T> {
    void start();
    void success(T obj);
    void progress(int progress);
    void onError(int code, String message);
}
