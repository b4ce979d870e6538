/*
 * Refresh component used as a footer that can also take a no-more-data state.
 */
package app.device;

public interface RefreshFooter extends RefreshComponent {

    boolean setNoMoreData(boolean noMoreData);

}
