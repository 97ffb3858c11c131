/*
 * Lays out RadioGroup children as a segmented control of joined buttons, either in one line along
 * the group's orientation or, when spanCount is positive, in a grid of spanCount columns.
 * Construction reads colors, border width and corner radius from attributes or resource defaults
 * and builds a CornerHelper. After inflation, on each added child and after either style setter,
 * refreshChildren restyles every child. Each child gets state-dependent text colors and a
 * background whose rounded corners depend on its position. All but the first child of each row
 * also get a negative margin so neighbouring borders overlap. In grid mode onMeasure and onLayout
 * replace the RadioGroup's linear layout and share the same row-breaking rule.
 */
package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.baijiahulian.tianxiao.base.R;

public class TXSegmentedGroup extends RadioGroup {

    private Resources resources;

    /**
     * Columns per row; zero or negative keeps the plain RadioGroup line layout, while a positive
     * value switches measuring, layout, overlap margins and corner shapes to the grid rules.
     */
    private int spanCount = 0;
    /**
     * Vertical gap in pixels added between grid rows; only read when spanCount is positive.
     */
    private int rowPadding = 0;

    private int checkedTintColor;
    private int uncheckedTintColor;
    private int disableTintColor;
    private int checkedTextColor;
    private int uncheckedTextColor;
    private int disableTextColor;
    /**
     * Stroke color for every state's background; defaults to the checked tint at construction and
     * is not updated by setTintColor.
     */
    private int borderColor;
    /**
     * Stroke width in pixels, also the amount neighbouring children overlap through negative
     * margins and the width added back per column in onMeasure.
     */
    private int borderWidth;
    /**
     * Radius in pixels for the outer corners; CornerHelper copies it into its radius arrays when
     * built, so it must be set before the helper is created.
     */
    private Float cornerRadius;

    /**
     * Caller's listener; setOnCheckedChangeListener is overridden to only store it, and the
     * forwarding listener installed in styleChild passes events on to it.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener;

    public TXSegmentedGroup(Context context) {
        super(context);
        // Without attributes spanCount and rowPadding stay zero, so this group uses the linear
        // layout until setSpanCount is called.
        resources = getResources();
        checkedTintColor = resources.getColor(R.color.tx_btn_blue);
        uncheckedTintColor = resources.getColor(R.color.tx_btn_white);
        disableTintColor = resources.getColor(R.color.tx_btn_white_disable);
        checkedTextColor = resources.getColor(R.color.tx_text_white);
        uncheckedTextColor = resources.getColor(R.color.tx_text_blue);
        disableTextColor = resources.getColor(R.color.tx_text_blue_disable);
        borderColor = checkedTintColor;
        borderWidth = (int) getResources().getDimension(R.dimen.tx_corner_width_small);
        cornerRadius = getResources().getDimension(R.dimen.tx_corner_size_big);
        cornerHelper = new CornerHelper(cornerRadius);
    }

    public TXSegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = getResources();
        loadAttributes(attrs);
        cornerHelper = new CornerHelper(cornerRadius);
    }

    private void loadAttributes(AttributeSet attrs) {
        // Defaults mirror the single-argument constructor; the TypedArray is recycled in finally
        // even if a lookup throws.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.TXSegmentedGroup, 0, 0);
        try {
            borderWidth = (int) a.getDimension(R.styleable.TXSegmentedGroup_sc_border_width, getResources().getDimension(R.dimen.tx_corner_width_small));
            cornerRadius = a.getDimension(R.styleable.TXSegmentedGroup_sc_corner_radius, getResources().getDimension(R.dimen.tx_corner_size_big));

            checkedTintColor = a.getColor(R.styleable.TXSegmentedGroup_sc_checked_tint_color, getResources().getColor(R.color.tx_btn_blue));
            uncheckedTintColor = a.getColor(R.styleable.TXSegmentedGroup_sc_unchecked_tint_color, getResources().getColor(R.color.tx_btn_white));
            disableTintColor = a.getColor(R.styleable.TXSegmentedGroup_sc_disable_tint_color, getResources().getColor(R.color.tx_btn_white_disable));
            checkedTextColor = a.getColor(R.styleable.TXSegmentedGroup_sc_checked_text_color, getResources().getColor(R.color.tx_text_white));
            uncheckedTextColor = a.getColor(R.styleable.TXSegmentedGroup_sc_unchecked_text_color, getResources().getColor(R.color.tx_text_blue));
            disableTextColor = a.getColor(R.styleable.TXSegmentedGroup_sc_disable_text_color, getResources().getColor(R.color.tx_text_blue_disable));
            borderColor = a.getColor(R.styleable.TXSegmentedGroup_sc_border_color, checkedTintColor);
            spanCount = a.getInt(R.styleable.TXSegmentedGroup_sc_span_count, 0);
            rowPadding = (int) a.getDimension(R.styleable.TXSegmentedGroup_sc_row_padding, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // One more pass once inflation is done, so every child is styled against the final child
        // count.
        refreshChildren();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Every add restyles all children because a new child can change another's position class,
        // e.g. the old last of three becomes a middle child when a fourth arrives.
        refreshChildren();
    }

    public void setTintColor(int tintColor) {
        // Only the checked fill changes; the border keeps the color chosen at construction.
        this.checkedTintColor = tintColor;
        refreshChildren();
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        refreshChildren();
    }

    public void refreshChildren() {

        // Each child is styled first, then every child except the first of its row is given a
        // negative leading margin; row-start children keep whatever params they already have.
        int count = super.getChildCount();
        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);
            styleChild(child);
            // Index 0, and in a grid every multiple of spanCount (0, 3, 6 for spanCount 3), starts
            // a row and gets no overlap margin.
            if (index == 0 || (spanCount > 0 && index % spanCount == 0)) {
                continue;
            }
            // The cast requires RadioGroup.LayoutParams; the fresh copy keeps only width, height
            // and weight, so margins set elsewhere are dropped before the overlap margin is
            // applied.
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            params = new LayoutParams(params.width, params.height, params.weight);
            // Pulling the child back by borderWidth along the group's axis puts its border over
            // the previous child's border, so the joint is drawn one stroke wide.
            if (this.getOrientation() == HORIZONTAL) {
                params.setMargins(-borderWidth, 0, 0, 0);
            } else {
                params.setMargins(0, -borderWidth, 0, 0);
            }
            child.setLayoutParams(params);
        }
    }

    private void styleChild(View child) {
        // Children must be Buttons whose two background resources inflate to GradientDrawable,
        // since both are cast without checks.
        int checkedResourceId = cornerHelper.getCheckedResId();
        int uncheckedResourceId = cornerHelper.getUncheckedResId();

        // A state list uses the first entry that matches, so the disabled entry comes first and a
        // disabled button shows the disabled color even when checked.
        ColorStateList csl = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled}, new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}},
                new int[]{disableTextColor, uncheckedTextColor, checkedTextColor});
        ((Button) child).setTextColor(csl);

        // mutate() gives each drawable its own state so recoloring here does not leak into other
        // children built from the same resource; the disabled background reuses the checked shape
        // with the disabled tint.
        Drawable checkedDrawable = resources.getDrawable(checkedResourceId).mutate();
        Drawable uncheckedDrawable = resources.getDrawable(uncheckedResourceId).mutate();
        Drawable disabledDrawable = resources.getDrawable(checkedResourceId).mutate();

        ((GradientDrawable) checkedDrawable).setColor(checkedTintColor);
        ((GradientDrawable) checkedDrawable).setStroke(borderWidth, borderColor);
        ((GradientDrawable) uncheckedDrawable).setColor(uncheckedTintColor);
        ((GradientDrawable) uncheckedDrawable).setStroke(borderWidth, borderColor);
        ((GradientDrawable) disabledDrawable).setColor(disableTintColor);
        ((GradientDrawable) disabledDrawable).setStroke(borderWidth, borderColor);
        ((GradientDrawable) checkedDrawable).setCornerRadii(cornerHelper.getCornerRadii(child));
        ((GradientDrawable) uncheckedDrawable).setCornerRadii(cornerHelper.getCornerRadii(child));
        ((GradientDrawable) disabledDrawable).setCornerRadii(cornerHelper.getCornerRadii(child));

        // Same order as the text colors: disabled, then unchecked, then checked.
        StateListDrawable stateList = new StateListDrawable();
        stateList.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
        stateList.addState(new int[]{-android.R.attr.state_checked}, uncheckedDrawable);
        stateList.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);

        // setBackground exists only from API 16; older versions fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            child.setBackground(stateList);
        } else {
            child.setBackgroundDrawable(stateList);
        }
        // Set through super because this class's own setter only stores the caller's listener;
        // each styled child sets it again, leaving one forwarding listener in place.
        super.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckedChanged(group, checkedId);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no span the RadioGroup's own linear measuring is used unchanged.
        if (spanCount <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int contentWidth = widthSize - getPaddingLeft() - getPaddingRight();

            int width = 0;
            int height = 0;

            int columnNum = spanCount;
            // Adds back the overlap of columnNum - 1 borders: for contentWidth 300, borderWidth 2
            // and 3 columns this gives (300 + 4) / 3 = 101, and with -2 margins a full row of
            // 101-wide children spans 101 + 99 + 99 = 299.
            int columnWidth = (contentWidth + borderWidth * (columnNum - 1)) / columnNum;
            int itemWidth = 0;
            int maxItemHeight = 0;

            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                // Each child gets the column width in the parent's width mode and the parent's
                // height spec as is.
                int childWidthSpec = MeasureSpec.makeMeasureSpec(columnWidth, widthMode);
                int childHeightSpec = heightMeasureSpec;
                child.measure(childWidthSpec, childHeightSpec);

                // Margins count toward the row width, so the negative overlap margin shortens it.
                int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

                // 换行
                if (i != 0 && (i % columnNum == 0)) {
                    // 累加行
                    width = Math.max(itemWidth, width);
                    // At a row start the previous row's width is folded into the maximum and its
                    // height plus rowPadding into the total, then this child opens the new row.
                    itemWidth = childWidth;
                    height += maxItemHeight + rowPadding;
                    maxItemHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                } else {
                    // 未换行时累加宽度，取最大高度
                    itemWidth = itemWidth + childWidth;
                    maxItemHeight = Math.max(maxItemHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                }

                // 要处理最后一个子 view 的情况，此时最大宽度是 itemWidth，最大高度是 maxItemHeight
                if (i == childCount - 1) {
                    // Closes the final row; with no children the loop never runs, so width and
                    // height stay 0 and only padding remains.
                    width = Math.max(itemWidth, width);
                    height += maxItemHeight;
                }
            }

            // 考虑padding
            if (widthMode != MeasureSpec.EXACTLY) {
                // For AT_MOST and UNSPECIFIED the measured content plus padding is used as the
                // size.
                widthSize = width + getPaddingLeft() + getPaddingRight();
            }

            if (heightMode != MeasureSpec.EXACTLY) {
                heightSize = height + getPaddingTop() + getPaddingBottom();
            }
            setMeasuredDimension(widthSize, heightSize);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Grid placement repeats onMeasure's row rule so positions agree with the measured size.
        if (spanCount <= 0) {
            super.onLayout(changed, l, t, r, b);
        } else {
            int childCount = getChildCount();

            // x moves right through a row and resets to the left padding at each row start; y
            // advances by the previous row's tallest child plus rowPadding.
            int initX = getPaddingLeft();
            int initY = getPaddingTop();
            int x = initX;
            int y = initY;
            // 单一行的最大高度
            int maxHeight = 0;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                // 换行
                if (i != 0 && (i % spanCount == 0)) {
                    x = initX;
                    y += maxHeight + rowPadding;
                    maxHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                } else {
                    maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                }
                // A negative left margin from refreshChildren places the child borderWidth pixels
                // over the previous one.
                child.layout(x + lp.leftMargin, y + lp.topMargin,
                        x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
                x += lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
            }
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Once the last child is removed the checked id is cleared, so it does not point at a
        // button that is gone.
        if (getChildCount() <= 0) {
            clearCheck();
        }
    }

    @Override
    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        // Stores the listener instead of passing it to RadioGroup; the wrapper set in styleChild
        // calls it, so it hears nothing until at least one child has been styled.
        this.checkedChangeListener = listener;
    }

    /**
     * Assigned in each constructor; styleChild dereferences it, so it must exist before any child
     * is added.
     */
    private CornerHelper cornerHelper;

    /**
     * Picks corner radii for a child from its index and the current child count, caching the last
     * pick.
     */
    class CornerHelper {
        private final int checkedResId = R.drawable.tx_radio_checked;
        private final int uncheckedResId = R.drawable.tx_radio_unchecked;
        /**
         * 0.1 dp converted to pixels, used for corners meant to look square.
         */
        private final float tinyRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.1f, getResources().getDisplayMetrics());

        private float cornerRadius;
        private float[] radii;
        /**
         * Each array holds x,y radius pairs for top-left, top-right, bottom-right and bottom-left,
         * the order GradientDrawable.setCornerRadii reads; left rounds both left corners, top both
         * top corners, and so on.
         */
        private final float[] leftRadii;
        private final float[] rightRadii;
        private final float[] middleRadii;
        private final float[] singleRadii;
        private final float[] topRadii;
        private final float[] bottomRadii;
        /**
         * As assigned in updateRadii, lastIndex holds the child count and lastCount holds the
         * child index of the previous call.
         */
        private int lastIndex = -1;
        private int lastCount = -1;

        public CornerHelper(float cornerRadius) {
            this.cornerRadius = cornerRadius;

            leftRadii = new float[]{this.cornerRadius, this.cornerRadius, tinyRadius, tinyRadius, tinyRadius, tinyRadius, this.cornerRadius, this.cornerRadius};
            rightRadii = new float[]{tinyRadius, tinyRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, tinyRadius, tinyRadius};
            middleRadii = new float[]{tinyRadius, tinyRadius, tinyRadius, tinyRadius, tinyRadius, tinyRadius, tinyRadius, tinyRadius};
            singleRadii = new float[]{this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius};
            topRadii = new float[]{this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, tinyRadius, tinyRadius, tinyRadius, tinyRadius};
            bottomRadii = new float[]{tinyRadius, tinyRadius, tinyRadius, tinyRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius};
        }

        private int countChildren() {
            return getChildCount();
        }

        private int indexOf(View view) {
            return indexOfChild(view);
        }

        /**
         * The cache key is only count and index, so the three calls styleChild makes for one child
         * compute radii once and reuse them.
         */
        private void updateRadii(int count, int index) {
            // Skip recomputation when count and index are unchanged
            if (lastIndex != count || lastCount != index) {
                lastIndex = count;
                lastCount = index;

                // Line mode: a lone child is fully rounded, the first and last get the outer ends
                // (left/right or top/bottom by orientation), others stay nearly square; for 3
                // children indexes 0, 1, 2 get left, middle, right.
                if (spanCount <= 0) {
                    if (lastIndex == 1) {
                        radii = singleRadii;
                    } else if (lastCount == 0) {
                        radii = getOrientation() == HORIZONTAL ? leftRadii : topRadii;
                    } else if (lastCount == (lastIndex - 1)) {
                        radii = getOrientation() == HORIZONTAL ? rightRadii : bottomRadii;
                    } else {
                        radii = middleRadii;
                    }
                } else {
                    // Grid mode treats each row as its own segment: with 5 children and spanCount
                    // 3, indexes 0 to 4 get left, middle, right, left, right, and with 4 children
                    // the lone index 3 on the last row gets singleRadii.
                    if (lastIndex == 1) {
                        radii = singleRadii;
                    } else if (lastCount == (lastIndex - 1) && lastCount % spanCount == 0) {
                        radii = singleRadii;
                    } else if (lastCount == 0 || lastCount % spanCount == 0) {
                        radii = getOrientation() == HORIZONTAL ? leftRadii : topRadii;
                    } else if (lastCount == (lastIndex - 1) || lastCount % spanCount == (spanCount - 1)) {
                        radii = getOrientation() == HORIZONTAL ? rightRadii : bottomRadii;
                    } else {
                        radii = middleRadii;
                    }
                }


            }
        }

        public int getCheckedResId() {
            return checkedResId;
        }

        public int getUncheckedResId() {
            return uncheckedResId;
        }

        public float[] getCornerRadii(View view) {
            // Count and index are read fresh on each call, so the result follows the current
            // children.
            updateRadii(countChildren(), indexOf(view));
            return radii;
        }
    }
}
