package ui.target;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A {@link Target} that loads into a {@link View}; the size comes from {@link BaseTarget}, not
 * from the view's layout.
 *
 * @param <T> The type of the view.
 * @param <Z> The type of resource this target will receive.
 */
public abstract class ViewTarget<T extends View, Z> extends BaseTarget<Z> {
  protected final T view;

  public ViewTarget(T view) {
    this.view = view;
  }

  /**
   * Nothing is held for the view besides the resource, which subclasses clear.
   */
  @Override
  public void onLoadCleared(Drawable placeholder) { }
}
