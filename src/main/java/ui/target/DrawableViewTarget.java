package ui.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A target for rendering a drawable type resource into an {@link android.widget.ImageView}.
 * 特别注意的是当前针对的是泛型是Drawable，而非Bitmap
 */
public class DrawableViewTarget extends ImageViewTarget<Drawable> {
  public DrawableViewTarget(ImageView view) {
    super(view);
  }

  /**
   * Receives null when a load starts, fails or is cleared; the base class starts an Animatable
   * drawable only after this call.
   */
  @Override
  protected void setResource(Drawable resource) {
    view.setImageDrawable(resource);
  }
}
