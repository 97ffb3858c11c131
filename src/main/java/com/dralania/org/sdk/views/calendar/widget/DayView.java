/*
 * Draws one calendar day cell from a text label, a marker image and a custom "current" drawable
 * state. Each setter looks up its child views by id on first use, so those views must already
 * exist in the inflated day layout when any setter runs. setMarked and setSelected both set the
 * text color, so the order of the calls decides the final color.
 */
package com.dralania.org.sdk.views.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralania.org.sdk.R;

public class DayView extends LinearLayout {
    /**
     * Extra drawable state merged in while current is true, so selectors can react to it.
     */
    private static final int[] currentStateSet = {R.attr.state_current};

    private TextView textView;
    private ImageView markerView;
    private boolean current;

    public DayView(Context context) {
        super(context);
    }

    public DayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Drawable state is rebuilt only on a real change, and the rebuild goes through
     * onCreateDrawableState.
     */
    public void setCurrent(boolean current) {
        if (this.current != current) {
            this.current = current;
            refreshDrawableState();
        }
    }

    public void setText(String day) {
        if (this.textView == null) {
            this.textView = (TextView) this.findViewById(R.id.layout_calendar_day_tv);
        }
        this.textView.setText(day);
    }

    /**
     * Chooses between two background selectors: one for today and one for every other day.
     */
    public void setColor(boolean isNow) {
        if (this.textView == null) {
            this.textView = (TextView) this.findViewById(R.id.layout_calendar_day_tv);
        }
        if (isNow) {
            this.textView.setBackgroundResource(R.drawable.selector_calendar_btn_bg);
        } else {
            this.textView.setBackgroundResource(R.drawable.selector_calendar_btn_bg_no_lesson);
        }
    }

    /**
     * Applies selection to both the cell and its text. Only a selected day gets a color here; a
     * deselected day keeps whatever color setMarked last set.
     */
    @Override
    public void setSelected(boolean select) {
        super.setSelected(select);
        if (this.textView == null) {
            this.textView = (TextView) this.findViewById(R.id.layout_calendar_day_tv);
        }
        this.textView.setSelected(select);
        if (select) {
            this.textView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * A marked day shows the marker with dark text. Otherwise the marker is INVISIBLE, keeping its
     * layout space, and the text uses the light color.
     */
    public void setMarked(boolean marked) {
        if (this.textView == null) {
            this.textView = (TextView) this.findViewById(R.id.layout_calendar_day_tv);
        }
        if (this.markerView == null) {
            this.markerView = (ImageView) this.findViewById(R.id.layout_calendar_day_iv);
        }
        if (marked) {
            this.markerView.setVisibility(View.VISIBLE);
            this.textView.setTextColor(getResources().getColor(R.color.black));
        } else {
            this.markerView.setVisibility(View.INVISIBLE);
            this.textView.setTextColor(getResources().getColor(R.color.text_light));
        }
    }

    /**
     * Asks super for one spare slot so mergeDrawableStates has room for state_current.
     */
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (current) {
            mergeDrawableStates(drawableState, currentStateSet);
        }
        return drawableState;
    }
}
