package ui.target;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A target for rendering a {@link Bitmap} into an {@link ImageView}.
 */
public class BitmapViewTarget extends ImageViewTarget<Bitmap> {
  public BitmapViewTarget(ImageView imageView) {
    super(imageView);
  }

  /**
   * Also called with null when a load starts, fails or is cleared, which empties the view.
   */
  @Override
  protected void setResource(Bitmap resource) {
    view.setImageBitmap(resource);
  }
}
