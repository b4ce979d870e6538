/*
 * Wraps Glide for four image jobs: circle-cropped avatars with a portrait placeholder, copying a
 * loaded avatar into a Bitmap, plain loads with caller-chosen placeholders, and network images on
 * a black placeholder. saveRemoteImage instead decodes a URL as a Bitmap, wraps it in a
 * SaveBitmapTask handed to CountdownTimer.post, and reports failure to the CallbackRouter with
 * index -1. Each method takes its Glide context from the ImageView or Context it is given.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.device2.CallbackRouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.prideria.yuankeshi.R;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import timer.CountdownTimer;

public class ImageLoader {

    /**
     * 加载头像
     *
     * @param imageView  ImageView显示位置
     */
    public static void loadImage(ImageView imageView, Object dataSource) {
        // One portrait drawable covers loading, errors and a null dataSource (fallback), and
        // circleCrop clips the result to a circle.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.me_icon_portrait72)
                .error(R.drawable.me_icon_portrait72)
                .fallback(R.drawable.me_icon_portrait72)
                .circleCrop();
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext()).asDrawable();
        requestBuilder.load(dataSource)
                .apply(options)
                .into(imageView);
    }

    /**
     * 获取Bitmap
     *
     * @return Bitmap返回
     */
    public static Bitmap loadBitmap(ImageView imageView, Object dataSource) {
        final Bitmap[] bitmap = new Bitmap[1];
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.me_icon_portrait72)
                .error(R.drawable.me_icon_portrait72)
                .fallback(R.drawable.me_icon_portrait72)
                .circleCrop();
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext()).asDrawable();
        requestBuilder.load(dataSource)
                .apply(options)
                .into(new DrawableImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Drawable resource) {
                        super.setResource(resource);
                        Bitmap b = null;
                        if (resource != null) {
                            // The drawable is drawn at its intrinsic size into a new bitmap.
                            // Opaque drawables use RGB_565 at 2 bytes per pixel instead of 4 for
                            // ARGB_8888, so a 200x200 image takes 80,000 bytes instead of 160,000.
                            int width = resource.getIntrinsicWidth();
                            int height = resource.getIntrinsicHeight();
                            resource.setBounds(0, 0, width, height);
                            Bitmap.Config config;
                            if (resource.getOpacity() != PixelFormat.OPAQUE) {
                                config = Bitmap.Config.ARGB_8888;
                            } else {
                                config = Bitmap.Config.RGB_565;
                            }
                            b = Bitmap.createBitmap(width, height, config);
                            resource.draw(new Canvas(b));
                        }
                        bitmap[0] = b;
                    }
                });
        return bitmap[0];
    }


    /**
     * 加载图片
     *
     * @param image             要加载的ImageView
     * @param loadingId         加载中显示的图片ID
     * @param replaceId         替换显示图片ID
     * @param loadFailedImageId 加载失败显示的图片
     */
    public static void loadImageWithPlaceholder(ImageView image, Object urlOrId, int loadingId, int replaceId, int loadFailedImageId) {

        Context context = image.getContext();

        // Every form of the image is cached on disk but the memory cache is skipped, so each load
        // goes back at least to disk; fallback shows replaceId when urlOrId is null.
        RequestOptions options = new RequestOptions()
                .placeholder(loadingId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .error(loadFailedImageId)
                .fallback(replaceId);
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).asDrawable();
        // DISABLE_ANIMATION shows a GIF as a still frame.
        requestBuilder.load(urlOrId)
                .set(GifOptions.DISABLE_ANIMATION, true)
                .apply(options)
                .into(image);
    }

    //加载网络图片
    public static void loadUrlImage(ImageView imageView, String url) {

        Context context = imageView.getContext();

        // A black color resource covers loading, errors and a null url; nothing is cached on disk,
        // only in memory.
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.color_000000)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .error(R.color.color_000000)
                .fallback(R.color.color_000000);
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).asDrawable();
        requestBuilder.load(url)
                .set(GifOptions.DISABLE_ANIMATION, true)
                .apply(options)
                .into(imageView);
    }

    //用于保存图片的方法
    public static void saveRemoteImage(Context context, String url, final CallbackRouter callback) {
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                .asBitmap();
        requestBuilder.load(url)
                .into(new CustomTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        Bitmap mBitmap = (Bitmap) resource;
                        CountdownTimer.post(new SaveBitmapTask(context, mBitmap, callback));
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        LogAppUtils.logD("ImageLoader", "onLoadFailed");
                        if (null != callback) {
                            callback.notifyIndex(-1);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        LogAppUtils.logD("ImageLoader", "onLoadCleared");
                        if (null != callback) {
                            callback.notifyIndex(-1);
                        }
                    }
                });
    }
}
