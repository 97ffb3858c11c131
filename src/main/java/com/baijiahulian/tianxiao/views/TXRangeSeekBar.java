package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Bar with two thumbs that choose a range inside [normalized min, normalized max]. The chosen
 * values, rounded to whole numbers, are drawn above the thumbs and given to the listener when a
 * thumb is let go.
 */
public class TXRangeSeekBar extends View {

    public interface OnRangeSeekBarChangeListener {
        void onRangeChanged(TXRangeSeekBar bar, Object minValue, Object maxValue);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    private double normalizedMin = 0;
    private double normalizedMax = 100;
    private double selectedMin = 0;
    private double selectedMax = 100;
    private int draggedThumb = -1;
    private OnRangeSeekBarChangeListener listener;

    public TXRangeSeekBar(Context context) {
        this(context, null);
    }

    public TXRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        trackPaint.setStrokeWidth(3 * density);
        rangePaint.setColor(Color.parseColor("#37A4F5"));
        rangePaint.setStrokeWidth(3 * density);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(2 * density, 0, density, Color.parseColor("#40000000"));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /** Lowest value of the bar; the chosen range is cut to it. */
    public void setNormalizedMinValue(double value) {
        normalizedMin = value;
        selectedMin = Math.max(selectedMin, value);
        if (selectedMax < selectedMin) {
            selectedMax = selectedMin;
        }
        invalidate();
    }

    /** Highest value of the bar; the chosen range is cut to it. */
    public void setNormalizedMaxValue(double value) {
        normalizedMax = value;
        selectedMax = Math.min(selectedMax, value);
        if (selectedMin > selectedMax) {
            selectedMin = selectedMax;
        }
        invalidate();
    }

    public void setSelectedMinValue(double value) {
        selectedMin = Math.max(normalizedMin, Math.min(value, selectedMax));
        invalidate();
    }

    public void setSelectedMaxValue(double value) {
        selectedMax = Math.min(normalizedMax, Math.max(value, selectedMin));
        invalidate();
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float toX(double value) {
        double span = normalizedMax - normalizedMin;
        double fraction = span <= 0 ? 0 : (value - normalizedMin) / span;
        return (float) (left() + fraction * (right() - left()));
    }

    private double toValue(float x) {
        float width = right() - left();
        double fraction = width <= 0 ? 0 : (x - left()) / width;
        fraction = Math.max(0, Math.min(1, fraction));
        return normalizedMin + fraction * (normalizedMax - normalizedMin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 2 + textPaint.getTextSize() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() - getPaddingBottom() - thumbRadius - 2;
        float minX = toX(selectedMin);
        float maxX = toX(selectedMax);
        canvas.drawLine(left(), cy, right(), cy, trackPaint);
        canvas.drawLine(minX, cy, maxX, cy, rangePaint);
        canvas.drawCircle(minX, cy, thumbRadius, thumbPaint);
        canvas.drawCircle(maxX, cy, thumbRadius, thumbPaint);
        float textY = cy - thumbRadius - textPaint.getTextSize() / 2;
        canvas.drawText(String.valueOf(Math.round(selectedMin)), minX, textY, textPaint);
        canvas.drawText(String.valueOf(Math.round(selectedMax)), maxX, textY, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float minDistance = Math.abs(x - toX(selectedMin));
                float maxDistance = Math.abs(x - toX(selectedMax));
                draggedThumb = minDistance <= maxDistance ? 0 : 1;
                if (minDistance == maxDistance && x > toX(selectedMax)) {
                    draggedThumb = 1;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggedThumb == 0) {
                    setSelectedMinValue(toValue(x));
                } else if (draggedThumb == 1) {
                    setSelectedMaxValue(toValue(x));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggedThumb >= 0 && listener != null) {
                    listener.onRangeChanged(this, (int) Math.round(selectedMin), (int) Math.round(selectedMax));
                }
                draggedThumb = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
