/*
 * Shrinks its own width to a percentage of the width it was first measured at.
 */
package com.dralania.org.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SimpleProgress extends View {
	private int fullWidth = 0;

	public SimpleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Captures the full width once, at the first nonzero measure, then starts at 0%.
		if (fullWidth == 0) {
			fullWidth = getMeasuredWidth();
			setProgress(0);
		}

	}

	/** value : [0 - 100] */
	public void setProgress(int value) {
		// Multiplies before dividing: a full width of 300 at 50 gives 150.
		int width = fullWidth * value / 100;
		getLayoutParams().width = width;
		requestLayout();
		invalidate();
	}
}
