package ui.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SizeReadyCallback;

/**
 * A wrapper class that provides a {@link Request} and a {@link SizeReadyCallback} for a
 * given Android resource.
 * 重要接口：图片请求中的目标类，用于接收加载的资源
 *
 * @param <R> The type of resource this target can receive.
 */
public interface Target<R> extends LifecycleListener {

  /**
   * Callback called when a {@link Request} associated with the
   * resource has finished loading.
   * 此目标的请求加载完成时回调
   * @param resource   The loaded resource.
   *                   加载的资源
   * @param transition A transition that might be used to transition to the final resource.
   */
  void onResourceReady(R resource, Transition<? super R> transition);

  /**
   * Sets the {@link Request} for this {@link Target}.
   *
   * @param request The request.
   */
  void setRequest(Request request);

  /**
   * 将目标的尺寸通过 SizeReadyCallback 回传
   * @param cb The callback to notify when this target has a size to use for loads. 用于加载的target size
   */
  void getSize(SizeReadyCallback cb);

  /**
   * Remove the given {@link SizeReadyCallback} that was previously added using
   * {@link #getSize(SizeReadyCallback)}.
   */
  void removeCallback(SizeReadyCallback cb);

  /**
   * Returns the {@link Request} for this
   * {@link Target}.
   */
  Request getRequest();

  /**
   * Called when the {@link Request} for this
   * {@link Target} has been cancelled and the resource freed.
   * 请求取消的时候
   * @param placeholder The placeholder drawable to optionally show, or {@code null}.
   */
  void onLoadCleared(Drawable placeholder);

  /**
   * Called immediately after the {@link Request} for this
   * {@link Target} has been
   * started.
   * 请求开始的时候
   * @param placeholder The placeholder drawable to optionally show, or {@code null}.
   */
  void onLoadStarted(Drawable placeholder);

  /**
   * Called if the load failed with the {@link Request} for this {@link Target}.
   * 请求失败的时候
   * @param errorDrawable The error drawable to optionally show, or {@code null}.
   */
  void onLoadFailed(Drawable errorDrawable);
}
