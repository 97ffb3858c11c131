package com.baijiahulian.common.tools.viewsupport;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of dots, one per page, with the selected page's dot drawn in the selected icon. Without
 * icons, grey and blue circles are drawn.
 */
public class SlideDotView extends LinearLayout {

    private int normalIcon;
    private int selectedIcon;
    private int selected = -1;

    public SlideDotView(Context context) {
        this(context, null);
    }

    public SlideDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** The dot drawables for the other pages and for the selected page. */
    public void setIcon(int normalIcon, int selectedIcon) {
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
        refresh();
    }

    /** Makes count dots. */
    public void init(int count) {
        removeAllViews();
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            addView(dot, params);
        }
        refresh();
    }

    public void setSelected(int position) {
        selected = position;
        refresh();
    }

    private Drawable dotDrawable(boolean isSelected) {
        int icon = isSelected ? selectedIcon : normalIcon;
        if (icon != 0) {
            return ContextCompat.getDrawable(getContext(), icon);
        }
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(isSelected ? Color.parseColor("#37A4F5") : Color.parseColor("#CCCCCC"));
        return circle;
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(dotDrawable(i == selected));
        }
    }
}
