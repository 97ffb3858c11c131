/*
 * Draws a disc as wide as the view in the fill color. When selected, it adds a ring in the
 * interval color, so the disc shows an outer rim, the ring and a smaller center. Colors come from
 * XML attributes or from setColor.
 */
package com.baijiahulian.tianxiao.erp.sdk.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.R;

/**
 * 圆形颜色块控件
 */
public class TXCircleColorView extends View {

    private Paint fillPaint;
    private Paint intervalPaint;

    /**
     * Fully transparent by default, so nothing shows until a fill color is set.
     */
    private int defaultFillColor = 0x00000000;//默认无色
    private int fillColor = defaultFillColor;
    private int intervalColor = 0xFFFFFFFF;

    private boolean selected = false;

    public TXCircleColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TXCircleColorView, defStyleAttr, 0);
        fillColor = typedArray.getColor(R.styleable.TXCircleColorView_fillColor, defaultFillColor);
        intervalColor = typedArray.getColor(R.styleable.TXCircleColorView_intervalColor, intervalColor);
        typedArray.recycle();
        initPaints();
    }

    public TXCircleColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void initPaints() {
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        initFillPaint();
        intervalPaint = new Paint();
        intervalPaint.setColor(intervalColor);
        intervalPaint.setAntiAlias(true);
        intervalPaint.setStyle(Paint.Style.FILL);
    }

    private void initFillPaint() {
        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);//抗锯齿
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius comes from the width alone, centered in both directions.
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, getWidth() / 2.0f, fillPaint);
        if (selected) {
            // Example at width 40: radii 20, 17 and 10 give a 3px rim of fill color, a 7px ring of
            // interval color and a center disc of radius 10.
            canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, (getWidth() - 6) / 2.0f, intervalPaint);
            canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, (getWidth() - 20) / 2.0f, fillPaint);
        }
    }

    public void setColor(int color) {
        this.fillColor = color;
        // The paint is rebuilt because the existing one still holds the old color.
        initFillPaint();
        invalidate();
    }
}
