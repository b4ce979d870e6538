package app.web;

/**
 * A fragment that wants the back key first: onBackPressed returns true when it used it.
 */
public interface BackPressHandler {
    boolean onBackPressed();
}
