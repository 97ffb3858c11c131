/*
 * Lays out children left to right and wraps to a new row when the next child, margins included,
 * would pass the available width. onMeasure works out the wrapped size. onLayout rebuilds the rows
 * and rowHeights lists from scratch on each pass, then places each row below the previous one.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Holds the children of each row and each row's tallest height plus margins; only onLayout
     * fills these.
     */
    private List<List<View>> rows = new ArrayList<>();
    private List<Integer> rowHeights = new ArrayList<>();

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Children get MarginLayoutParams, because onMeasure and onLayout cast their params to that
     * type.
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;

        int lastW = 0;
        int lastH = 0;

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            measureChild(childView, widthMeasureSpec, heightMeasureSpec);

            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            boolean gone = childView.getVisibility() == View.GONE;
            int childWidth = gone ? 0 : childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = gone ? 0 : childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // 当前行放不下时换行，新行从该子View开始
            if (lastW + childWidth > widthSize) {
                width = Math.max(width, Math.max(lastW, childWidth));
                height += lastH;
                lastW = childWidth;
                lastH = childHeight;
            } else {
                lastW += childWidth;
                lastH = Math.max(lastH, childHeight);
            }

            // The last row is added here because no later child closes it.
            if (i == childCount - 1) {
                width = Math.max(width, lastW);
                height += lastH;
            }
        }

        // An EXACTLY spec keeps the given size; otherwise the widest row and the summed row
        // heights are used.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width,
                heightMode == MeasureSpec.EXACTLY ? heightSize : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowHeights.clear();

        int width = getWidth();
        List<View> row = new ArrayList<>();

        int lastW = 0;
        int lastH = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            // A child that does not fit closes the current row. If even the first child is too
            // wide, an empty zero-height row is closed first and the child starts the next row
            // alone.
            if (lp.leftMargin + childWidth + lp.rightMargin + lastW > width) {
                rowHeights.add(lastH);
                rows.add(row);
                row = new ArrayList<>();
                lastW = 0;
                lastH = 0;
            }
            lastW += lp.leftMargin + childWidth + lp.rightMargin;
            lastH = Math.max(lastH, lp.topMargin + childHeight + lp.bottomMargin);
            row.add(childView);
        }
        // The last row is always added, so with no children rows holds one empty row.
        rowHeights.add(lastH);
        rows.add(row);

        int width_start = 0;
        int row_start = 0;

        int rows_count = rows.size();
        for (int i = 0; i < rows_count; i++) {
            List<View> childViews = rows.get(i);
            width_start = 0;
            int row_Height = rowHeights.get(i);

            int size = childViews.size();
            for (int j = 0; j < size; j++) {
                View childView = childViews.get(j);

                if (childView.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
                // Each child is offset by its own left and top margins from the row's running x
                // and the row's top. row_start then advances by the row height, which already
                // includes vertical margins.
                int left = lp.leftMargin + width_start;
                int top = lp.topMargin + row_start;
                int right = left + childView.getMeasuredWidth();
                int bottom = top + childView.getMeasuredHeight();
                childView.layout(left, top, right, bottom);
                width_start += childView.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
            }
            row_start += row_Height;
        }
    }
}
