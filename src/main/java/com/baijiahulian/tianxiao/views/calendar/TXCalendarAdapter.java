package com.baijiahulian.tianxiao.views.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.CalendarFilter;
import unnamed.CalendarListener;
import unnamed.CalendarRangeListener;

/**
 * One row per month between the range's start and end. Each row draws the month title and its
 * days in a seven-column grid (weeks start on Monday); a day accepted by the dot filter gets a dot
 * and the current day is drawn in the accent colour. A tap picks the day, or in WEEK mode the week
 * of that day.
 */
public class TXCalendarAdapter extends BaseAdapter {

    public enum ChooseMode {
        DAY, WEEK
    }

    private static final int ACCENT = Color.parseColor("#37a4f5");

    private final Context context;
    private final List<Calendar> months = new ArrayList<>();
    private Calendar current;
    private ChooseMode chooseMode = ChooseMode.DAY;
    private CalendarListener calendarListener;
    private CalendarRangeListener rangeListener;
    private CalendarFilter dotFilter;

    public TXCalendarAdapter(Context context) {
        this.context = context;
    }

    void setChooseMode(ChooseMode mode) {
        this.chooseMode = mode == null ? ChooseMode.DAY : mode;
        notifyDataSetChanged();
    }

    void setCalendarListener(CalendarListener listener) {
        this.calendarListener = listener;
    }

    void setRangeListener(CalendarRangeListener listener) {
        this.rangeListener = listener;
    }

    void setDotFilter(CalendarFilter filter) {
        this.dotFilter = filter;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the months from start's month to end's month; current is the day marked as today.
     * Returns the row of current's month.
     */
    int setRange(Date start, Date end, Date current) {
        months.clear();
        this.current = Calendar.getInstance();
        this.current.setTime(current);
        Calendar month = Calendar.getInstance();
        month.setTime(start);
        month.set(Calendar.DAY_OF_MONTH, 1);
        clearTime(month);
        Calendar last = Calendar.getInstance();
        last.setTime(end.before(start) ? start : end);
        int selection = 0;
        while (!month.after(last) || sameMonth(month, last)) {
            if (sameMonth(month, this.current)) {
                selection = months.size();
            }
            months.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        notifyDataSetChanged();
        return selection;
    }

    private static boolean sameMonth(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    private static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    @Override
    public int getCount() {
        return months.size();
    }

    @Override
    public Object getItem(int position) {
        return months.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MonthView view = convertView instanceof MonthView ? (MonthView) convertView : new MonthView(context);
        view.bind(months.get(position));
        return view;
    }

    private void onDayPicked(Calendar day) {
        if (chooseMode == ChooseMode.WEEK) {
            if (rangeListener != null) {
                Calendar start = (Calendar) day.clone();
                int offset = (start.get(Calendar.DAY_OF_WEEK) + 5) % 7;
                start.add(Calendar.DAY_OF_MONTH, -offset);
                clearTime(start);
                Calendar end = (Calendar) start.clone();
                end.add(Calendar.DAY_OF_MONTH, 7);
                end.add(Calendar.MILLISECOND, -1);
                rangeListener.onRangeChanged(start, end);
            }
        } else if (calendarListener != null) {
            calendarListener.onCalendarChanged((Calendar) day.clone());
        }
    }

    private class MonthView extends View {
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;
        private final int titleHeight;
        private final int rowHeight;
        private Calendar month;

        MonthView(Context context) {
            super(context);
            density = context.getResources().getDisplayMetrics().density;
            titleHeight = (int) (40 * density);
            rowHeight = (int) (44 * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, context.getResources().getDisplayMetrics()));
            dotPaint.setColor(ACCENT);
        }

        void bind(Calendar month) {
            this.month = month;
            requestLayout();
            invalidate();
        }

        private int leadingBlanks() {
            return (month.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        }

        private int rows() {
            int cells = leadingBlanks() + month.getActualMaximum(Calendar.DAY_OF_MONTH);
            return (cells + 6) / 7;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = month == null ? 0 : titleHeight + rows() * rowHeight;
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (month == null) {
                return;
            }
            float cellWidth = getWidth() / 7f;
            textPaint.setColor(Color.parseColor("#333333"));
            textPaint.setFakeBoldText(true);
            canvas.drawText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月",
                    getWidth() / 2f, titleHeight * 0.65f, textPaint);
            textPaint.setFakeBoldText(false);
            int blanks = leadingBlanks();
            int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            Calendar day = (Calendar) month.clone();
            for (int d = 1; d <= days; d++) {
                day.set(Calendar.DAY_OF_MONTH, d);
                int cell = blanks + d - 1;
                float cx = (cell % 7) * cellWidth + cellWidth / 2f;
                float top = titleHeight + (cell / 7) * rowHeight;
                boolean today = current != null && sameMonth(day, current) && d == current.get(Calendar.DAY_OF_MONTH);
                textPaint.setColor(today ? ACCENT : Color.parseColor("#333333"));
                canvas.drawText(String.valueOf(d), cx, top + rowHeight * 0.5f, textPaint);
                if (dotFilter != null && dotFilter.accept((Calendar) day.clone())) {
                    canvas.drawCircle(cx, top + rowHeight * 0.75f, 2.5f * density, dotPaint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (month == null) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP && event.getY() > titleHeight) {
                int column = (int) (event.getX() / (getWidth() / 7f));
                int row = (int) ((event.getY() - titleHeight) / rowHeight);
                int d = row * 7 + column - leadingBlanks() + 1;
                if (d >= 1 && d <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    Calendar day = (Calendar) month.clone();
                    day.set(Calendar.DAY_OF_MONTH, d);
                    onDayPicked(day);
                }
                return true;
            }
            return super.onTouchEvent(event);
        }
    }
}
