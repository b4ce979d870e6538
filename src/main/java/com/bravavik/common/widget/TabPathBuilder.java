/*
 * Builds a tab outline in a reusable Path: a vertical strip one tabWidth wide, capped by a half
 * circle at arcY and by another at the bound's vertical centre. Callers set tabWidth and reversed
 * before buildPath, then read path, left, right, arcY and centerY.
 */
package com.bravavik.common.widget;

import android.graphics.Path;
import android.graphics.RectF;

public class TabPathBuilder {
    //是否逆序
    public boolean reversed;
    //宽度
    public float tabWidth;
    //左侧缩进
    public float left;

    //缩进后的右侧
    public float right;
    public float arcY;
    public float centerY;
    public Path path;

    public TabPathBuilder() {
        path = new Path();
    }


    /**
     * 创建路径
     */
    public void buildPath(RectF bound, int index, int count, int offsetY, boolean fromLeft) {
        arcY = offsetY - tabWidth / 2f;
        centerY = bound.bottom - (bound.bottom - bound.top) / 2f;

        if (fromLeft) {
            left = bound.left + tabWidth * index;
            right = left + tabWidth;
        } else {
            // From the right, index counts from the middle; e.g. count 4, index 3, tabWidth 50
            // give right = bound.right - 50 * (3 - 2) = bound.right - 50.
            right = bound.right - tabWidth * (index - count / 2);
            left = right - tabWidth;
        }

        path.reset();
        path.moveTo(this.left, centerY);
        path.lineTo(this.left, arcY);
        if (this.reversed) {
            path.arcTo(this.left, arcY - tabWidth / 2f, this.right, arcY + tabWidth / 2f, -180, -180, false);
        } else {
            path.arcTo(this.left, arcY - tabWidth / 2f, this.right, arcY + tabWidth / 2f, -180, 180, false);
        }
        path.lineTo(this.right, centerY);
        if (this.reversed) {
            path.arcTo(this.left, centerY - tabWidth / 2f, this.right, centerY + tabWidth / 2f, 0, 180, false);
        } else {
            path.arcTo(this.left, centerY - tabWidth / 2f, this.right, centerY + tabWidth / 2f, 0, -180, false);
        }
    }
}
