package app.device;

/**
 * What a RefreshLayout hands each RefreshComponent in onInitialized: its handle on the layout.
 */
public interface RefreshKernel {
}
