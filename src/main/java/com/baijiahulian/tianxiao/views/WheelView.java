package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker of text items: three rows show at once and the middle one is the selection.
 * After a drag or fling the list settles on the nearest row.
 */
public class WheelView extends ScrollView {

    private static final int OFFSET = 1;
    private static final int VISIBLE = OFFSET * 2 + 1;

    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    private int itemHeight;
    private int selectedIndex;

    private final Runnable settle = new Runnable() {
        private int lastY = -1;

        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastY) {
                lastY = y;
                postDelayed(this, 50);
                return;
            }
            lastY = -1;
            if (itemHeight == 0) {
                return;
            }
            int index = Math.round((float) y / itemHeight);
            select(index, true);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        container.removeAllViews();
        for (int i = 0; i < OFFSET; i++) {
            container.addView(newRow(""));
        }
        for (String item : items) {
            container.addView(newRow(item));
        }
        for (int i = 0; i < OFFSET; i++) {
            container.addView(newRow(""));
        }
        select(Math.min(selectedIndex, Math.max(items.size() - 1, 0)), false);
    }

    private TextView newRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        return row;
    }

    /**
     * Selects the row at index (the spelling follows the callers).
     */
    public void setSeletion(int index) {
        select(index, false);
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public String getSeletedItem() {
        return selectedIndex >= 0 && selectedIndex < items.size() ? items.get(selectedIndex) : null;
    }

    private void select(int index, boolean smooth) {
        if (items.isEmpty()) {
            selectedIndex = 0;
            return;
        }
        final int target = Math.max(0, Math.min(index, items.size() - 1));
        selectedIndex = target;
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == target + OFFSET ? Color.BLACK : Color.GRAY);
        }
        if (smooth) {
            smoothScrollTo(0, target * itemHeight);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    scrollTo(0, target * itemHeight);
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(settle);
            postDelayed(settle, 50);
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * VISIBLE, MeasureSpec.EXACTLY));
    }
}
