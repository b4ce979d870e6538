package ui.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.SingleRequest;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

/**
 * A base {@link lifecycle.LifecycleListener} for {@link Target}s that provides empty implementations
 * to avoid having lots of boilerplate empty method implementations in classes that extend this
 * class.
 *
 * @param <Z> The type of resource this target will receive.
 */
//由于Target要实现生命周期各个事件，所以BaseTarget出现，其内就是空的
//若要个性化作用，就需要实现其中的方法
public abstract class BaseTarget<Z> implements Target<Z> {
  /**
   * The width in pixels of the ideal resource to load.
   * 目标的宽-像素
   */
  private final int width;
  /**
   * The height in pixels of the ideal resource to load.
   * 目标的高-像素
   */
  private final int height;

  /**
   * The Request currently being loaded into this target.
   * 当前目标的请求
   */
  private Request request;

  /**
   * Width and height are always Integer.MIN_VALUE, so the check runs on constants and can throw
   * only if Util rejects that value.
   */
  public BaseTarget() {
    //宽高都使用Integer.MIN_VALUE（原始尺寸），校验不通过时抛出异常
    if (!Util.isValidDimensions(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
      throw new IllegalArgumentException(
          "Width and height must both be > 0 or Target#SIZE_ORIGINAL,"
              + " but given width: " + Integer.MIN_VALUE + " and height: " + Integer.MIN_VALUE);
    }
    this.width = Integer.MIN_VALUE;
    this.height = Integer.MIN_VALUE;
  }

  /**
   * Replaces any earlier request without touching it; null is stored as given.
   */
  @Override
  public final void setRequest(Request request) {
    this.request = request;
  }

  /**
   * Reports the fixed size at once instead of waiting for layout; the callback must be a
   * SingleRequest or the cast throws ClassCastException.
   */
  @Override
  public final void getSize(SizeReadyCallback cb) {
    ((SingleRequest) cb).onSizeReady(width, height);
  }

  /**
   * 空实现
   */
  @Override
  public final void removeCallback(SizeReadyCallback cb) {
  }

  @Override
  public final Request getRequest() {
    return request;
  }

  @Override
  public void onLoadStarted(Drawable placeholder) { }

  @Override
  public void onLoadFailed(Drawable errorDrawable) { }

  @Override
  public void onDestroy() { }

  @Override
  public void onStart() {
    // Default empty impl.
  }

  @Override
  public void onStop() {
    // Default empty impl.
  }
}
