package com.baijiahulian.tianxiao.erp.sdk.uikit.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.WheelChangedListener;

/**
 * Vertical wheel picker. It shows a few rows of its adapter around the current item, follows a
 * vertical drag and settles on the nearest row when the finger lifts. Each change of the current
 * item is reported to the changing listeners.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private TextAdapter adapter;
    private int currentItem;
    /**
     * Drag distance not yet turned into a change of the current item, in pixels.
     */
    private float scrollOffset;
    private float lastTouchY;

    private final List<WheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setColor(Color.parseColor("#e5e5e5"));
        linePaint.setStrokeWidth(1f);
    }

    public void setViewAdapter(TextAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.wheels.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.wheels.add(this);
            if (currentItem >= adapter.getItemsCount()) {
                currentItem = Math.max(0, adapter.getItemsCount() - 1);
            }
        }
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(WheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to index, kept within the adapter's range, and reports the change when the item
     * differs.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        scrollOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (WheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    private int itemHeight() {
        return adapter == null ? 0 : adapter.getItemHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = itemHeight() * VISIBLE_ITEMS;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int itemHeight = itemHeight();
        int width = getWidth();
        float center = getHeight() / 2f;
        int around = VISIBLE_ITEMS / 2 + 1;
        for (int i = currentItem - around; i <= currentItem + around; i++) {
            if (i < 0 || i >= adapter.getItemsCount()) {
                continue;
            }
            TextView view = adapter.getItemView(i);
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, itemHeight);
            float top = center - itemHeight / 2f + (i - currentItem) * itemHeight + scrollOffset;
            canvas.save();
            canvas.translate(0, top);
            view.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, center - itemHeight / 2f, width, center - itemHeight / 2f, linePaint);
        canvas.drawLine(0, center + itemHeight / 2f, width, center + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        int itemHeight = Math.max(1, itemHeight());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                // Whole rows dragged past move the current item; the rest stays as offset.
                int rows = (int) (scrollOffset / itemHeight);
                if (rows != 0) {
                    int target = Math.max(0, Math.min(currentItem - rows, adapter.getItemsCount() - 1));
                    float keep = scrollOffset - rows * itemHeight;
                    setCurrentItem(target);
                    scrollOffset = keep;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int step = Math.round(scrollOffset / itemHeight);
                setCurrentItem(currentItem - step);
                scrollOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Base of the wheel's text adapters: each row is a TextView showing getItemText, styled by
     * configureTextView.
     */
    public static abstract class TextAdapter {
        private static final int DEFAULT_TEXT_SIZE = 18;

        protected final Context context;
        private int normalTextColor = 0xFF585858;
        private int selectedTextColor = 0xFF101010;
        private final int itemHeight;
        final List<WheelView> wheels = new ArrayList<>();

        protected TextAdapter(Context context) {
            this.context = context;
            this.itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    context.getResources().getDisplayMetrics());
        }

        public abstract int getItemsCount();

        protected abstract CharSequence getItemText(int index);

        TextView getItemView(int index) {
            TextView view = new TextView(context);
            view.setText(getItemText(index));
            configureTextView(index, view);
            return view;
        }

        protected void configureTextView(int position, TextView view) {
            view.setTextColor(normalTextColor);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(DEFAULT_TEXT_SIZE);
            view.setLines(1);
        }

        public int getItemHeight() {
            return itemHeight;
        }

        public int getNormalTextColor() {
            return normalTextColor;
        }

        public void setNormalTextColor(int color) {
            this.normalTextColor = color;
        }

        public int getSelectedTextColor() {
            return selectedTextColor;
        }

        public void setSelectedTextColor(int color) {
            this.selectedTextColor = color;
        }

        /**
         * Redraws every wheel showing this adapter.
         */
        public void notifyDataChanged() {
            for (WheelView wheel : wheels) {
                wheel.invalidate();
            }
        }
    }
}
