/*
 * Callbacks for text messages, errors, and each found file's details.
 */
package player;

public interface StatusListener {
    void onMessage(String message);
    void onError(String error);
    void onFileFound(String fileName, String size, int index,boolean isCloud);
}
