package app.listener;

/**
 * Takes both the refresh (onDone) and the load-more (onResult) of a RefreshLayout.
 */
public interface MultiListener extends CombinedListener {
}
