/*
 * Draws a scrollable week timetable on a Canvas, from 05:00 to 24:00. A fixed hour-label column
 * sits on the left and a header row of day titles across the top. Each day column shows lessons
 * from a WeekViewAdapter as boxes, or as one folded block when more than five lessons start in the
 * same hour. reloadEvents pulls each day's events from the adapter, groupEvents buckets them by
 * start hour, and layoutEvents turns times into minutes after 05:00 and fractional slots across
 * the column, which onDraw maps to pixels through hourHeight. Gestures update the shared
 * scrollOffset, which every draw pass clamps and reads; a swipe past either horizontal edge asks
 * the WeekLoadListener for the adjacent week, and a tap is converted back into a date and time.
 * scrollToNow needs the view's size, so a call made before the first draw is deferred through
 * pendingLayout.
 */
package com.baijiahulian.tianxiao.erp.sdk.uikit.weekview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;
import android.widget.Scroller;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import unnamed.DateKeys;
import unnamed.WeekViewAdapter;

/**
 * A view representing a week calendar.
 */
public class WeekView extends View {

    /**
     * Listener for a tapped lesson; it is stored and returned by getEventClickListener, while the
     * tap handling below reports through WeekClickListener.
     */
    public interface EventClickListener {
        void onEventClick(WeekViewEvent wve);
    }

    /**
     * Receives requests to load an adjacent week after an edge swipe; the argument is a clone of
     * startDate moved back or forward by seven days.
     */
    public interface WeekLoadListener {
        void onPreviousWeek(Calendar firstDayOfLoadedData);

        void onNextWeek(Calendar firstDayOfLoadedData);
    }

    /**
     * Receives a tap on the day grid converted to a date and time; onSingleTapConfirmed shows how
     * both arguments are derived.
     */
    public interface WeekClickListener {
        void onDayTimeClick(Calendar time, float y);
    }

    /**
     * Whether the view has not been drawn yet.
     */
    private boolean pendingLayout = true;
    /**
     * Set when scrollToNow is called before the first draw; onDraw then runs the scroll once and
     * clears the flag.
     */
    private boolean pendingScrollToNow = false;

    private final Context context;
    private EventClickListener eventClickListener;
    private WeekLoadListener weekLoadListener;
    private WeekClickListener weekClickListener;

    private Paint hourLabelPaint;
    private Paint separatorPaint;
    private Paint todayBackgroundPaint;
    private Paint headerColumnPaint;

    private Paint todayHeaderTextPaint;
    private Paint dayHeaderPaint;
    private Paint eventPaint;
    private TextPaint eventTextPaint;

    private Paint headerRowPaint;
    private Paint foldPaint;
    private Paint mergedCountPaint;
    private Paint dayBackgroundPaint;

    /**
     * Every day column is given exactly minColumnWidth pixels by reloadEvents; headerRowHeight is
     * the pixel height of the day-title row above the grid.
     */
    private int minColumnWidth, headerRowHeight;

    /**
     * Width of the left hour-label column; all day-column x positions are shifted right by it.
     */
    private float headerColumnWidth;
    /**
     * Pixel height of one hour row; the grid has 19 rows, 05:00 to 24:00, so the scrollable
     * content is hourHeight * 19 tall plus the header.
     */
    private int hourHeight = 50;
    private int columnGap = 10;
    private int textSize = 12;
    private int headerColumnPadding = 10;
    private int headerColumnTextColor = Color.BLACK;
    /**
     * Number of day columns; reset to 7 without an adapter, otherwise taken from
     * adapter.getDayCount() in reloadEvents.
     */
    private int numberOfVisibleDays = 7;
    private int headerRowPadding = 10;
    private int headerRowBackgroundColor = Color.WHITE;
    private int dayBackgroundColor = Color.rgb(245, 245, 245);
    private int hourSeparatorColor = Color.rgb(230, 230, 230);
    private int todayBackgroundColor = Color.rgb(239, 247, 254);
    private int hourSeparatorHeight = 1;
    private int todayHeaderTextColor = Color.rgb(39, 137, 228);
    private int eventTextSize = 12;
    private int eventTextColor = Color.BLACK;
    private int eventPadding = 8;
    private int eventTextPadding = 10;
    private int headerColumnBackgroundColor = Color.WHITE;
    private int defaultEventColor;

    /**
     * Horizontal gap in pixels between the current-time badge and the hour column's right border.
     */
    private int timeCursorOffset = 20;
    private Paint timeCursorPaint;
    private Paint timeCursorTextPaint;
    /**
     * Measured from nowLabel at timeCursorTextSize in initPaints; these size the rounded badge
     * drawn in onDraw.
     */
    private float timeCursorTextHeight;
    private int timeCursorTextWidth;
    private int timeCursorTextSize;
    private int timeCursorColor;

    /**
     * Colour of the count triangle in a folded group's corner, and the triangle's leg length in
     * pixels.
     */
    private String mergedCountColorHex = "#496c88";
    private int mergedCountWidth = 45;

    private boolean dataChanged = false;
    /**
     * setDayNameLength accepts only 1 or 2.
     */
    private int dayNameLength = 2;
    private int overlappingEventGap = 0;
    private int eventMarginVertical = 0;
    private Calendar today;
    private Calendar startDate;
    /**
     * Extra downward shift added to every hour row's top; initPaints sets it to 0.
     */
    private float verticalOffset;
    private float hourLabelHeight;
    private float dayHeaderHeight;
    private float hourLabelWidth;
    private Paint dashedLinePaint;
    /**
     * Recorded in onDown: true when the touch began with the layer scrolled fully to that side,
     * which is required before a swipe can request another week.
     */
    private boolean atLeftEdge = false;
    private boolean atRightEdge = false;
    /**
     * Marks that the current gesture already requested another week, so onFling swallows the fling
     * that follows it.
     */
    private boolean weekLoadTriggered = false;
    /**
     * Updated on every draw to the rightmost day whose column starts on screen; null until the
     * first draw.
     */
    private Calendar lastVisibleDay;

    /**
     * Updated on every draw to startDate plus the index of the first drawn column; null until the
     * first draw.
     */
    private Calendar firstVisibleDay;
    /**
     * Text of the current-time badge, and the format of a folded group's count line, where %s
     * receives the group's lesson count.
     */
    private String nowLabel = "现在";
    private String lessonCountFormat = "共%s节课";
    /**
     * Minimum horizontal distance of a single scroll step, in pixels, for an edge swipe to load
     * another week; the constructor replaces it with 25dp.
     */
    private int swipeThreshold = 25;

    /**
     * Axis of the most recent drag; unlike scrollDirection it survives ACTION_UP, so onFling and
     * computeScroll still know which axis to animate.
     */
    private ScrollDirection lastScrollDirection = ScrollDirection.NONE;

    /**
     * Current pan of the content, drawn shifted by these amounts; drags and flings keep x between
     * getWidth() - getLayerWidth() and 0, and y between -(hourHeight * 19 + headerRowHeight -
     * getHeight()) and 0.
     */
    private PointF scrollOffset = new PointF(0, 0);
    /**
     * Axis locked for the current drag, plus the latest step distances from onScroll;
     * drawDayColumns and drawTimeColumn subtract these from scrollOffset when they next run.
     */
    private ScrollDirection scrollDirection = ScrollDirection.NONE;
    private float scrollDistanceY = 0;
    private float scrollDistanceX = 0;

    private GestureDetectorCompat gestureDetector;
    /**
     * Animates flings; computeScroll copies its current position into scrollOffset on the axis
     * named by lastScrollDirection.
     */
    private OverScroller overScroller;
    private Scroller scroller;
    /**
     * One row per day column holding that day's hour groups; a day without events keeps a null
     * row.
     */
    private EventGroup[][] eventGrid;
    /**
     * Pixel width of each day column, indexed like eventGrid; getLayerWidth sums it.
     */
    private int[] columnWidths;
    private WeekViewAdapter adapter;
    private AdapterDataObserver dataObserver;
    /**
     * Fill colour of folded groups; single lessons use their own event colour.
     */
    private String eventColorHex = "#6790b0";

    /**
     * Turns touch gestures into scrollOffset changes, week-load requests and tap callbacks.
     */
    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Stopping any running fling lets a new touch take over from the current position; the
            // edge flags decide whether the following scroll may count as a swipe to another week.
            overScroller.forceFinished(true);
            scroller.forceFinished(true);
            if (scrollOffset.x == 0) {
                atLeftEdge = true;
            } else if (scrollOffset.x == -getLayerWidth() + getWidth()) {
                atRightEdge = true;
            } else {
                atLeftEdge = false;
                atRightEdge = false;
            }


            return true;
        }

        // onScroll's distances are the previous position minus the current one, so e2.getX() -
        // e1.getX() > 0 means the finger moved right overall. An edge swipe returns false and
        // leaves scrollOffset untouched; any other step locks an axis and stores its distance for
        // the next draw.
        @Override
        public boolean onScroll(MotionEvent e1, final MotionEvent e2, float distanceX, final float distanceY) {
            boolean result;

            // Previous week: a mostly horizontal step longer than swipeThreshold, moving right,
            // with the layer at its left edge since the touch began. The next branch mirrors this
            // at the right edge.
            if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > swipeThreshold
                    && e2.getX() - e1.getX() > 0 && atLeftEdge && scrollOffset.x == 0) {

                atLeftEdge = false;
                overScroller.forceFinished(true);
                scroller.forceFinished(true);

                if (weekLoadListener != null) {
                    // Cloning keeps startDate itself unchanged; a startDate on the 8th sends the
                    // 1st to the listener.
                    Calendar cStart = (Calendar) startDate.clone();
                    cStart.add(Calendar.DATE, -7);

                    weekLoadListener.onPreviousWeek(cStart);
                    // Flags the gesture so a fling reported after this swipe does not also scroll.
                    weekLoadTriggered = true;
                }
                result = false;
            } else if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > swipeThreshold
                    && e2.getX() - e1.getX() < 0 && atRightEdge && scrollOffset.x == -getLayerWidth() + getWidth()) {
                atRightEdge = false;
                overScroller.forceFinished(true);
                scroller.forceFinished(true);
                if (weekLoadListener != null) {
                    Calendar cStart = (Calendar) startDate.clone();
                    cStart.add(Calendar.DATE, 7);

                    weekLoadListener.onNextWeek(cStart);
                    weekLoadTriggered = true;
                }
                result = false;
            } else {
                // Initiate scroll if no scrolling is happening at the moment.
                if (scrollDirection == ScrollDirection.NONE) {
                    // The larger component of the first step picks the axis, and it stays locked
                    // until ACTION_UP resets scrollDirection; distanceX 12 with distanceY 4 gives
                    // a horizontal drag.
                    if (Math.abs(distanceX) > Math.abs(distanceY)) {
                        scrollDirection = ScrollDirection.HORIZONTAL;
                        lastScrollDirection = ScrollDirection.HORIZONTAL;
                    } else {
                        lastScrollDirection = ScrollDirection.VERTICAL;
                        scrollDirection = ScrollDirection.VERTICAL;
                    }
                }

                // Remember the distance moved
                scrollDistanceX = distanceX;
                scrollDistanceY = distanceY;
                // The movement itself is applied during the redraw, where the clamps to the layer
                // bounds are also done.
                invalidate();
                result = true;

            }
            return result;
        }

        // Flings only along the axis of the last drag, within the same limits the drag clamps use;
        // computeScroll then feeds the animated value into scrollOffset frame by frame.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            overScroller.forceFinished(true);
            scroller.forceFinished(true);

            if (lastScrollDirection == ScrollDirection.HORIZONTAL) {
                // A swipe that already requested another week consumes its fling and clears the
                // flag for the next gesture.
                if (weekLoadTriggered) {
                    weekLoadTriggered = false;
                    return true;
                } else {
                    overScroller.fling((int) scrollOffset.x, 0, (int) velocityX, 0, -(getLayerWidth() - getWidth()), 0, 0, 0);
                }
            } else if (lastScrollDirection == ScrollDirection.VERTICAL) {
                overScroller.fling(0, (int) scrollOffset.y, 0, (int) velocityY, 0, 0, -(hourHeight * 19
                        + headerRowHeight - getHeight()), 0);
            }
            ViewCompat.postInvalidateOnAnimation(WeekView.this);
            return true;
        }

        // Maps the tap back to content coordinates, then to a day, hour and minute. With
        // headerColumnWidth 99, minColumnWidth 120, columnGap 10, headerRowHeight 108, hourHeight
        // 50 and no scroll, a tap at (360, 233) gives day (360 - 99) / 130 = 2, hour 125 / 50 = 2,
        // minute 25 * 60 / 50 = 30, so startDate plus two days at 07:30.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (eventGrid != null && weekClickListener != null) {
                //增加点击回调
                float clx = e.getX() - scrollOffset.x;
                float cly = e.getY() - scrollOffset.y;
                int day = (int)((clx - headerColumnWidth) / (minColumnWidth + columnGap));
                int hour = (int)((cly - headerRowHeight) / hourHeight);
                int min = (int)((cly - headerRowHeight) % hourHeight * 60 / hourHeight);
                // Passed as the callback's second argument: the tap's fractional position across
                // its day column, from 0 at its left edge; a tap in the gap after it gives 1 or more.
                float x = (clx - headerColumnWidth) % (minColumnWidth + columnGap) / minColumnWidth;//column百分比
                Calendar cStart = (Calendar) startDate.clone();
                cStart.add(Calendar.DATE, day);
                // Grid row 0 is 05:00, so five is added to the row index to get the hour of day.
                cStart.set(Calendar.HOUR_OF_DAY, hour + 5);
                cStart.set(Calendar.MINUTE, min);
                cStart.set(Calendar.SECOND, 0);

                weekClickListener.onDayTimeClick(cStart, x);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }
    };


    public WeekView(Context context) {
        this(context, null);
    }
    public WeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads styled attributes over the field defaults, converting the two text sizes from sp when
     * their attributes are absent, then builds the paints and loads events. Dimensions without a
     * field default fall back to fixed pixel values, such as 120 for minColumnWidth and 108 for
     * headerRowHeight.
     */
    public WeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Converted from dp so the swipe distance is the same physical length at every screen
        // density.
        swipeThreshold = DisplayUtils.dip2px(this.context, 25);

        // Get the attribute values (if any).
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.WeekView, 0, 0);
        // The finally block recycles the TypedArray even if reading an attribute throws.
        try {
            hourHeight = a.getDimensionPixelSize(R.styleable.WeekView_hourHeight, hourHeight);
            textSize = a.getDimensionPixelSize(R.styleable.WeekView_viewTextSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics()));
            headerColumnPadding = a.getDimensionPixelSize(R.styleable.WeekView_headerColumnPadding, headerColumnPadding);
            columnGap = a.getDimensionPixelSize(R.styleable.WeekView_columnGap, columnGap);
            headerColumnTextColor = a.getColor(R.styleable.WeekView_headerColumnTextColor, headerColumnTextColor);
            headerRowPadding = a.getDimensionPixelSize(R.styleable.WeekView_headerRowPadding, headerRowPadding);
            headerRowBackgroundColor = a.getColor(R.styleable.WeekView_headerRowBackgroundColor, headerRowBackgroundColor);
            dayBackgroundColor = a.getColor(R.styleable.WeekView_dayBackgroundColor, dayBackgroundColor);
            hourSeparatorColor = a.getColor(R.styleable.WeekView_hourSeparatorColor, hourSeparatorColor);
            todayBackgroundColor = a.getColor(R.styleable.WeekView_todayBackgroundColor, todayBackgroundColor);
            hourSeparatorHeight = a.getDimensionPixelSize(R.styleable.WeekView_hourSeparatorHeight, hourSeparatorHeight);
            todayHeaderTextColor = a.getColor(R.styleable.WeekView_todayHeaderTextColor, todayHeaderTextColor);
            eventTextSize = a.getDimensionPixelSize(R.styleable.WeekView_eventTextSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, eventTextSize, context.getResources().getDisplayMetrics()));
            eventTextColor = a.getColor(R.styleable.WeekView_eventTextColor, eventTextColor);
            eventPadding = a.getDimensionPixelSize(R.styleable.WeekView_eventPadding, eventPadding);
            headerColumnBackgroundColor = a.getColor(R.styleable.WeekView_headerColumnBackground, headerColumnBackgroundColor);
            dayNameLength = a.getInteger(R.styleable.WeekView_dayNameLength, dayNameLength);
            overlappingEventGap = a.getDimensionPixelSize(R.styleable.WeekView_overlappingEventGap, overlappingEventGap);
            eventMarginVertical = a.getDimensionPixelSize(R.styleable.WeekView_eventMarginVertical, eventMarginVertical);

            minColumnWidth = a.getDimensionPixelOffset(R.styleable.WeekView_minColumnWidth, 120);

            this.headerRowHeight = a.getDimensionPixelOffset(R.styleable.WeekView_headerRowHeight, 108);
            this.headerColumnWidth = a.getDimensionPixelOffset(R.styleable.WeekView_headerColumnWidth, 99);
            this.timeCursorColor = a.getColor(R.styleable.WeekView_timeCursorColor, 0xffffff00);
            this.timeCursorTextSize = a.getDimensionPixelSize(R.styleable.WeekView_timeCursorTextSize, 0);
            this.mergedCountWidth = a.getDimensionPixelOffset(R.styleable.WeekView_mergedCountWidth, this.mergedCountWidth);
        } finally {
            a.recycle();
        }

        // Initialize the paints and so on.
        initPaints();
    }

    // Initialize the paints and scrollers
    private void initPaints() {
        // today keeps the current date with hour, minute and second zeroed; it is set only here
        // and compared by day in the header and in scrollToNow.
        today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);

        gestureDetector = new GestureDetectorCompat(context, gestureListener);
        overScroller = new OverScroller(context);
        scroller = new Scroller(context);

        // Measure settings for hour labels (Paint for hour labels, width of hour labels column)
        hourLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hourLabelPaint.setTextAlign(Paint.Align.RIGHT);
        hourLabelPaint.setTextSize(textSize);
        hourLabelPaint.setColor(headerColumnTextColor);
        Rect rect = new Rect();
        // The bounds of "00:00" give the width and height used to centre every hour label.
        hourLabelPaint.getTextBounds("00:00", 0, "00:00".length(), rect);
        hourLabelWidth = hourLabelPaint.measureText("00:00");
        hourLabelHeight = rect.height();
        verticalOffset = 0;
        // Paint for the day header labels and their height
        dayHeaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayHeaderPaint.setColor(headerColumnTextColor);
        dayHeaderPaint.setTextAlign(Paint.Align.CENTER);
        dayHeaderPaint.setTextSize(textSize);
        dayHeaderPaint.getTextBounds("00:00", 0, "00:00".length(), rect);
        // Header text height is measured from the same sample string and used to centre day titles
        // vertically in the header row.
        dayHeaderHeight = rect.height();
        headerRowPaint = new Paint();
        headerRowPaint.setColor(headerRowBackgroundColor);
        dayBackgroundPaint = new Paint();
        dayBackgroundPaint.setColor(dayBackgroundColor);
        separatorPaint = new Paint();
        separatorPaint.setStyle(Paint.Style.STROKE);
        separatorPaint.setStrokeWidth(hourSeparatorHeight);
        separatorPaint.setColor(hourSeparatorColor);
        todayBackgroundPaint = new Paint();
        todayBackgroundPaint.setColor(todayBackgroundColor);
        todayHeaderTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        todayHeaderTextPaint.setTextAlign(Paint.Align.CENTER);
        todayHeaderTextPaint.setTextSize(textSize);
        todayHeaderTextPaint.setColor(todayHeaderTextColor);
        eventPaint = new Paint();
        eventPaint.setColor(Color.rgb(174, 208, 238));
        headerColumnPaint = new Paint();
        headerColumnPaint.setColor(headerColumnBackgroundColor);
        eventTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        eventTextPaint.setStyle(Paint.Style.FILL);
        eventTextPaint.setColor(eventTextColor);
        eventTextPaint.setTextSize(eventTextSize);
        // Columns start at today until an adapter supplies its own start date.
        startDate = (Calendar) today.clone();

        defaultEventColor = Color.parseColor("#9fc6e7");

        // Set up dashed Line Paint
        dashedLinePaint = new Paint();
        dashedLinePaint.setStyle(Paint.Style.STROKE);
        dashedLinePaint.setAntiAlias(true);
        dashedLinePaint.setColor(hourSeparatorColor);
        dashedLinePaint.setStrokeWidth(hourSeparatorHeight);
        // Dashes 8 px long with 15 px gaps, phase 1; used for half-hour lines and for the column
        // dividers in the header row.
        DashPathEffect effects = new DashPathEffect(new float[]{8, 15, 8, 15}, 1);
        dashedLinePaint.setPathEffect(effects);
        timeCursorPaint = new Paint();
        timeCursorPaint.setColor(timeCursorColor);
        timeCursorPaint.setStrokeWidth(2);
        timeCursorTextPaint = new Paint();
        timeCursorTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timeCursorTextPaint.setColor(eventTextColor);
        timeCursorTextPaint.setTextAlign(Paint.Align.CENTER);
        timeCursorTextPaint.setTextSize(timeCursorTextSize);
        // The badge's size comes from the label's measured bounds at timeCursorTextSize.
        timeCursorTextPaint.getTextBounds(nowLabel, 0, nowLabel.length(), rect);
        timeCursorTextHeight = rect.height();
        timeCursorTextWidth = rect.width();

        foldPaint = new Paint();
        // A fully transparent fill: the fold-corner path drawn with it leaves that corner
        // unpainted.
        foldPaint.setColor(Color.TRANSPARENT);

        mergedCountPaint = new Paint();
        mergedCountPaint.setColor(Color.parseColor(mergedCountColorHex));

        // Builds columnWidths and eventGrid so onDraw has arrays to read before any adapter is
        // set; with no adapter this gives seven empty columns.
        reloadEvents();
    }

    /**
     * The draw order matters: day columns and events first, then the hour column over content
     * panned beneath it, then the border lines and the top-left corner box, and finally the
     * current-time badge and line on top of everything.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDayColumns(canvas);
        drawTimeColumn(canvas);
        canvas.drawLine(headerColumnWidth, headerRowHeight, getWidth(), headerRowHeight, separatorPaint);
        canvas.drawLine(headerColumnWidth, 0, headerColumnWidth, getHeight(), separatorPaint);
        canvas.drawRect(0, 0, headerColumnWidth, headerRowHeight, headerColumnPaint);

        Calendar instance = Calendar.getInstance();
        // Current time as minutes after 05:00 scaled so 1140 minutes span hourHeight * 19 pixels;
        // at 14:30 with hourHeight 50, (30 + 540) * 950 / 1140 = 475 px below the header before
        // scrolling.
        int minutesAfterFive = (instance.get(Calendar.HOUR_OF_DAY) - 5) * 60;
        float timeLength = (float) (instance.get(Calendar.MINUTE) + minutesAfterFive) * ((hourHeight * 19)) / 1140;

        float top = timeLength + scrollOffset.y + headerRowHeight;

        // The badge is drawn only while its centre lies below the header, by a margin of the text
        // width plus 5, and no further than that margin past the bottom edge.
        if (top > headerRowHeight + verticalOffset - hourSeparatorHeight + timeCursorTextWidth + 5
                && top < getHeight() + timeCursorTextWidth + 5) {

            // The badge sits timeCursorOffset left of the hour column's border; it is 10 px wider
            // than the label and 5 px taller on each side.
            RectF bounds = new RectF(headerColumnWidth - timeCursorTextWidth - 10 - timeCursorOffset, top - timeCursorTextHeight / 2
                    - 5, headerColumnWidth - timeCursorOffset, timeCursorTextHeight / 2 + top + 5);

            canvas.drawRoundRect(bounds, 6, 6, timeCursorPaint);

            Paint.FontMetricsInt fontMetrics = timeCursorTextPaint.getFontMetricsInt();
            // Centres the text vertically between the box edges, correcting by the font's top and
            // bottom metrics.
            float baseline = (bounds.bottom + bounds.top - fontMetrics.bottom - fontMetrics.top) / 2;

            canvas.drawText(nowLabel, headerColumnWidth - (bounds.right - bounds.left) / 2 - timeCursorOffset, baseline,
                    timeCursorTextPaint);

            // The time line runs from the badge's right edge across the whole day area.
            canvas.drawLine(bounds.right, top, getWidth(), top, timeCursorPaint);
        }

        // The first completed draw clears pendingLayout, so a scrollToNow requested earlier can
        // now use the view's measured size; synchronised on the view, like reloadEvents.
        synchronized (this) {
            if (pendingLayout) {
                pendingLayout = false;
                if (pendingScrollToNow) {
                    scrollToNow();
                    pendingScrollToNow = false;
                }
            }
        }
    }

    /**
     * Applies a pending vertical drag to scrollOffset.y, clamped between 0 and -(hourHeight * 19 +
     * headerRowHeight - getHeight()), then paints the hour column and labels rows 1 to 18, 06:00
     * to 23:00, at each hour line's y.
     */
    private void drawTimeColumn(Canvas canvas) {
        if (scrollDirection == ScrollDirection.VERTICAL) {
            if (scrollOffset.y - scrollDistanceY > 0) {
                scrollOffset.y = 0;
            } else if (scrollOffset.y - scrollDistanceY < -(hourHeight * 19
                    + headerRowHeight - getHeight())) {
                scrollOffset.y = -(hourHeight * 19
                        + headerRowHeight - getHeight());
            } else {
                scrollOffset.y -= scrollDistanceY;
            }
        }
        // Painting the background here covers any day content scrolled under the column, since day
        // columns were drawn first.
        canvas.drawRect(0, headerRowHeight, headerColumnWidth, getHeight(), headerColumnPaint);
        // Draw the text.
        for (int h = 1; h < 19; h++) {
            // The label's baseline is half its height below the hour line, which centres the text
            // on that line.
            float top = headerRowHeight + scrollOffset.y + hourHeight * h + verticalOffset;
            if (top < getHeight()) {
                // Draw the label while it is above the bottom edge
                canvas.drawText(formatHour(h), (headerColumnWidth + hourLabelWidth) / 2, top + hourLabelHeight / 2, hourLabelPaint);
            }
        }
    }

    // Draw the day columns and headers
    private void drawDayColumns(Canvas canvas) {
        // Calculate the layer width and offset for current layout.
        if (scrollDirection == ScrollDirection.HORIZONTAL) {
            // Same clamp as the vertical one; with a 999 px layer and a 720 px view, x stays
            // within -279 to 0.
            if (scrollOffset.x - scrollDistanceX > 0) {
                scrollOffset.x = 0;
            } else if (scrollOffset.x - scrollDistanceX < -(getLayerWidth() - getWidth())) {
                scrollOffset.x = -getLayerWidth() + getWidth();
            } else {
                scrollOffset.x -= scrollDistanceX;
            }
        }
        // Clamped again outside a drag as well, so offsets set by a fling, the adapter observer or
        // a size change stay in range.
        scrollOffset.x = Math.min(0f, Math.max(scrollOffset.x, getWidth() - getLayerWidth()));
        // Calculate the first visible column
        float left = scrollOffset.x;
        // Walks the columns from the left, adding each skipped width to left, until one reaches
        // past x = 0; column becomes the first one drawn.
        int lastSkipped = 0;
        int column = 0;

        for (; column < columnWidths.length; column++) {
            float width = columnWidths[column];

            if (width + left < 0) {
                left += width;
                lastSkipped = column;
            } else {
                break;
            }
        }
        // If every column was skipped, drawing falls back to the last skipped index so it still
        // starts from a valid column.
        if (column >= columnWidths.length) {
            column = lastSkipped;
        }
        // Draw the header and cell rows
        float columnStart = left + headerColumnWidth;

        Calendar cutoff = (Calendar) today.clone();
        cutoff.add(Calendar.HOUR, 5);
        // Each line takes four floats (x0, y0, x1, y1), as Canvas.drawLines expects; markers2
        // holds the vertical border pieces, and 19 rows of four floats fill exactly 76.
        float[] markers = new float[((getHeight() - headerRowHeight) / hourHeight + 1) * (numberOfVisibleDays + 1) * 4];
        float[] markers2 = new float[76];

        // firstVisibleDay is fixed here; lastVisibleDay is moved on for every column whose left
        // edge is still on screen, ending at the rightmost visible day.
        firstVisibleDay = (Calendar) startDate.clone();
        firstVisibleDay.add(Calendar.DATE, column);
        float columnLeft = columnStart;
        for (int i = column; i < numberOfVisibleDays; i++) {
            float left2;
            int h;

            // Grid lines are clipped at the hour column's border so they never start beneath it.
            if (columnLeft < headerColumnWidth) {
                left2 = headerColumnWidth;
            } else {
                left2 = columnLeft;
            }
            float right = columnWidths[i] + columnLeft;
            if (columnLeft < getWidth()) {
                lastVisibleDay = (Calendar) startDate.clone();
                lastVisibleDay.add(Calendar.DATE, i);
            }
            int line2 = 0, line2b = 0;
            for (h = 0; h < 19; h++) {
                float top = headerRowHeight + scrollOffset.y + hourHeight * h + verticalOffset;
                // Only hour lines between the header and the bottom edge are queued, and only
                // while the clipped column still has width.
                if (top > headerRowHeight + verticalOffset - hourSeparatorHeight && top < getHeight() && right - left2 > 0) {
                    markers[line2++] = left2;
                    markers[line2++] = top;
                    markers[line2++] = right;
                    markers[line2++] = top;
                    // A vertical segment along the column's right edge, one hour above and below
                    // this line; together these segments draw the column border.
                    markers2[line2b++] = right;
                    markers2[line2b++] = top - hourHeight;
                    markers2[line2b++] = right;
                    markers2[line2b++] = top + hourHeight;
                }
                // Dashed half-hour line between this hour and the next; it is drawn for every row,
                // on screen or not.
                float top2 = top + hourHeight / 2;
                canvas.drawLine(left2, top2, columnLeft + columnWidths[i], top2, dashedLinePaint);
            }

            // Both arrays are allocated once per frame and passed to drawLines after each column.
            canvas.drawLines(markers, separatorPaint);
            canvas.drawLines(markers2, separatorPaint);

            // Draw the events.
            drawEventsInColumn(i, columnLeft, canvas);

            // The stride of width plus columnGap matches the one the tap mapping in
            // onSingleTapConfirmed divides by.
            columnLeft += columnWidths[i] + columnGap;
        }
        // Draw the header background.
        canvas.drawRect(0, 0, getWidth(), headerRowHeight, headerRowPaint);

        // Draw day
        Calendar day;
        float stringX;

        // Titles are drawn after the header background so they sit on top of it. Today shows its
        // day name with 今天 in todayHeaderTextPaint; other days show the day name with month.day,
        // where March 15 gives 3.15 because Calendar.MONTH counts from 0.
        for (int i = column; i < numberOfVisibleDays; i++) {
            day = (Calendar) startDate.clone();
            day.add(Calendar.DATE, i);
            boolean isToday = isSameDay(day, today);
            stringX = columnWidths[i] / 2 + columnStart;
            String title = isToday ? String.format("%s %s", DateKeys.formatDayName(day), "今天") : String.format("%s %d.%d", DateKeys.formatDayName(day), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
            // Baseline = (headerRowHeight - text height - headerRowPadding) / 2 + text height;
            // with 108, 16 and 10 that is 41 + 16 = 57.
            canvas.drawText(title, stringX, (headerRowHeight - dayHeaderHeight - headerRowPadding) / 2 + dayHeaderHeight,
                    !isToday ? dayHeaderPaint : todayHeaderTextPaint);
            // Dashed divider at each column's right edge, in the header row only.
            canvas.drawLine(columnStart + columnWidths[i], 0, columnStart + columnWidths[i], headerRowHeight, dashedLinePaint);
            columnStart += columnWidths[i] + columnGap;
        }
    }

    /**
     * Draws one day's groups, with offset as the column's unclipped left edge. A group of more
     * than five lessons becomes one folded block covering its start hour; smaller groups draw each
     * lesson at its own time and slot. Each layout's bounds is set to its on-screen rectangle, or
     * to null when it lies wholly outside the visible grid.
     */
    private void drawEventsInColumn(int index, float offset, Canvas canvas) {
        EventGroup groups[] = eventGrid[index];

        // A day without events has a null row in eventGrid.
        if (groups == null || groups.length == 0) {
            return;
        }
        for (int i = 0; i < groups.length; i++) {
            EventGroup group = groups[i];
            float left;
            float right;
            float bottom;
            float top;
            float visibleTop;
            float visibleLeft;
            RectF rec;

            if (group.events.size() > 5) {

                // Minutes after 05:00 are turned into pixels; startMinute 120 with hourHeight 50
                // gives 950 * 120 / 1140 = 100 px below the header, plus the scroll.
                top = ((hourHeight * 19) * (group.startMinute) / 1140 + scrollOffset.y + headerRowHeight)
                        + eventMarginVertical;
                // The rectangle is clipped at the header, but the folded path below starts at the
                // unclipped top; the header background drawn afterwards in drawDayColumns covers
                // any part above it.
                visibleTop = top < headerRowHeight ? headerRowHeight : top;
                bottom = ((hourHeight * 19) * (group.endMinute) / 1140 + scrollOffset.y + headerRowHeight)
                        - eventMarginVertical;
                left = offset + group.columnOffset * columnWidths[index];
                if (left < offset) left += overlappingEventGap;
                right = left + group.columnWidth;
                // overlappingEventGap is taken off the right edge when that edge ends inside the
                // column.
                if (right < offset + columnWidths[index]) {
                    right -= overlappingEventGap;
                }
                if (left < headerColumnWidth) {
                    visibleLeft = headerColumnWidth;
                } else {
                    visibleLeft = left;
                }

                rec = new RectF(visibleLeft, visibleTop, right, bottom);

                // Skips groups that end above the header, have no width left after clipping, or
                // lie wholly left of the day area or right of the screen.
                if (!(rec.bottom <= headerRowHeight || visibleLeft >= right || rec.right <= headerColumnWidth || rec.left >= getWidth()
                        || rec.bottom <= headerRowHeight || visibleLeft >= right)) {
                    group.bounds = rec;

                    Path path = new Path();
                    eventPaint.setColor(Color.parseColor(eventColorHex));
                    //draw group
                    path.moveTo(visibleLeft, top);
                    path.lineTo(right - mergedCountWidth, top);
                    path.lineTo(right, top + mergedCountWidth);
                    path.lineTo(right, bottom);
                    path.lineTo(visibleLeft, bottom);
                    canvas.drawPath(path, eventPaint);
                    //draw fold point
                    Path p = new Path();
                    p.moveTo(right - mergedCountWidth, top);
                    p.lineTo(right, top);
                    p.lineTo(right, top + mergedCountWidth);
                    canvas.drawPath(p, foldPaint);
                    //draw 数量背景三角形
                    Path f = new Path();
                    f.moveTo(right - mergedCountWidth, top);
                    f.lineTo(right - mergedCountWidth, top + mergedCountWidth);
                    f.lineTo(right, top + mergedCountWidth);
                    canvas.drawPath(f, mergedCountPaint);

                    // The first line shows the hour slot, such as 9:00-10:00 for a group starting
                    // at 09:40; the lesson count goes one label height plus eventTextPadding below
                    // it.
                    String startText = String.format("%d:00-%d:00", group.startTime.get(Calendar.HOUR_OF_DAY),
                            group.startTime.get(Calendar.HOUR_OF_DAY) + 1);
                    drawWrappedText(startText, group.bounds, canvas, top, left);
                    String lessonText = String.format(lessonCountFormat, group.events.size());
                    drawWrappedText(lessonText, group.bounds, canvas, top + hourLabelHeight + eventTextPadding, left);
                } else {
                    // A null bounds marks the group as not on screen this frame.
                    group.bounds = null;
                }
            } else {
                if (group.events.size() > 0) {

                    top = ((hourHeight * 19) * (group.startMinute) / 1140 + scrollOffset.y + headerRowHeight)
                            + eventMarginVertical;
                    if (top < headerRowHeight) {
                        top = headerRowHeight;
                    }
                    bottom = ((hourHeight * 19) * (group.endMinute) / 1140 + scrollOffset.y + headerRowHeight)
                            - eventMarginVertical;
                    left = offset + group.columnOffset * columnWidths[index];
                    if (left < offset) left += overlappingEventGap;
                    right = left + group.columnWidth;
                    if (right < offset + columnWidths[index]) {
                        right -= overlappingEventGap;
                    }
                    if (left < headerColumnWidth) {
                        left = headerColumnWidth;
                    }
                }

                // Each lesson is drawn in its own slot; layoutEvents splits the column evenly
                // among the group's lessons through columnOffset and columnWidth.
                for (int b = 0; b < group.events.size(); b++) {
                    EventLayout el = group.events.get(b);

                    top = ((hourHeight * 19) * (el.startMinute) / 1140 + scrollOffset.y + headerRowHeight)
                            + eventMarginVertical;
                    // top stays unclipped for placing text, while visibleTop clips the filled
                    // rectangle at the header.
                    visibleTop = top < headerRowHeight ? headerRowHeight : top;
                    bottom = ((hourHeight * 19) * (el.endMinute) / 1140 + scrollOffset.y + headerRowHeight)
                            - eventMarginVertical;
                    left = offset + el.columnOffset * columnWidths[index];
                    if (left < offset) left += overlappingEventGap;
                    right = left + el.columnWidth;
                    if (right < offset + columnWidths[index]) {
                        right -= overlappingEventGap;
                    }
                    if (left < headerColumnWidth) {
                        visibleLeft = headerColumnWidth;
                    } else {
                        visibleLeft = left;
                    }


                    rec = new RectF(visibleLeft, visibleTop, right, bottom);

                    // The same visibility test as for folded groups; a lesson that fails it gets
                    // null bounds and is not drawn.
                    if (rec.bottom <= headerRowHeight || visibleLeft >= right || rec.right <= headerColumnWidth || rec.left >= getWidth()
                            || rec.bottom <= headerRowHeight || visibleLeft >= right) {
                        el.bounds = null;
                        continue;
                    } else {
                        el.bounds = rec;
                    }

                    // eventPaint is shared with the folded branch, so its colour is set again for
                    // every lesson.
                    eventPaint.setColor(el.event.getColor());
                    canvas.drawRect(el.bounds, eventPaint);

                    // Name, teacher and room are stacked; each line is drawn only if the one above
                    // it fitted, placed below the heights already used plus eventTextPadding per
                    // gap.
                    int nameHeight = drawWrappedText(el.event.getName(), el.bounds, canvas, top, left);

                    if (nameHeight > 0) {
                        int teacherHeight = drawWrappedText(el.event.getTeacherNameLesson(), el.bounds, canvas, top + nameHeight + eventTextPadding, left);

                        if (teacherHeight > 0) {
                            drawWrappedText(el.event.getRoomNameLesson(), el.bounds, canvas, top + nameHeight + teacherHeight + eventTextPadding + eventTextPadding, left);
                        }
                    }
                }
            }
        }
    }

    /**
     * Lays the text out in a StaticLayout as wide as the space right of left inside rec, less both
     * paddings on each side. It drops trailing characters one at a time until the layout fits
     * below top, draws it there and returns its height in pixels. It returns 0 when the box is too
     * small or not even one average line fits.
     */
    private int drawWrappedText(String text, RectF rec, Canvas canvas, float top, float left) {
        int lines = 0;

        // Prepare the event name and time text layouts.
        if (!(rec.right - rec.left - eventTextPadding * 2 - eventPadding * 2 < 0 || rec.bottom - rec.top - eventTextPadding * 2 - eventPadding * 2 < 0)) {
            // Calculate available room.
            int availableHeight = (int) (rec.bottom - top - eventTextPadding * 2 - eventPadding * 2);
            int availableWidth = (int) (rec.right - left - eventTextPadding * 2 - eventPadding * 2);

            StaticLayout mEventNameLayout = new StaticLayout(text, eventTextPaint, availableWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

            // At least one average line height of room is required before trying to fit the text.
            if (availableHeight >= mEventNameLayout.getHeight() / mEventNameLayout.getLineCount()) {
                // Shorten the text until it fits the available height.
                int textLength = text.length();

                do {
                    text = TextUtils.substring(text, 0, textLength);
                    mEventNameLayout = new StaticLayout(text, eventTextPaint, (int) (rec.right - left - eventTextPadding * 2
                            - eventPadding * 2), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                    textLength--;
                } while (mEventNameLayout.getHeight() > availableHeight);
                // The canvas is translated so the layout draws at its own origin, then restored so
                // later drawing is unaffected.
                canvas.save();
                canvas.translate(left + eventTextPadding + eventPadding, top + eventTextPadding + eventPadding);
                mEventNameLayout.draw(canvas);
                canvas.restore();
                // Callers add this pixel height to top to place the next line.
                lines = mEventNameLayout.getHeight();
            }
        }
        return lines;
    }

    /////////////////////////////////////////////////////////////////
    //
    //      Functions related to setting and getting the properties.
    //
    /////////////////////////////////////////////////////////////////

    private int getLayerWidth() {
        // Total scrollable width: all day columns with the gaps between them, plus the hour column.
        int layerWidth = 0;

        // Seven columns of 120 px with gap 10 and a 99 px hour column give 840 + 60 + 99 = 999.
        for (int i = 0; i < columnWidths.length; i++) {
            layerWidth += columnWidths[i] + (i > 0 ? columnGap : 0);
        }

        return (int) (layerWidth + headerColumnWidth);
    }


    /**
     * Height of the 19 hour rows, 05:00 to 24:00, without the header.
     */
    private int getLayerHeight() {
        return hourHeight * 19;
    }

    public void setOnEventClickListener(EventClickListener p) {
        this.eventClickListener = p;
    }

    /**
     * onScroll reads this listener at each edge swipe and does nothing when it is null.
     */
    public void setOnWeekLoadClickListener(WeekLoadListener p) {
        this.weekLoadListener = p;
    }

    public void setOnWeekClickListener(WeekClickListener p) {
        this.weekClickListener = p;
    }

    public EventClickListener getEventClickListener() {
        return eventClickListener;
    }

    /**
     * Before the first draw the view has no size, so the request is parked in pendingScrollToNow
     * and onDraw repeats it. Otherwise the code sums column widths up to and including today's
     * column, or over all columns when today is not shown, and scrolls right so that column comes
     * into view with room for one more. It scrolls down so the current time sits one hour above
     * the bottom edge.
     */
    public void scrollToNow() {
        if (!pendingLayout) {
            Calendar cFirstWeekday = (Calendar) startDate.clone();
            int todayRight = 0;

            for (int dayIndex = 0; dayIndex < numberOfVisibleDays; dayIndex++) {
                todayRight += columnWidths[dayIndex];
                if (isSameDay(cFirstWeekday, today)) {
                    break;
                }
                cFirstWeekday.add(Calendar.DATE, 1);

            }
            // When today's column already ends inside the view width, no horizontal scroll is
            // needed; otherwise minColumnWidth of extra room is added.
            int newX = todayRight - getWidth();
            if (newX < 0) {
                newX = 0;
            } else {
                newX += minColumnWidth;
            }

            newX = Math.max(0, Math.min(getLayerWidth() - getWidth(), newX));
            // At 20:00 with hourHeight 50, headerRowHeight 108 and a height of 800: 900 * 950 /
            // 1140 = 750, then 750 + 108 - 800 = 58, plus 50 gives a 108 px scroll.
            Calendar date = Calendar.getInstance();
            int minutesAfterFive = (date.get(Calendar.HOUR_OF_DAY) - 5) * 60;
            float targetY = (float) (date.get(Calendar.MINUTE) + minutesAfterFive) * ((hourHeight * 19)) / 1140
                    + headerRowHeight - getHeight();

            if (targetY < 0) {
                targetY = 0;
            } else {
                targetY = targetY + hourHeight;
            }

            // Clamped to the same limit as the vertical drag, which puts the bottom of the last
            // row at the bottom edge.
            float newY = Math.max(0, Math.min(getLayerHeight() - getHeight() + headerRowHeight, targetY));
            // The offsets are stored negated, because content moves up and left as the view
            // scrolls.
            scrollOffset.x = -newX;
            scrollOffset.y = -newY;
            invalidate();
        } else {
            pendingScrollToNow = true;
        }
    }

    /**
     * Keeps the view in step with the adapter. Each notification reloads events and schedules a
     * redraw. When DateKeys.toKey gives different keys for the current and the adapter's start
     * date, it also clamps the horizontal scroll.
     */
    class AdapterDataObserver extends DataSetObserver {
        private AdapterDataObserver() {
        }

        @Override
        public void onChanged() {
            // Compared before reloadEvents, which replaces startDate with the adapter's.
            if (!DateKeys.toKey(startDate).equals(DateKeys.toKey(adapter.getStartDate()))) {
                scrollOffset.x = Math.max(0, Math.min(-minColumnWidth * adapter.getDayCount() + getWidth(), scrollOffset.x));
            }
            reloadEvents();
            dataChanged = true;
            ViewCompat.postInvalidateOnAnimation(WeekView.this);
        }

        @Override
        public void onInvalidated() {
            if (!DateKeys.toKey(startDate).equals(DateKeys.toKey(adapter.getStartDate()))) {
                scrollOffset.x = Math.max(0, Math.min(-minColumnWidth * adapter.getDayCount() + getWidth(), scrollOffset.x));
            }
            reloadEvents();
            dataChanged = true;
            scrollOffset.x = Math.max(0, Math.min(-minColumnWidth * adapter.getDayCount() + getWidth(), scrollOffset.x));
            ViewCompat.postInvalidateOnAnimation(WeekView.this);
        }

    }

    /**
     * 每一节课时间
     */
    public class EventLayout {

        /**
         * Layout of one lesson. layoutEvents fills in its geometry: columnWidth in pixels,
         * columnOffset as a fraction of the column width, and start and end in minutes after
         * 05:00. bounds holds the last drawn rectangle, or null.
         */
        public WeekViewEvent event;

        protected float columnWidth;
        protected float columnOffset;
        protected float startMinute;
        protected float endMinute;
        protected RectF bounds;
    }

    /**
     * 一组课程（for折叠显示） 内容
     */
    public class EventGroup extends EventLayout {
        /**
         * Lessons sharing a start hour, with the earliest start and latest end among them; the
         * inherited fields describe the group's own block.
         */
        protected List<EventLayout> events;
        protected List<RectF> bounds2;
        protected Calendar startTime;
        protected Calendar endTime;

        protected EventGroup() {
            super();
        }
    }

    /**
     * Rebuilds columnWidths and eventGrid from scratch. Without an adapter it makes seven empty
     * columns of minColumnWidth. With one, it takes the day count and start date from the adapter,
     * asks for each day's events in turn, sorts them with the adapter's comparator, groups them by
     * start hour and lays them out. Synchronised with the pending-layout check in onDraw.
     */
    private synchronized void reloadEvents() {
        if (adapter == null) {
            numberOfVisibleDays = 7;
            columnWidths = new int[numberOfVisibleDays];

            for (int index = 0; index < columnWidths.length; index++) {
                columnWidths[index] = minColumnWidth;
            }

            eventGrid = new EventGroup[numberOfVisibleDays][];
        } else {
            numberOfVisibleDays = adapter.getDayCount();
            startDate = adapter.getStartDate();
            columnWidths = new int[numberOfVisibleDays];
            eventGrid = new EventGroup[numberOfVisibleDays][];
            Calendar cStart = (Calendar) startDate.clone();

            for (int index = 0; index < numberOfVisibleDays; index++) {
                // cStart is a clone advanced one day per column, so startDate is not changed by
                // the walk.
                List<WeekViewEvent> events = adapter.getEvents(cStart);
                cStart.add(Calendar.DATE, 1);

                if (events == null || events.size() == 0) {
                    columnWidths[index] = minColumnWidth;
                    continue;
                }
                // The adapter's list is sorted in place; groupEvents relies on this order, since
                // an event can join only the most recently opened group.
                Collections.sort(events, adapter.getEventComparator());
                EventGroup[] grouped = groupEvents(events);

                columnWidths[index] = minColumnWidth;
                layoutEvents(grouped, index);
                eventGrid[index] = grouped;
            }
        }
    }

    /**
     * Converts groups and lessons to minutes after 05:00 and to slots across the column. A group
     * of more than five lessons becomes one block from its start hour to the next hour, with the
     * adapter's combineEvents result as its event. In other groups each of n lessons is given
     * columnWidth / n pixels, using integer division, at offset i / n; three lessons in a 120 px
     * column get 40 px each at offsets 0, 1/3 and 2/3.
     */
    private void layoutEvents(EventGroup[] groups, int dayIndex) {
        for (int g = 0; g < groups.length; g++) {
            EventGroup group = groups[g];
            if (group.events.size() > 5) {
                WeekViewEvent event = adapter.combineEvents(group.events);
                // A folded group needs the combined event; a null result stops layout with a
                // NullPointerException.
                if (event == null) {
                    throw new NullPointerException();
                } else {
                    group.event = event;

                    group.columnWidth = columnWidths[dayIndex];
                    group.columnOffset = 0;

                    int b = 0;
                    // The block always spans the whole start hour; a group starting at 09:40
                    // covers minutes 240 to 300, whatever its lessons' minutes are.
                    group.startMinute = b + (group.startTime.get(Calendar.HOUR_OF_DAY) - 5) * 60;
                    int e = 60;
                    group.endMinute = e + (group.startTime.get(Calendar.HOUR_OF_DAY) - 5) * 60;
                }
                continue;
            }
            if (group.events.size() > 0) {
                group.columnWidth = columnWidths[dayIndex];
                group.columnOffset = 0;

                // The group's own span runs from its earliest start to its latest end, both in
                // minutes after 05:00.
                int b = group.startTime.get(Calendar.MINUTE);
                group.startMinute = b + (group.startTime.get(Calendar.HOUR_OF_DAY) - 5) * 60;
                int e = group.endTime.get(Calendar.MINUTE);
                group.endMinute = e + (group.endTime.get(Calendar.HOUR_OF_DAY) - 5) * 60;
            }

            float offset = 0;

            for (int i = 0; i < group.events.size(); i++) {
                EventLayout el = group.events.get(i);

                // A failure while reading a lesson's times is printed and skipped; that lesson
                // keeps whatever values were set before the failure, and offset still advances.
                try {
                    el.columnWidth = columnWidths[dayIndex] / group.events.size();
                    el.columnOffset = offset / group.events.size();

                    int minute = el.event.getStartTime().get(Calendar.MINUTE);
                    el.startMinute = minute + (el.event.getStartTime().get(Calendar.HOUR_OF_DAY) - 5) * 60;
                    // An end of exactly 00:00 is taken as the end of the day and mapped to minute
                    // 1140, the bottom of the grid; otherwise 13:45 gives 45 + 8 * 60 = 525.
                    if (el.event.getEndTime().get(Calendar.HOUR_OF_DAY) == 0 && el.event.getEndTime().get(Calendar.MINUTE) == 0) {
                        el.endMinute = 1140f;
                    } else {
                        minute = el.event.getEndTime().get(Calendar.MINUTE);
                        el.endMinute = minute + (el.event.getEndTime().get(Calendar.HOUR_OF_DAY) - 5) * 60;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                offset++;
            }
        }
    }

    /**
     * Walks the sorted events once. Each event joins the last group when it starts in the same
     * hour of day as that group's startTime; otherwise it opens a new group. A group's startTime
     * and endTime widen to the earliest start and latest end among its events, so 09:00, 09:30 and
     * 10:15 give the groups {09:00, 09:30} and {10:15}. Returns null for a null or empty list.
     */
    private EventGroup[] groupEvents(List<WeekViewEvent> events) {
        if (events == null || events.size() == 0) {
            return null;
        }
        List<EventGroup> groups = new ArrayList<EventGroup>();

        for (int i = 0; i < events.size(); i++) {
            WeekViewEvent event = events.get(i);
            // The first event always opens the first group.
            if (groups.size() == 0) {
                EventGroup group = new EventGroup();
                group.events = new LinkedList<EventLayout>();
                group.bounds2 = new LinkedList<RectF>();
                EventLayout el = new EventLayout();
                el.event = event;
                group.events.add(el);
                groups.add(group);
                group.startTime = event.getStartTime();
                group.endTime = event.getEndTime();
                continue;
            }
            EventGroup group = groups.get(groups.size() - 1);

            if (isInSameGroup(event, group)) {
                EventLayout el = new EventLayout();
                el.event = event;
                group.events.add(el);
                // Start and end are compared as epoch milliseconds.
                if (group.startTime.getTime().getTime() > event.getStartTime().getTime().getTime()) {
                    group.startTime = event.getStartTime();
                }
                if (group.endTime.getTime().getTime() < event.getEndTime().getTime().getTime()) {
                    group.endTime = event.getEndTime();
                }
            } else {
                group = new EventGroup();
                group.startTime = event.getStartTime();
                group.endTime = event.getEndTime();
                group.events = new LinkedList<EventLayout>();
                group.bounds2 = new LinkedList<RectF>();
                EventLayout el = new EventLayout();
                el.event = event;
                group.events.add(el);
                groups.add(group);
            }
        }
        EventGroup[] grouped = new EventGroup[groups.size()];
        groups.toArray(grouped);
        return grouped;
    }

    /**
     * True when the event starts in the same hour of day as the group's startTime; 09:05 and 09:55
     * match, while 09:55 and 10:00 do not, and the dates are not compared.
     */
    private boolean isInSameGroup(WeekViewEvent event, EventGroup group) {
        Calendar gSt = group.startTime;
        Calendar eSt = event.getStartTime();

        if (gSt.get(Calendar.HOUR_OF_DAY)
                == eSt.get(Calendar.HOUR_OF_DAY)
                && eSt.get(Calendar.MINUTE) >= 0
                && eSt.get(Calendar.MINUTE) < 60) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Moves the data observer from the old adapter to the new one, then rebuilds the layout and
     * redraws; passing null leaves seven empty columns.
     */
    public void setAdapter(WeekViewAdapter adapter) {
        if (this.adapter != null && dataObserver != null) {
            this.adapter.unregisterObserver(dataObserver);
        }

        this.adapter = adapter;

        if (this.adapter != null) {
            this.dataObserver = new AdapterDataObserver();
            this.adapter.registerObserver(dataObserver);
        }

        dataChanged = true;
        reloadEvents();
        invalidate();
    }

    public int getHourHeight() {
        return hourHeight;
    }

    /**
     * Only the stored value changes; event pixel positions are derived from hourHeight at draw
     * time, so the minutes computed in layoutEvents stay valid.
     */
    public void setHourHeight(int p) {
        hourHeight = p;
        invalidate();
    }

    public int getColumnGap() {
        return columnGap;
    }

    /**
     * Column positions and the tap mapping read columnGap at draw and tap time, so no relayout is
     * needed.
     */
    public void setColumnGap(int p) {
        columnGap = p;
        invalidate();
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Updates the three header and label paints directly, since they hold their own copy of the
     * size.
     */
    public void setTextSize(int p) {
        textSize = p;

        todayHeaderTextPaint.setTextSize(textSize);
        dayHeaderPaint.setTextSize(textSize);
        hourLabelPaint.setTextSize(textSize);
        invalidate();
    }

    public int getHeaderColumnPadding() {
        return headerColumnPadding;
    }

    public void setHeaderColumnPadding(int p) {
        headerColumnPadding = p;
        invalidate();
    }

    public int getHeaderColumnTextColor() {
        return headerColumnTextColor;
    }

    public void setHeaderColumnTextColor(int p) {
        headerColumnTextColor = p;
        invalidate();
    }

    public int getHeaderRowPadding() {
        return headerRowPadding;
    }

    public void setHeaderRowPadding(int p) {
        headerRowPadding = p;
        invalidate();
    }

    public int getHeaderRowBackgroundColor() {
        return headerRowBackgroundColor;
    }

    public void setHeaderRowBackgroundColor(int p) {
        headerRowBackgroundColor = p;
        invalidate();
    }

    public int getDayBackgroundColor() {
        return dayBackgroundColor;
    }

    public void setDayBackgroundColor(int p) {
        dayBackgroundColor = p;
        invalidate();
    }

    public int getHourSeparatorColor() {
        return hourSeparatorColor;
    }

    public void setHourSeparatorColor(int p) {
        hourSeparatorColor = p;
        invalidate();
    }

    public int getTodayBackgroundColor() {
        return todayBackgroundColor;
    }

    public void setTodayBackgroundColor(int p) {
        todayBackgroundColor = p;
        invalidate();
    }

    public int getHourSeparatorHeight() {
        return hourSeparatorHeight;
    }

    public void setHourSeparatorHeight(int p) {
        hourSeparatorHeight = p;
        invalidate();
    }

    public int getTodayHeaderTextColor() {
        return todayHeaderTextColor;
    }

    public void setTodayHeaderTextColor(int p) {
        todayHeaderTextColor = p;
        invalidate();
    }

    public int getEventTextSize() {
        return eventTextSize;
    }

    /**
     * eventTextPaint is updated directly; the text layouts read it on the next draw.
     */
    public void setEventTextSize(int p) {
        eventTextSize = p;
        eventTextPaint.setTextSize(eventTextSize);
        invalidate();
    }

    public int getEventTextColor() {
        return eventTextColor;
    }

    public void setEventTextColor(int p) {
        eventTextColor = p;
        eventTextPaint.setColor(eventTextColor);
        invalidate();
    }

    public int getEventPadding() {
        return eventPadding;
    }

    public void setEventPadding(int p) {
        eventPadding = p;
        invalidate();
    }

    public int getHeaderColumnBackgroundColor() {
        return headerColumnBackgroundColor;
    }

    public void setHeaderColumnBackgroundColor(int p) {
        headerColumnBackgroundColor = p;
        invalidate();
    }

    public int getDefaultEventColor() {
        return defaultEventColor;
    }

    public void setDefaultEventColor(int defaultEventColor) {
        this.defaultEventColor = defaultEventColor;
        invalidate();
    }

    public int getDayNameLength() {
        return dayNameLength;
    }

    /**
     * Any value other than 1 or 2 throws IllegalArgumentException; no redraw is requested.
     */
    public void setDayNameLength(int length) {
        if (length != 2 && length != 1) {
            throw new IllegalArgumentException("length parameter must be either LENGTH_LONG or LENGTH_SHORT");
        }
        this.dayNameLength = length;
    }

    public int getOverlappingEventGap() {
        return overlappingEventGap;
    }


    public void setOverlappingEventGap(int overlappingEventGap) {
        this.overlappingEventGap = overlappingEventGap;
        invalidate();
    }



    public int getEventMarginVertical() {
        return eventMarginVertical;
    }


    public void setEventMarginVertical(int eventMarginVertical) {
        this.eventMarginVertical = eventMarginVertical;
        invalidate();
    }

    /**
     * 获取第一个可见的天
     *
     * @return 第一个可见的天
     */
    public Calendar getFirstVisibleDay() {
        return this.firstVisibleDay;
    }

    /**
     * 获取最后一个可见的天
     *
     * @return 最后一个可见的天
     */
    public Calendar getLastVisibleDay() {
        return this.lastVisibleDay;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The axis is cleared before the detector sees ACTION_UP, so a fling reported for this
        // lift reads lastScrollDirection instead; the detector's result is returned unchanged.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Reset the scroll direction when the gesture ends.
            scrollDirection = ScrollDirection.NONE;
        }
        boolean val = gestureDetector.onTouchEvent(ev);

        return val;
    }

    /**
     * While a fling runs, its current value is copied into scrollOffset on the axis named by
     * lastScrollDirection, with any value other than VERTICAL updating x, and another frame is
     * requested; the next draw clamps it.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();

        if (overScroller.computeScrollOffset()) {
            if (lastScrollDirection == ScrollDirection.VERTICAL) {
                scrollOffset.y = overScroller.getCurrY();
            } else {
                scrollOffset.x = overScroller.getCurrX();
            }
            ViewCompat.postInvalidateOnAnimation(WeekView.this);
        }
    }

    //////////////////////////////////////////////////////////////////
    //
    //      Helper methods.
    //
    /////////////////////////////////////////////////////////////////

    private String formatHour(int hour) {
        // Row h is labelled h + 5 hours, so 3 gives 08:00.
        hour = hour + 5;
        return String.format("%02d:00", hour);
    }

    /**
     * Compares year and day of year, so the time of day is ignored.
     */
    private boolean isSameDay(Calendar dayOne, Calendar dayTwo) {
        return dayOne.get(Calendar.YEAR) == dayTwo.get(Calendar.YEAR) &&
                dayOne.get(Calendar.DAY_OF_YEAR) == dayTwo.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * NONE between gestures; the first onScroll step of a drag sets HORIZONTAL or VERTICAL.
     */
    enum ScrollDirection {
        NONE, HORIZONTAL, VERTICAL
    }

}
