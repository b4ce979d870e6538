package com.prideria.yuankeshi.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import app.util.ImageLoader;

/**
 * ImageLoader's avatar load goes through Glide: the file's picture, cropped to a circle, replaces the placeholder.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void loadImageShowsTheFileThroughGlide() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "avatar.png");
        Bitmap picture = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(activity);
        activity.setContentView(view);

        ImageLoader.loadImage(view, file);
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric's default (legacy) graphics paint no shader, so the crop's pixels can't be read: the shape tells.
        // The placeholder (also the error picture) is 32 dp; the 2:1 picture, fitted to the view and cropped to a
        // circle, comes out a square as wide as the view's shorter side.
        int side = Math.min(view.getWidth(), view.getHeight());
        Bitmap shown = null;
        for (long end = System.currentTimeMillis() + 10000; shown == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            Drawable drawable = view.getDrawable();
            Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
            if (bitmap != null && bitmap.getWidth() == side) {
                shown = bitmap;
            }
        }
        assertNotNull("the file's picture replaces the placeholder", shown);
        assertEquals("circle crop makes the picture square", side, shown.getHeight());
    }
}
