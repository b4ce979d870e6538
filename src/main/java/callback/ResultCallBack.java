package callback;

/**
 * Result of a player's local recording: onResult(code, message) with 1 started, 2 saved,
 * 0 failed; setText with the seconds recorded so far; setStop when the file is saved.
 */
public abstract class ResultCallBack<T> {

    public abstract void onResult(int code, String message);

    public void setText(int seconds) {
    }

    public void setStop(String message) {
        onResult(2, message);
    }
}
