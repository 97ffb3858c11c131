/*
 * Lays out adapter-supplied views left to right, wrapping to a new row when the next one would
 * cross the right padding. setAdapter registers an observer, so each data change rebuilds all
 * children through refreshChildren. onMeasure and onLayout then run the same wrapping walk, so the
 * measured height matches where the children are placed. columnSpace separates items in a row and
 * verticalSpace separates rows; both are read from XML once, at construction.
 */
package com.baijiahulian.tianxiao.crm.sdk.uikit.tag;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baijiahulian.tianxiao.crm.sdk.R;

public class TXTagSetLayout extends ViewGroup {

    /**
     * Set once by setAdapter; while it is null the layout has no children.
     */
    private BaseAdapter adapter;

    private int columnSpace, verticalSpace;

    private AdapterDataObserver observer;

    public TXTagSetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    public TXTagSetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    @SuppressWarnings("ResourceType")
    private void initAttributes(Context context, AttributeSet attrs) {
        // getDimension returns pixels, and it returns the fallback 5 unchanged, so that value is
        // pixels too; the int cast drops any fraction.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TXTagSetLayout);

        try {
            verticalSpace = (int) ta.getDimension(R.styleable.TXTagSetLayout_verticalSpace, 5);
            columnSpace = (int) ta.getDimension(R.styleable.TXTagSetLayout_columnSpace, 5);
        } finally {
            ta.recycle();
        }
    }


    /**
     * Rebuilds from scratch: every child is dropped and a fresh view is requested for each
     * position with no recycled view and no parent, so addView gives each one this ViewGroup's
     * default wrap-content layout params.
     */
    private void refreshChildren() {
        removeAllViews();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, null));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under an UNSPECIFIED width both the limit and the measured width are 0, so the fit test
        // fails for any child whose width plus padding is above zero, and each such child gets its
        // own row.
        int selfWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(widthMeasureSpec);

        int width = getPaddingLeft();
        // Children are measured against the whole inner width, not against what is left of the
        // current row, so a single child can fill a row.
        int usedWidth = width + getPaddingRight();
        int usedHeight = getPaddingTop() + getPaddingBottom();
        int height = getPaddingTop();

        View child;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            LayoutParams lp = child.getLayoutParams();

            int wSpec = getChildMeasureSpec(widthMeasureSpec, usedWidth, lp.width);
            int hSpec = getChildMeasureSpec(heightMeasureSpec, usedHeight, lp.height);
            child.measure(wSpec, hSpec);

            int childHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();

            // the child does not fit into the current line, start a new one
            if (width + childWidth + getPaddingRight() > selfWidth) {
                width = getPaddingLeft();
                // The finished row's tallest child plus the row gap moves the running top down.
                height += (lineHeight + verticalSpace);
                lineHeight = childHeight;
            } else {
                lineHeight = Math.max(childHeight, lineHeight);
            }

            // width becomes the next child's left edge. Example: limit 300, padding 10 on each
            // side, columnSpace 5, three children 100 wide: 10+100+10=120 fits and width becomes
            // 115; 115+100+10=225 fits and width becomes 220; 220+100+10=330 exceeds 300, so the
            // third child starts row two at 10.
            width += (childWidth + columnSpace);
        }

        // The last row is still open when the loop ends, so its height is added here before
        // resolveSize clamps to the parent's height spec.
        int selfHeight = height + lineHeight + getPaddingBottom();
        selfHeight += 0;
        setMeasuredDimension(selfWidth, resolveSize(selfHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int offsetWidth = r - l;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int greetingLeft = getPaddingRight();

        int bottom = 0;

        int lineHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // bottom carries the running row height, so maxHeight is the row height if this child
            // stays on the row; the fit test below matches onMeasure, so children land in the rows
            // that were measured.
            int maxHeight = Math.max(childHeight, bottom);

            // the child does not fit into the current line, move it below the previous line
            if (left + childWidth + greetingLeft > offsetWidth) {
                left = getPaddingLeft();
                top += lineHeight + verticalSpace;
                lineHeight = childHeight;
            } else {
                lineHeight = maxHeight;
            }

            child.layout(left, top, left + childWidth, top + childHeight);

            left += childWidth + columnSpace;
            bottom = lineHeight;
        }
    }

    /**
     * Only the first adapter is taken; once one is set, later calls do nothing.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter == null) {
            this.adapter = adapter;
            if (observer == null) {
                observer = new AdapterDataObserver();
                this.adapter.registerDataSetObserver(observer);
            }
            refreshChildren();
        }
    }

    /**
     * Any data change rebuilds every child; invalidation does nothing beyond the base class.
     */
    class AdapterDataObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            refreshChildren();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }
}
