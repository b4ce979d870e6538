package app.web;

/**
 * A fragment with a video player and a web view: back presses reach it as a BackPressHandler, and
 * its page may ask to be closed.
 */
public interface FragmentCallback extends BackPressHandler {
    void onCloseRequested();
}
