/*
 * A flow layout of selectable tag labels. setTagItems inflates one label per TagItem, onMeasure
 * and onLayout wrap the labels into rows with 8 dp gaps, and onClick toggles the selection on both
 * the TagItem and its label view before telling the listener. In select mode 1 a click clears the
 * item clicked before it; in any other mode items toggle independently. The selected flags live on
 * the caller's TagItem objects, and setTagItems resets them to false.
 */
package com.dralania.org.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.dralania.org.sdk.R;

import java.util.List;

public class SelfAdaptiveView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = SelfAdaptiveView.class.getSimpleName();
    /**
     * Static, like verticalSpacing, so all instances share both values and every constructor
     * resets them.
     */
    static private int horizontalSpacing;
    static private int verticalSpacing;
    private int selectMode = 1; // 1: radio mode select, other values: items toggle independently
    private View selectedView;
    private TagItem selectedItem;

    public SelfAdaptiveView(Context context){
        this(context, null, 0);
    }

    public SelfAdaptiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfAdaptiveView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initSpacing(context);
    }

    private void initSpacing(Context context){
        horizontalSpacing = DisplayUtils.dip2px(context, 8);
        verticalSpacing = DisplayUtils.dip2px(context, 8);
    }

    public void setSelectMode(int mode){
        selectMode = mode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        int viewWidth = this.getMeasuredWidth();
        // Row width starts at both horizontal paddings, while onLayout starts each row at 0 and
        // ignores padding.
        int measuredWidth = getPaddingLeft() + getPaddingRight();
        int measuredHeight = getPaddingTop() + getPaddingBottom();
        // Height counts both vertical paddings, the first child's height plus one gap for the
        // first row, one more child height plus gap per wrap, and a final gap added in
        // setMeasuredDimension.
        if (childCount > 0) {
            // just get a child measuredHeight
            measuredHeight += getChildAt(0).getMeasuredHeight() + verticalSpacing;
        }
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            // Example with width 100, 8 px gaps, no padding and 40-wide children: 0+8+40=48 and
            // 48+8+40=96 fit, but 96+8+40=144 wraps.
            if ((measuredWidth + horizontalSpacing + child.getMeasuredWidth()) > viewWidth) {
                measuredWidth  = getPaddingLeft() + getPaddingRight();
                measuredHeight += child.getMeasuredHeight() + verticalSpacing;
            }

            measuredWidth += horizontalSpacing + child.getMeasuredWidth();
        }
        setMeasuredDimension(viewWidth, measuredHeight + verticalSpacing);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int viewWidth = this.getMeasuredWidth();
        int currentWidth = 0;
        int currentHeight = 0;
        int childCount = this.getChildCount();
        for(int index = 0; index < childCount; index++){
            View child = this.getChildAt(index);
            int top = currentHeight;
            int left = currentWidth;
            // A wrapped child starts one gap from the left, and the row top moves down by that
            // child's height plus a gap; every child is then shifted down by one more gap.
            if ((left + horizontalSpacing + child.getMeasuredWidth() ) > viewWidth) {
                left = horizontalSpacing;
                top += child.getMeasuredHeight() + verticalSpacing;
                currentWidth = horizontalSpacing + child.getMeasuredWidth();
                currentHeight += child.getMeasuredHeight() + verticalSpacing;
            }else{
                left = left + horizontalSpacing;
                currentWidth += horizontalSpacing + child.getMeasuredWidth();
            }
            /** layout each child */
            child.layout(left, top + verticalSpacing, left + child.getMeasuredWidth(), top + verticalSpacing + child.getMeasuredHeight());
        }
    }

    public void setTagItems(List<TagItem> tags){
        // An empty list only clears the view.
        if(tags == null){
            throw new NullPointerException("tags can not be null");
        }
        removeAllViews();
        for (int index = 0; index < tags.size(); index++){
            Log.v(TAG, "create for:" + index);
            TagItem item = tags.get(index);
            item.selected = false;
            // Passing this view as parent with attachToRoot false gives the inflated root layout
            // params for this parent; addView attaches it afterwards.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_tag_textview, SelfAdaptiveView.this, false);
            TextView tv = (TextView)itemView.findViewById(R.id.layout_tag_textview_tv);
            tv.setText(item.label);
            // The click listener and the TagItem are set on the inner TextView, so onClick
            // receives that TextView and not the inflated root.
            tv.setOnClickListener(this);
            tv.setTag(item);
            addView(itemView);
        }
    }

    static public class TagItem{
        public String label;
        public Object tag;
        public boolean selected;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Clicks from views without a TagItem tag are ignored.
        if(tag != null && tag instanceof TagItem){
            TagItem item = (TagItem)v.getTag();
            // Applies only in radio mode and only when a different item was clicked before;
            // clicking the same item again just toggles it off.
            if(selectMode == 1 && selectedItem != null && selectedItem != item){
                selectedItem.selected = false;
                selectedView.setSelected(selectedItem.selected);
            }
            if(item.selected){
                v.setSelected(false);
            }else{
                v.setSelected(true);
            }
            // The view state was set from the old flag above; the item flag is flipped here,
            // before the listener call, so the listener sees the new state.
            item.selected = !item.selected;
            if(listener != null){
                listener.onTagItemClick(v, item);
            }
            // Recorded even when this click deselected the item, so a later click on another item
            // in radio mode clears an item that is already off.
            selectedItem = item;
            selectedView = v;
        }
    }

    private OnTagItemClickListener listener = null;

    public static interface OnTagItemClickListener{
        void onTagItemClick(View item, TagItem tag);
    }

    public void setOnTagItemClickListener(OnTagItemClickListener listener){
        this.listener = listener;
    }
}
