/*
 * Lays out clickable text tags in wrapping rows and tracks which ones are selected. setTagItems
 * inflates one TextView per item and stores the item as that view's tag. onMeasure and onLayout
 * place the children left to right and start a new row when the next one would not fit. Clicks
 * flip the item's flag and the view's selected state, clear the previous pick in single-select
 * mode, and then notify the listener.
 */
package com.baijiahulian.tianxiao.erp.sdk.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;

import java.util.List;

/**
 * 自适应Tag列表容器View
 */

public class SelfAdaptiveView extends FrameLayout implements View.OnClickListener {
    private final static String TAG = SelfAdaptiveView.class.getSimpleName();

    /**
     * These are static, so all instances share them; each constructor rewrites both with the same
     * 8dp value.
     */
    private static int horizontalSpacing;//水平间距
    private static int verticalSpacing;//竖直间距

    /**
     * Only the value 1 is tested for; any other value skips the deselection step and behaves as
     * multi-select.
     */
    private int selectMode = 1;//选择模式，1单选，2多选
    /**
     * selectedItem and selectedView are also updated in multi-select mode, holding the last
     * clicked tag.
     */
    private TagItem selectedItem;//单选时用
    private View selectedView;//单选时用

    private OnTagItemClickListener onTagItemClickListener = null;

    public SelfAdaptiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSpacing(context);
    }

    public SelfAdaptiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initSpacing(Context context) {
        horizontalSpacing = DisplayUtils.dip2px(context, 8f);
        verticalSpacing = DisplayUtils.dip2px(context, 8f);
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childViewCount = this.getChildCount();
        int width = getMeasuredWidth();
        int height = getPaddingTop() + getPaddingBottom();// 全部子View的总高度 + 顶部padding + 底部padding
        int line_width = getPaddingLeft() + getPaddingRight(); // 每行时的宽度 + 左右padding
        if (childViewCount > 0) {
            // The first row is counted up front using the first child's height; later rows are
            // added on each wrap using the height of the child that wraps, not the tallest in its
            // row.
            height += getChildAt(0).getMeasuredHeight() + verticalSpacing;
        }
        for (int index = 0; index < childViewCount; index++) {
            View childView = getChildAt(index);
            int itemWidth = childView.getMeasuredWidth();
            // Example with width 300, no padding, spacing 8 and three children 100 by 40: line
            // width goes to 108, then 216, then 216+108 exceeds 300 and wraps; height is 48+48,
            // plus the final 8 gives 104.
            if (line_width + itemWidth + horizontalSpacing > width) {// 中间是水平间距
                line_width = getPaddingLeft() + getPaddingRight() + 0;
                height += verticalSpacing + childView.getMeasuredHeight();
            }
            line_width += itemWidth + horizontalSpacing;
        }
        setMeasuredDimension(width, height + verticalSpacing);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childViewCount = this.getChildCount();
        int childViewX = getPaddingLeft();
        int childViewY = getPaddingTop();
        for (int index = 0; index < childViewCount; index++) {
            View childView = getChildAt(index);
            // Each child is offset one spacing right and one spacing down from its slot origin, so
            // the first row starts one spacing below the top padding.
            if (childViewX + childView.getMeasuredWidth() + horizontalSpacing > getMeasuredWidth() - getPaddingRight()) {
                // 换行
                childViewX = getPaddingLeft() + horizontalSpacing + childView.getMeasuredWidth();
                childViewY += verticalSpacing + childView.getMeasuredHeight();
                childView.layout(getPaddingLeft() + horizontalSpacing, childViewY + verticalSpacing, childViewX,
                                 childViewY + childView.getMeasuredHeight() + verticalSpacing);
            } else {
                childView.layout(childViewX + horizontalSpacing, childViewY + verticalSpacing,
                                 childViewX + childView.getMeasuredWidth() + horizontalSpacing,
                                 childViewY + childView.getMeasuredHeight() + verticalSpacing);
                childViewX += horizontalSpacing + childView.getMeasuredWidth();
            }
        }
    }

    public void setTagItems(List<TagItem> tagItems) {
        if (tagItems == null) {
            // A null list is rejected with an explicit exception; an empty list just clears all
            // tags.
            throw new NullPointerException("tags can not be null");
        }
        this.removeAllViews();
        for (int i = 0; i < tagItems.size(); i++) {
            Log.v(TAG, "create for:" + i);
            TagItem item = tagItems.get(i);
            // Every item starts unselected, whatever flag it carried before.
            item.selected = false;
            View view = LayoutInflater.from(this.getContext())
                    .inflate(R.layout.txe_layout_tag_textview, this, false);
            TextView textView = (TextView) view.findViewById(R.id.layout_tag_textview_tv);
            textView.setText(item.text);
            textView.setOnClickListener(this);
            // Storing the item as the tag is how onClick finds the item for a tapped view.
            textView.setTag(item);
            addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (null != tag && tag instanceof TagItem) {
            TagItem tagItem = (TagItem) tag;
            // The previous pick is cleared only when a different tag is clicked; clicking the same
            // tag again simply toggles it off below.
            if (selectMode == 1 && selectedItem != null && selectedItem != tagItem) {//单选
                selectedItem.selected = false;
                selectedView.setSelected(false);
            }
            if (tagItem.selected) {
                v.setSelected(false);
            } else {
                v.setSelected(true);
            }
            tagItem.selected = !tagItem.selected;
            if (onTagItemClickListener != null) {
                // The listener runs after the flag and view state change, so it sees the new
                // selection.
                onTagItemClickListener.onTagItemClick(v, tagItem);
            }
            selectedItem = tagItem;
            selectedView = v;
        }
    }

    public void setOnTagItemClickListener(OnTagItemClickListener onTagItemClickListener) {
        this.onTagItemClickListener = onTagItemClickListener;
    }

    public interface OnTagItemClickListener {
        void onTagItemClick(View view, TagItem tagItem);
    }

    public static class TagItem {
        public String text;
        public boolean selected;
    }
}
