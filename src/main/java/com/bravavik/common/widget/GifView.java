/*
 * An ImageView that can also play an animated GIF through android.graphics.Movie. The movie is
 * decoded from the android:src raw resource at construction, or from setMovieResource. It is drawn
 * only while the GIF flag is set, and each onDraw paints the normal image, then the frame for the
 * time elapsed since the first drawn frame. It then invalidates again, so frames keep coming while
 * the flag stays on.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;

import java.io.IOException;
import java.io.InputStream;

import androidx.appcompat.widget.AppCompatImageView;

import res.StyleableAttrs;

public class GifView extends AppCompatImageView {

    private static final String TAG = "GifView";
    private Movie mImageMovie;
    private long movieStart;
    private boolean mIsGifImage;
    private boolean cycle = true;
    private final static String androidNameSpace = "http://schemas.android.com/apk/res/android";

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.GifView);
        mIsGifImage = typedArray.getBoolean(1, false);
        typedArray.recycle();

        // The same android:src is read as a raw resource id so it can be decoded as a Movie while
        // the superclass loads it as a drawable; 0 means there is no src.
        int resId = attrs != null ? attrs.getAttributeResourceValue(androidNameSpace, "src", 0) : 0;
        if (resId != 0) {
            mImageMovie = decodeMovie(resId);
        }
    }

    private Movie decodeMovie(int resId) {
        InputStream is = getResources().openRawResource(resId);
        try {
            return Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIsGifImage) {
            onDrawGif(canvas);
        }
    }

    private void onDrawGif(Canvas canvas) {
        // This is uptime since boot, not thread CPU time. A value of 0 marks "not started yet".
        long curTime = SystemClock.uptimeMillis();
        if (0 == movieStart) {
            movieStart = curTime;
        }
        if (null != mImageMovie) {
            int dur = mImageMovie.duration();
            // Example: with dur 1000 ms and 2500 ms elapsed, cycling gives 500 and one-shot gives
            // 1000 (the last frame); a zero duration takes the second branch and yields 0, which
            // avoids a modulo by zero.
            int relTime = cycle && dur > 0 ? (int) ((curTime - movieStart) % dur) : (int) Math.min(curTime - movieStart, dur);
            mImageMovie.setTime(relTime);
            // Drawn unscaled at the top-left corner, over what super.onDraw painted.
            mImageMovie.draw(canvas, 0, 0);
            invalidate();
        }
    }

    /**
     * Plays the GIF of a raw resource from its first frame.
     */
    public void setMovieResource(int resId) {
        mImageMovie = decodeMovie(resId);
        mIsGifImage = true;
        movieStart = 0;
        invalidate();
    }

    /**
     * Length of the current GIF in ms, 0 without one.
     */
    public int getMovieDur() {
        return mImageMovie == null ? 0 : mImageMovie.duration();
    }

    /**
     * false plays the GIF once and keeps its last frame.
     */
    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setIsGifImage(boolean gifImage) {
        this.mIsGifImage = gifImage;
    }
}
