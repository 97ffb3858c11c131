/*
 * Lays out the views supplied by a BaseAdapter as tags that flow left to right and wrap onto new
 * rows, with configurable gaps between columns and rows. Whenever the adapter reports a change,
 * populateViews discards every child and asks the adapter for fresh ones. onMeasure and onLayout
 * then run the same wrapping walk: onMeasure finds the total height, and onLayout places each
 * child. A DataSetObserver is registered only while an adapter is set and the view is attached,
 * and it is dropped on detach.
 */
package com.baijiahulian.tianxiao.views.tag;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baijiahulian.tianxiao.base.R;

public class TXTagSetLayout extends ViewGroup {

    /**
     * Gaps in pixels: verticalSpace goes between rows and columnSpace between neighbours in a row;
     * both come from XML and are fixed after construction.
     */
    private int verticalSpace, columnSpace;
    private BaseAdapter adapter;
    /**
     * Non-null only while registered with the adapter; the attach and detach hooks use this to
     * tell whether registration is needed.
     */
    private AdapterObserver observer;

    public TXTagSetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public TXTagSetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TXTagSetLayout);

        try {
            // The 5.0f default is in raw pixels, and the cast truncates fractional dimensions.
            verticalSpace = (int)a.getDimension(R.styleable.TXTagSetLayout_verticalSpace, 5.0f);
            columnSpace = (int)a.getDimension(R.styleable.TXTagSetLayout_columnSpace, 5.0f);
        } finally {
            a.recycle();
        }
    }

    private void populateViews() {
        removeAllViews();
        if(adapter == null || adapter.getCount() == 0)
            return;
        for (int i = 0; i < adapter.getCount(); ++i) {
            // No convertView is passed, so each rebuild builds every tag view anew instead of
            // recycling the old ones.
            View view = adapter.getView(i, null, null);
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the size the spec offers under EXACTLY or AT_MOST, and 0 under UNSPECIFIED.
        int size = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(widthMeasureSpec);
        int childLeft = getPaddingLeft();
        int childRight = getPaddingRight();
        int childTop = getPaddingTop();
        int childBottom = getPaddingBottom();
        int childCurX = childLeft;
        int childCurY = childTop;
        int tempLineHeight = 0;
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams params = child.getLayoutParams();
            // Children are measured against the full parent spec minus horizontal and vertical
            // padding, so a child is never offered more than one padded row's width.
            int childMeasureWidth = getChildMeasureSpec(widthMeasureSpec, childLeft + childRight, params.width);
            int childMeasureHeight = getChildMeasureSpec(heightMeasureSpec, childTop + childBottom, params.height);
            child.measure(childMeasureWidth, childMeasureHeight);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // Wraps when the child plus the right padding would pass the width; e.g. width 300,
            // padding 10, columnSpace 5, three 100px tags: the first fits (10+100+10=120) and the
            // second fits (115+100+10=225), but the third (220+100+10=330) starts a new row. Under
            // UNSPECIFIED the width is 0, so every child wraps onto its own row.
            if (childCurX + width + childRight > size) {
                childCurY += tempLineHeight + verticalSpace;
                tempLineHeight = height;
                childCurX = childLeft;
            } else {
                tempLineHeight = Math.max(height, tempLineHeight);
            }

            childCurX += width + columnSpace;
        }
        // The height is the top of the last row plus that row's tallest child plus the bottom
        // padding; resolveSize then caps or overrides it according to the height spec.
        int measureHeight = childCurY + tempLineHeight + childBottom;
        measureHeight = resolveSize(measureHeight, heightMeasureSpec);
        setMeasuredDimension(size, measureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the same wrap test as onMeasure; if the two ever differ, children are placed
        // outside the height that was measured.
        int width = r - l;
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        int childRight = getPaddingRight();

        int curX = childLeft;
        int curY = childTop;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); ++i) {
            if (getChildAt(i).getVisibility() == GONE) {
                continue;
            }
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (curX + childWidth + childRight > width) {
                curY += verticalSpace + lineHeight;
                curX = childLeft;
                lineHeight = childHeight;
            } else {
                lineHeight = Math.max(childHeight, lineHeight);
            }
            // Children are top-aligned within their row; a shorter tag is not centred against the
            // row's tallest one.
            child.layout(curX, curY, curX + childWidth, curY + childHeight);

            curX += columnSpace + childWidth;
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        // Takes effect only while no adapter is set; later calls are ignored, so the adapter
        // cannot be swapped once assigned.
        if(this.adapter == null) {
            this.adapter = adapter;
            if(observer == null) {
                observer = new AdapterObserver();
                this.adapter.registerDataSetObserver(observer);
            }
            populateViews();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Data changes made while the view was detached reached no observer, so the view
        // re-registers and rebuilds its children here.
        if (adapter != null && observer == null) {
            observer = new AdapterObserver();
            adapter.registerDataSetObserver(observer);
            populateViews();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (adapter != null && observer != null) {
            adapter.unregisterDataSetObserver(observer);
            // Clearing the observer lets onAttachedToWindow detect that it must register again.
            observer = null;
        }
        super.onDetachedFromWindow();
    }

    class AdapterObserver extends DataSetObserver {
        public AdapterObserver() {
            super();
        }

        @Override
        public void onChanged() {
            // Rebuilds every child; the child add and remove calls in populateViews request a new
            // measure and layout pass.
            populateViews();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }

}
