/*
 * A star-rating widget that draws maxRating stars in a row, optionally under a header line showing
 * either a hint or the numeric score, and when enabled lets the user set the score in half-star
 * steps by tapping or dragging. The constructor reads XML attributes, then initView builds the
 * clipped star drawables, text paints and gesture detector. onDraw lays out the stars and records
 * each star's right edge in itemEdges, which handleTap and handleScroll read to turn a touch x
 * into a rating, so touch mapping relies on at least one draw having run. The rating is held as a
 * float count of stars, exposed scaled by 100, and survives instance-state save and restore
 * through SavedState.
 */
package com.baijiahulian.tianxiao.views.rating;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.baijiahulian.tianxiao.base.R;

/**
 * 用户评分自定义View
 */
public class TXRatingView extends View {

    private GestureDetectorCompat gestureDetector;
    private Drawable emptyStarDrawable, filledStarDrawable;
    private String ratingText, hintText;
    /**
     * Right-edge x of each star as laid out by the last onDraw; sized to maxRating in initView.
     */
    private int[] itemEdges;
    private int maxRating, headerHeight, itemSize, itemSpace, emptyDrawableRes, filledDrawableRes, textSpace;
    private boolean ratingEnabled;
    /**
     * Rating in stars, e.g. 3.5; values below 0.5 are drawn as unrated with the hint text.
     */
    private float rating;
    private Paint textPaint, valuePaint, hintPaint;

    public TXRatingView(Context context) {
        this(context, null);
    }

    public TXRatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TXRatingView);
        if (t != null) {
            maxRating = t.getInt(R.styleable.TXRatingView_maxRating, 5);
            // Read as an int, so XML can only preset whole stars; half values come from setRating
            // or touch.
            rating = t.getInt(R.styleable.TXRatingView_rating, 0);
            emptyDrawableRes = t.getResourceId(R.styleable.TXRatingView_emptyDrawable, R.drawable.tx_ic_star_empty_small);
            filledDrawableRes = t.getResourceId(R.styleable.TXRatingView_filledDrawable, R.drawable.tx_ic_star_filled_small);
            itemSize = t.getDimensionPixelOffset(R.styleable.TXRatingView_itemSize, getResources().getDimensionPixelOffset(R.dimen.tx_rating_item_size));
            itemSpace = t.getDimensionPixelOffset(R.styleable.TXRatingView_itemSpace, getResources().getDimensionPixelOffset(R.dimen.tx_rating_item_space));
            ratingEnabled = t.getBoolean(R.styleable.TXRatingView_enabled, false);
            t.recycle();
        }
        // Must run after the attributes are read, since it sizes itemEdges from maxRating and
        // loads the chosen drawable resources.
        initView();
    }

    /**
     * 设置星级评分（默认为0，为x*100的值)
     *
     * @param rating
     */
    public void setRating(int rating) {
        // The argument is in hundredths of a star: 350 becomes 3.5. Values outside
        // 0..maxRating*100 are silently ignored. A value like 275 is accepted as 2.75, which
        // onDraw shows as two full stars plus one half star.
        float r = rating / 100.f;
        if (r >= 0 && r <= maxRating) {
            this.rating = r;
            invalidate();
        }
    }

    public int getRating() {
        // Truncates back to hundredths: 2.5 stars returns 250.
        return (int) (rating * 100);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        itemEdges = new int[maxRating];
        // Initialize child drawables
        emptyStarDrawable = getResources().getDrawable(emptyDrawableRes);
        filledStarDrawable = getResources().getDrawable(filledDrawableRes);
        // The empty star is clipped from the END and the filled one from the START, so at level
        // 5000 both together show a left-filled, right-empty half star; level 10000 shows the
        // whole drawable. Each wrapper gets its own instance from the constant state.
        emptyStarDrawable = new ClipDrawable(emptyStarDrawable.getConstantState()
                .newDrawable(), Gravity.END, ClipDrawable.HORIZONTAL);
        filledStarDrawable = new ClipDrawable(filledStarDrawable.getConstantState()
                .newDrawable(), Gravity.START, ClipDrawable.HORIZONTAL);

        // init hint paint（提示文字）
        hintPaint = new Paint();
        hintPaint.setAntiAlias(true);
        hintPaint.setColor(ContextCompat.getColor(getContext(), R.color.TX_CO_BLUEMAJ));
        hintPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.tx_rating_hint_text_size));

        //init value colors（评级分数）
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(ContextCompat.getColor(getContext(), R.color.TX_CO_BLUEMAJ));
        valuePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.tx_rating_value_text_size));
        //init rating colors（评估）
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.TX_CO_BLUEMAJ));
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.tx_rating_text_size));

        hintText = getContext().getString(R.string.tx_rating_hint_text);//请打分提示
        ratingText = getContext().getString(R.string.tx_rating);//星级评分
        //中间空间
        textSpace = getResources().getDimensionPixelOffset(R.dimen.tx_rating_text_space);
        //评分区域高度
        headerHeight = getResources().getDimensionPixelOffset(R.dimen.tx_rating_header_height);

        // Tap and scroll gestures update the rating
        GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the rest of the gesture coming to the detector, so
                // scroll and tap callbacks fire.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                handleScroll(e2);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                handleTap(e);
                return super.onSingleTapUp(e);
            }
        };
        // Init gesture detector
        gestureDetector = new GestureDetectorCompat(getContext(), listener);
        // With long press on, the detector would stop reporting scrolls and the single tap after a
        // held press, breaking drag-to-rate.
        gestureDetector.setIsLongpressEnabled(false);// 切记不要设置为true
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: 5 stars of 20px with 4px gaps gives 5*20 + 4*4 = 116px, before padding.
        int defaultWidth = itemSize * maxRating + itemSpace * (maxRating - 1);
        // Header space is reserved only when rating input is enabled, matching onDraw, which draws
        // text only then.
        int defaultHeight = itemSize + (ratingEnabled ? headerHeight : 0);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width;
        int height;
        //Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(defaultWidth + getPaddingLeft() + getPaddingRight(), widthSize);
        } else {
            //Be whatever you want
            width = defaultWidth + getPaddingLeft() + getPaddingRight();
        }

        //Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(defaultHeight + getPaddingTop() + getPaddingBottom(), heightSize);
        } else {
            //Be whatever you want
            height = defaultHeight + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (ratingEnabled) {
            // The text baseline sits textSpace above the star row, which starts right below the
            // header.
            float baseline = getPaddingTop() + headerHeight - textSpace;
            // Anything below half a star counts as not yet rated and shows the hint instead of the
            // score.
            if (rating < 0.5) {
                float width = hintPaint.measureText(hintText);
                canvas.drawText(hintText, (getWidth() - width) / 2, baseline, hintPaint);
            } else {
                //分数
                float width = valuePaint.measureText(String.valueOf(rating));
                float start = (getWidth() - width) / 2;
                canvas.drawText(String.valueOf(rating), start, baseline, valuePaint);
                canvas.drawText(ratingText, start + width, baseline, textPaint);
            }
        }


        // Prepare positioning variables
        int start = getPaddingLeft();
        // Top edge of the star row, pushed below the header only when enabled.
        int center = getPaddingTop() + (ratingEnabled ? headerHeight : 0);

        // Draw full/partial stars
        double fullStars = Math.floor(rating);
        // Example: 2.75 gives fullStars 2 and partialStar true, so stars 0 and 1 are full, star 2
        // is drawn as exactly half whatever the fraction, and the rest are empty.
        boolean partialStar = rating % 1 > 0;
        for (int i = 0; i < maxRating; i++) {
            if (i > 0)
                start += itemSize + itemSpace;
            // Refreshed on every draw so touch handling always uses the current layout and
            // padding.
            itemEdges[i] = start + itemSize;

            if (i < fullStars) {
                // Full star
                filledStarDrawable.setBounds(start, center,
                        start + itemSize, center + itemSize);
                filledStarDrawable.setLevel(10000);
                filledStarDrawable.draw(canvas);
            } else if (i == fullStars && partialStar) {
                // Partial star
                emptyStarDrawable.setBounds(start, center,
                        start + itemSize, center + itemSize);
                emptyStarDrawable.setLevel(5000);
                filledStarDrawable.setBounds(start, center,
                        start + itemSize, center + itemSize);
                filledStarDrawable.setLevel(5000);
                emptyStarDrawable.draw(canvas);
                filledStarDrawable.draw(canvas);
            } else {
                // Empty star
                emptyStarDrawable.setBounds(start, center,
                        start + itemSize, center + itemSize);
                emptyStarDrawable.setLevel(10000);
                emptyStarDrawable.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ratingEnabled) {
            // Stops a scrolling parent from taking over a horizontal drag across the stars.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // When disabled the view returns false, so touches fall through to views behind it.
        return (ratingEnabled && gestureDetector.onTouchEvent(event));
    }

    /**
     * Left of a star's midpoint rates a half, between midpoint and right edge a full star; a tap
     * in the gap after a star moves on and lands on the next star's half. Example with 20px stars,
     * 4px gaps, no padding: edges are 20, 44, ...; x=30 passes star 0 (30 > 20) and is left of
     * 44-10 on star 1, giving 1.5. A tap past the last edge leaves r at -1 and changes nothing.
     */
    private void handleTap(MotionEvent e) {
        // Detect current position
        float x = e.getX();
        float r = -1;
        for (int i = 0; i < maxRating; i++) {
            int edge = itemEdges[i];
            if (x < edge - itemSize / 2) {
                r = i + .5f;
                break;
            } else if (x > edge) {
                continue;
            }
            r = i + 1;
            break;
        }
        if (r >= 0 && r <= maxRating) {
            this.rating = r;
            invalidate();
        }
    }

    /**
     * Since center is edge + itemSize/2, the thresholds are edge - itemSize/4 (half star) and edge
     * + itemSize/4 (full star). With 20px stars and edge 20: x=12 gives 0.5, x=18 gives 1. The
     * first and last checks do not depend on i, so they decide in the first pass; x at or past the
     * last edge gives maxRating.
     */
    private void handleScroll(MotionEvent e) {
        // Detect current position
        float x = e.getX();
        float r = -1;
        for (int i = 0; i < maxRating; i++) {
            int center = itemEdges[i] + itemSize / 2;
            if (x <= itemSize / 2) {
                // First
                r = 0.5f;
                break;
            } else if (x >= itemEdges[maxRating - 1]) {
                // Last
                r = maxRating;
                break;
            } else if (x <= (center - itemSize * 3 / 4)) {
                // Before the center
                r = i + .5f;
                break;
            } else if (x <= (center - itemSize / 4)) {
                // Before the edge
                r = i + 1;
                break;
            }
        }
        // Clamp to the valid range
        if (r < .5f) {
            rating = .5f;
        } else if (r >= maxRating) {
            rating = maxRating;
        } else {
            // Skips a redraw when the drag stays inside the same half-star step.
            if (r == rating)
                return;
            rating = r;
        }

        // Invalidate
        invalidate();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the rating is saved; size, count and drawables are rebuilt from attributes on
        // recreation.
        Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);
        state.rating = rating;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState above.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState);
        rating = savedState.rating;
        invalidate();
    }

    /**
     * Parcels the rating after the superclass state.
     */
    static class SavedState extends BaseSavedState {

        /**
         * Lets the framework rebuild SavedState from a Parcel.
         */
        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel source) {
                        return new SavedState(source);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
        private float rating;

        private SavedState(Parcel in) {
            super(in);
            // The read must follow the superclass read, in the same order as writeToParcel.
            rating = in.readFloat();
        }

        private SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeFloat(rating);
        }
    }
}
