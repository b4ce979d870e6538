/*
 * Draws a fixed red marker over the full height of the view: a downward-pointing triangle on the
 * top edge, an upward-pointing one on the bottom edge, and a vertical line joining them through
 * the horizontal centre. Each constructor calls init to create a 4px red paint. onDraw rebuilds
 * both paths from the current width, height and triangleW on every pass, so setPaint and
 * setTriangleW affect the next draw.
 */
package com.bravavik.common.widget.TimeScale;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ScalePoint extends View {
    //箭头的宽度
    private int triangleW = 20;
    /**
     * 画笔
     */
    private Paint paint;

    public ScalePoint(Context context) {
        super(context);
        init(context);
    }

    public ScalePoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScalePoint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(4);
    }

    /**
     * 绘制顶部和底部的三角形以及中间的竖线
     * @param canvas 画布对象
     * @param width 画布的宽度
     * @param height 画布的高度
     */
    private void drawTriangle(Canvas canvas, int width, int height) {
        // 顶点坐标，由于这个三角的顶点需要有尖尖的部分，所以这里是三个点。
        Path path = new Path();
        //把画笔移动到指定的（x,y）坐标处。
        path.moveTo(width / 2 - triangleW, 0);
        //以画笔当前位置为起点，画笔移动到指定坐标形成的直线。
        path.lineTo(width / 2 + triangleW, 0);
        // The base spans 2 * triangleW and the tip sits triangleW / 2 below the top edge; with the
        // default 20 the triangle is 40 wide and 10 tall (integer division).
        path.lineTo(width / 2, triangleW / 2);
        //把Path封闭。会从Path的终点到起点画一条直线，形成封闭的多边形。起点：是由Path的moveTo()设置。
        path.close();
        //画三角形
        canvas.drawPath(path, paint);

        // Mirror image on the bottom edge: the base lies on y = height and the tip points up by
        // triangleW / 2.
        Path path2 = new Path();
        path2.moveTo(width / 2 - triangleW, height);
        path2.lineTo(width / 2 + triangleW, height);
        path2.lineTo(width / 2, height - triangleW / 2);
        path2.close();
        canvas.drawPath(path2, paint);

        // 绘制直线
        canvas.drawLine(width / 2, 0, width / 2, height, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTriangle(canvas, getWidth(), getHeight());
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    /**
     * Only stores the value; nothing here requests a redraw, so the new size shows on the next
     * onDraw.
     */
    public void setTriangleW(int triangleW) {
        this.triangleW = triangleW;
    }
}
