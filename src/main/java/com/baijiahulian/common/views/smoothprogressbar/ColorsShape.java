/*
 * Draws a horizontal line at half the shape's height, split along its width into equal consecutive
 * segments, one segment per color, using the configured stroke width.
 */
package com.baijiahulian.common.views.smoothprogressbar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

/**
 * shape绘制
 * <p/>
 */
public class ColorsShape extends Shape {

    private float mStrokeWidth;
    private int[] mColors;

    public ColorsShape(float mStrokeWidth, int[] mColors) {
        this.mStrokeWidth = mStrokeWidth;
        this.mColors = mColors;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
    }

    public int[] getColors() {
        return mColors;
    }

    public void setColors(int[] mColors) {
        this.mColors = mColors;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        int i = 0;
        // Each color gets 1/n of the width. With 4 colors and width 200, segment i runs from i*50
        // to (i+1)*50. An empty array gives an infinite split, but the loop then draws nothing.
        float split = 1f / mColors.length;
        paint.setStrokeWidth(mStrokeWidth);
        for (int color : mColors) {
            paint.setColor(color);
            canvas.drawLine(i * split * getWidth(), getHeight() / 2f, (i + 1) * split * getWidth(), getHeight() / 2f, paint);
            i++;
        }
    }
}
