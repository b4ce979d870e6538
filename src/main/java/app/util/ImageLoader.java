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
import com.bumptech.glide.load.engine.k_2;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.prideria.yuankeshi.R;
import d3.e_2;
import worker.CountdownTimer;

/**
 * Static Glide helpers. Each request is bound to the target view's context or the given context,
 * so it follows that context's lifecycle.
 */
public class ImageLoader {

    /**
     * 加载头像
     *
     * @param imageView  ImageView显示位置
     */
    public static void loadImage(ImageView imageView, Object dataSource) {
        e_2 options = new e_2()
                .O(R.drawable.me_icon_portrait72)
                .h(R.drawable.me_icon_portrait72)
                .i(R.drawable.me_icon_portrait72)
                .d();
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
        // This is a single-slot array because the anonymous target can only capture effectively
        // final locals. The callback writes its result here.
        final Bitmap[] bitmap = new Bitmap[1];
        e_2 options = new e_2()
                .O(R.drawable.me_icon_portrait72)
                .h(R.drawable.me_icon_portrait72)
                .i(R.drawable.me_icon_portrait72)
                .d();
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext()).asDrawable();
        requestBuilder.load(dataSource)
                .apply(options)
                .into(new e3.d_2(imageView) {
                    @Override
                    protected void i(Drawable resource) {
                        super.i(resource);
                        Bitmap b = null;
                        if (resource != null) {
                            int width = resource.getIntrinsicWidth();
                            int height = resource.getIntrinsicHeight();
                            // Drawable.draw paints into its bounds, and those start empty. Without
                            // this line nothing would reach the bitmap.
                            resource.setBounds(0, 0, width, height);
                            Bitmap.Config config;
                            // Translucent drawables keep alpha in ARGB_8888 at 4 bytes per pixel.
                            // Opaque ones use RGB_565 at 2 bytes, so a 72x72 image takes 10368
                            // bytes instead of 20736.
                            if (resource.getOpacity() != PixelFormat.OPAQUE) {
                                config = Bitmap.Config.ARGB_8888;
                            } else {
                                config = Bitmap.Config.RGB_565;
                            }
                            // createBitmap throws for a width or height of 0 or less.
                            // getIntrinsicWidth/Height report -1 for drawables without a fixed
                            // size.
                            b = Bitmap.createBitmap(width, height, config);
                            resource.draw(new Canvas(b));
                        }
                        bitmap[0] = b;
                    }
                });
        // This holds only what the target stored before this line runs. It is null if the callback
        // has not been called yet.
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

        e_2 options = new e_2()
                .O(loadingId)
                .g(k_2.a)
                .T(true)
                .h(replaceId)
                .i(loadFailedImageId);
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).asDrawable();
        requestBuilder.load(urlOrId)
                .set(y2.h_2.b, true)
                .apply(options)
                .into(image);
    }

    //加载网络图片
    public static void loadUrlImage(ImageView imageView, String url) {

        Context context = imageView.getContext();

        e_2 options = new e_2()
                .O(R.color.color_000000)
                .g(k_2.d)
                .T(false)
                .h(R.color.color_000000)
                .i(R.color.color_000000);
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).asDrawable();
        requestBuilder.load(url)
                .set(y2.h_2.b, true)
                .apply(options)
                .into(imageView);
    }

    //用于保存图片的方法
    public static void saveRemoteImage(Context context, String url, final CallbackRouter callback) {
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                .asBitmap();
        requestBuilder.load(url)
                .into(new e3.c_2() {
                    @Override
                    public void c(Object resource, f3.b_2 transition) {
                        // The cast holds because the request was built with asBitmap().
                        Bitmap mBitmap = (Bitmap) resource;
                        // SaveBitmapTask reports to callback with 0 on success and -1 on a write
                        // failure.
                        CountdownTimer.execute(new SaveBitmapTask(context, mBitmap, callback));
                    }

                    @Override
                    public void h(Drawable placeholder) {
                        // A cleared load reports the same -1 as a failed write, so the caller
                        // cannot tell the two apart.
                        LogAppUtils.logD("ImageLoader", "onLoadCleared");
                        if (null != callback) {
                            callback.notifyIndex(-1);
                        }
                    }
                });
    }
}
