package com.baijiahulian.common.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.baijiahulian.common.pickerview.adapter.WheelAdapter;
import com.baijiahulian.common.pickerview.listener.OnItemSelectedListener;

/**
 * Vertical wheel of the items of a WheelAdapter: seven rows are shown, the middle one between
 * two lines is the current item. Dragging or flinging scrolls the wheel, which then settles on a
 * row and tells the OnItemSelectedListener its index. A cyclic wheel wraps around at both ends.
 */
public class WheelView extends View {

    public interface OnFlingListener {
        void onFling(int position);
    }

    private static final int VISIBLE_ITEMS = 7;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private WheelAdapter adapter;
    private OnItemSelectedListener selectedListener;
    private OnFlingListener flingListener;
    private boolean cyclic = true;
    private int itemHeight;
    /** Scroll offset in pixels; the current item is the one at round(offset / itemHeight). */
    private float offset;
    private int lastScrollerY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor("#AAAAAA"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextSize(textSize * 1.1f);
        centerPaint.setColor(Color.parseColor("#333333"));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#D5D5D5"));
        itemHeight = (int) (textSize * 2.4f);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollBy(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollerY = 0;
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -100000, 100000);
                postInvalidateOnAnimation();
                if (flingListener != null) {
                    flingListener.onFling(getCurrentItem());
                }
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        offset = 0;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        clampOffset();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnFlingListener(OnFlingListener listener) {
        flingListener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Index of the item in the middle row. */
    public int getCurrentItem() {
        int count = count();
        if (count == 0) {
            return 0;
        }
        int index = Math.round(offset / itemHeight);
        return ((index % count) + count) % count;
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        int count = count();
        if (count > 0) {
            index = Math.max(0, Math.min(index, count - 1));
        }
        offset = index * itemHeight;
        invalidate();
    }

    private void scrollBy(float dy) {
        offset += dy;
        clampOffset();
        invalidate();
    }

    private void clampOffset() {
        int count = count();
        if (!cyclic && count > 0) {
            offset = Math.max(0, Math.min(offset, (count - 1) * itemHeight));
        }
    }

    private void settle() {
        int target = Math.round(offset / itemHeight) * itemHeight;
        int dy = Math.round(target - offset);
        if (dy != 0) {
            lastScrollerY = 0;
            scroller.startScroll(0, 0, 0, dy, 200);
            postInvalidateOnAnimation();
        } else {
            offset = target;
            invalidate();
            if (selectedListener != null && count() > 0) {
                selectedListener.onItemSelected(getCurrentItem());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        boolean handled = gestureDetector.onTouchEvent(event);
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && scroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float centerY = getHeight() / 2f;
        float top = centerY - itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        if (count == 0) {
            return;
        }
        int first = (int) Math.floor(offset / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        int last = first + VISIBLE_ITEMS + 2;
        int current = Math.round(offset / itemHeight);
        for (int i = first; i <= last; i++) {
            int index = i;
            if (cyclic) {
                index = ((i % count) + count) % count;
            } else if (i < 0 || i >= count) {
                continue;
            }
            Object item = adapter.getItem(index);
            String text = item == null ? "" : item.toString();
            float y = centerY + (i * itemHeight - offset);
            Paint paint = i == current ? centerPaint : textPaint;
            float baseline = y - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text, getWidth() / 2f, baseline, paint);
        }
    }
}
