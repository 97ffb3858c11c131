/*
 * Arranges children left to right in rows, starting a new row when the next child would pass the
 * measured width, and passes item clicks to one listener along with the clicked view's tag.
 * onMeasure and onLayout walk the children in the same order with the same wrap test, so the
 * measured height matches the rows that get laid out.
 */
package com.dralania.org.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baijiahulian.common.utils.DisplayUtils;

public class AutoBreakView extends FrameLayout implements View.OnClickListener{

	/**
	 * Static, so all instances share it; each constructor overwrites it with 4 dp in pixels, e.g.
	 * 6 at density 1.5.
	 */
	private static int spacing = 6;

	public AutoBreakView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSpacing(context);
	}

	private void initSpacing(Context context){
		spacing = (int)(4 * DisplayUtils.getScreenDensity(context));
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();
		int viewWidth = this.getMeasuredWidth();
		int currentHeight = 0;
		int currentWidth = spacing + getPaddingLeft();
		int currentTop = spacing + getPaddingTop() + getPaddingBottom();
		if(count > 0){
			/** used to get child measureHeight */
			View line = getChildAt(0);
			currentTop += line.getMeasuredHeight() + spacing;
		}
		for (int index = 0; index < count; index++) {

			// Example with spacing 6, width 100, no padding and three 40-wide children: 6+6+40=52
			// and 52+6+40=98 fit, but 98+6+40=144 starts a second row, which adds that child's
			// height plus 6.
			if (((currentWidth + spacing + this.getChildAt(index).getMeasuredWidth()) > viewWidth)) {
				currentHeight += this.getChildAt(index).getMeasuredHeight() + spacing;
				currentWidth = spacing + getPaddingLeft();
			}

			currentWidth += spacing + this.getChildAt(index).getMeasuredWidth();
		}
		super.setMeasuredDimension(viewWidth, currentTop + currentHeight);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int childHeight = getPaddingTop() + spacing;
		int childWidth = spacing + getPaddingLeft();
		int childCount = this.getChildCount();
		for (int index = 0; index < childCount; index++) {
			View child = this.getChildAt(index);
			if((childWidth + spacing + child.getMeasuredWidth()) > this.getMeasuredWidth()) {
				childWidth = spacing + getPaddingLeft();
				childHeight += spacing + child.getMeasuredHeight();
			}
			child.layout(childWidth, childHeight, childWidth + child.getMeasuredWidth(),
					childHeight + child.getMeasuredHeight());
			// Moves past this child plus one gap; a wrap above resets x to spacing plus left
			// padding.
			childWidth += spacing + child.getMeasuredWidth();
		}
	}

	@Override
	public void onClick(View v) {
		if(listener != null){
			listener.onTagItemClick(v, v.getTag());
		}
	}

	private OnTagItemClickListener listener = null;
	
	public static interface OnTagItemClickListener{
		void onTagItemClick(View item, Object tag);
	}
	
	public void setOnTagItemClickListener(OnTagItemClickListener listener){
		this.listener = listener;
	}
}
