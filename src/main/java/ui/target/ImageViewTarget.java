package ui.target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;

/**
 * A base {@link Target} for displaying an Android framework
 * {@link android.graphics.Bitmap} or {@link Drawable} in an {@link ImageView}.
 * 为在ImageView中显示Bitmap或Drawable提供的基础Target
 *
 * @param <Z> The type of resource that this target will display in the wrapped {@link ImageView}.
 */
public abstract class ImageViewTarget<Z> extends ViewTarget<ImageView, Z> {
  /**
   * 当前资源为Animatable时保存的动画对象
   */
  private Animatable animatable;

  public ImageViewTarget(ImageView view) {
    super(view);
  }

  @Override
  public void onResourceReady(Z resource, Transition<? super Z> transition) {
    setResourceInternal(resource);
  }

  //请求开始时，清除资源并显示占位图
  @Override
  public void onLoadStarted(Drawable placeholder) {
    // Forgets the previous resource and its animation before the placeholder is shown; a null
    // placeholder leaves the view empty.
    setResourceInternal(null);
    view.setImageDrawable(placeholder);
  }

  /**
   * 加载失败时，清除资源，设置异常时显示的资源
   * @param errorDrawable 异常时显示的资源
   */
  @Override
  public void onLoadFailed(Drawable errorDrawable) {
    setResourceInternal(null);
    view.setImageDrawable(errorDrawable);
  }

  /**
   * 如果加载目标被清除，停止动画、清除资源，把占位资源显示出来
   * @param placeholder 清除后显示的资源
   */
  @Override
  public void onLoadCleared(Drawable placeholder) {
    // Stop must come before setResourceInternal(null), which only forgets the animation; in the
    // other order it would keep playing untracked.
    super.onLoadCleared(placeholder);
    if (animatable != null) {
      animatable.stop();
    }
    setResourceInternal(null);
    view.setImageDrawable(placeholder);
  }

  /**
   * Resumes only the current resource's animation when the lifecycle starts.
   */
  @Override
  public void onStart() {
    if (animatable != null) {
      animatable.start();
    }
  }

  /**
   * Pauses the animation without dropping it, so onStart can resume the same one.
   */
  @Override
  public void onStop() {
    if (animatable != null) {
      animatable.stop();
    }
  }

  /**
   * 把资源显示到ImageView上，由子类实现
   * @param resource The resource to display in the view.
   */
  protected abstract void setResource(Z resource);

  /**
   * The subclass always sees the resource first; only an Animatable is kept and started, while any
   * other value, including null, clears the reference.
   */
  private void setResourceInternal(Z resource) {
    setResource(resource);
    // Order matters here. Set the resource first to make sure that the Drawable has a valid and
    // non-null Callback before starting it.
    if (resource instanceof Animatable) {
      animatable = (Animatable) resource;
      animatable.start();
    } else {
      animatable = null;
    }
  }
}
