/*
 * Maps a position from 0 to 1 onto a gradient with several stops and returns the color there at a
 * given opacity. colorAt finds the first stop at or after the position and blends each RGB channel
 * linearly between that stop and the previous one.
 */
package app.util;

import android.graphics.Color;
import android.util.Log;

/**
 * 渐变颜色计算类
 */

public class ColorGradient {
    /**
     * colors[i] is the color at positions[i]. colorAt reads colors with every index it uses on
     * positions, so colors needs at least as many entries as positions.
     */
    private final int[] colors;   // 源色值
    private final float[] positions; // 源色值对应的位置
    private int alpha;

    public ColorGradient(int[] colors, float[] positions) {
        this.colors = colors;
        this.positions = positions;
    }

    public int colorAt(float x, float alpha) {
        // Opacity from 0 to 1 becomes 0 to 255 by truncation, and a result of 0 is raised to 3.
        // The field holds this value only for the rest of the current call.
        this.alpha = (int) (255 * alpha);
        if (this.alpha == 0) {
            this.alpha = 0x03;
        }
        // Any x of 1 or more uses the last color without looking at positions.
        if (x >= 1) {
            int color = colors[(colors.length - 1)];

            return Color.argb(this.alpha, Color.red(color), Color.green(color), Color.blue(color));
        }
        for (int i = 0; i < positions.length; i++) {
            if (x <= positions[i]) {
                if (i == 0) {
                    return Color.argb(this.alpha, Color.red(colors[0]), Color.green(colors[0]), Color.blue(colors[0]));
                } else {
                    int startColor = colors[i - 1];
                    int endColor = colors[i];
                    // Share of the way from the previous stop to this one. Example: stops 0 and
                    // 0.5 with red values 255 and 0, and x 0.25, give a ratio of 0.5. Red is then
                    // 255 + (0 - 255) * 0.5 = 127.5, which truncates to 127.
                    float areaRadio = (x - positions[i - 1]) / ((positions[i] - positions[i - 1]));
                    Log.e("ColorUtil", "startColor=" + startColor + ", endColor=" + endColor + ", areaRadio=" + areaRadio);

                    int sR = Color.red(startColor);
                    int sG = Color.green(startColor);
                    int sB = Color.blue(startColor);

                    int eR = Color.red(endColor);
                    int eG = Color.green(endColor);
                    int eB = Color.blue(endColor);

                    int tR = (int) (sR + ((eR - sR) * areaRadio));
                    int tG = (int) (sG + ((eG - sG) * areaRadio));
                    int tB = (int) (sB + ((eB - sB) * areaRadio));
                    return Color.argb(this.alpha, tR, tG, tB);
                }
            }
        }
        // Reached only when x is below 1 but above the last position; -1 is the int for opaque
        // white.
        return -1;
    }
}
