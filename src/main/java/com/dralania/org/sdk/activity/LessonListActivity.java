/*
 * Shows a lesson timetable: a one-week strip and a month calendar above a paged list of lessons
 * for the chosen day. Each calendar is a ViewPager that reports Integer.MAX_VALUE pages but cycles
 * through three recycled views. Choosing a date in either calendar records it and loads that day's
 * lessons. The load first reads a disk cache keyed by account prefix and date, then always calls
 * the lesson API with a callback built on this activity. Shared state lives in private fields that
 * the helper classes read and write through the static accessors at the end.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.common.utils.JsonUtils;
import com.baijiahulian.common.listview.AbsListView;
import com.dralania.common.app.views.scrollablelayout.ScrollableLayout;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.LessonListModel;
import com.dralania.org.sdk.views.calendar.MonthCalendarView;
import com.dralania.org.sdk.views.calendar.WeekCalendarView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

import unnamed.AccountManager2;
import unnamed.BaseActivity;
import unnamed.BaseListAdapter;
import unnamed.CalendarManager;
import unnamed.CanScrollVerticallyDelegate;
import unnamed.CourseConstants;
import unnamed.InitLayoutRunnable;
import unnamed.LessonApi;
import unnamed.LessonListCallback;
import unnamed.LessonListHandler;
import unnamed.LessonLoadMoreListener;
import unnamed.MonthPagerLayoutListener;
import unnamed.OnScrollChangedListener;
import unnamed.SearchClickListener;
import unnamed.WeekCalendarLayoutListener;

/**
 * 课程表页面
 */
public class LessonListActivity extends BaseActivity {

    /**
     * Used both as the page tag and as the log tag returned by getLogTag.
     */
    private static final String TAG = LessonListActivity.class.getSimpleName();

    /**
     * Launches the screen with no extras, so it always opens on today's date.
     */
    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, LessonListActivity.class);
    }

    @Override
    public String getPageTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lesson_list;
    }

    private LessonListAdapter lessonAdapter;
    private AbsListView listView;
    private WeekCalendarView weekCalendarView;
    private MonthCalendarView monthCalendarView;
    private View weekContainer;
    private ScrollableLayout scrollableLayout;
    private MonthPagerAdapter monthAdapter;
    private MonthCalendarListener monthListener;

    private int screenWidthSlice;
    private int screenHeightSlice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        // Title is year, localized year suffix, month number (1 to 12, not zero-padded), localized
        // month suffix. The same format is rebuilt on month page changes and on date selection.
        setTitleText(LocalDate.now().getYear() + getString(R.string.lesson_list_year) + LocalDate.now().getMonthOfYear() + getString(R.string.lesson_list_month));
        setRightButton(R.drawable.ic_search_white, new SearchClickListener(this));
        // Must be created before initPagers: initMonthPager posts a delayed runnable to it, and
        // adjustWeekPager sends to it.
        handler = new LessonListHandler(this);
        // Tenths of the screen size are the swipe thresholds in onScrollFinished. On a 1080x1920
        // screen they are 108 px wide and 192 px high.
        screenHeightSlice = DisplayUtils.getScreenHeightPixels(this) / 10;
        screenWidthSlice = DisplayUtils.getScreenWidthPixels(this) / 10;
        scrollableLayout = (ScrollableLayout) findViewById(R.id.lesson_list_scrollable_layout);
        scrollableLayout.setCanScrollVerticallyDelegate(new ScrollDelegate());
        scrollableLayout.setOnScrollChangedListener(new WeekScrollListener());
        listView = (AbsListView) findViewById(R.id.lesson_list_lv_lesson);
        listView.setEmptyText(getString(R.string.lesson_list_no_lesson));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(linearLayoutManager);
        lessonAdapter = new LessonListAdapter(this);
        listView.setAdapter(lessonAdapter);
        // The adapter is also the pull-to-refresh listener, so a refresh reloads the selected date
        // from page 1.
        listView.setRefreshListener(lessonAdapter);
        listView.setOnLoadMoreListener(new LessonLoadMoreListener(this));
        // Runs last because initPagers ends with showLessons, which needs lessonAdapter and
        // listView to exist.
        initPagers();
    }

    /**
     * Changed only by WeekDateListener. Read by refresh and by the class-details click path.
     */
    private LocalDate selectedDate = LocalDate.now();
    /**
     * Key of the date last passed to showLessons. Exposed to helpers through getCacheKey.
     */
    private String cacheKey;

    /**
     * Cache-first load: shows any cached page for the date at once, then requests page 1 from the
     * network.
     */
    public void showLessons(LocalDate date) {
        cacheKey = buildCacheKey(date);
        // Paging is reset before the request so requestLessons sends pageNo 1 for the new date.
        resetPaging();
        String json = DiskCache.getString(cacheKey);
        // With no cached entry the adapter is left untouched here and only the network request
        // follows.
        if (!TextUtils.isEmpty(json)) {
            try {
                LessonListModel model = JsonUtils.parseString(json, LessonListModel.class);
                lessonAdapter.clear();
                // Any failure in this block lands in the catch below, including a parse error or a
                // missing data or list field. The bad entry is then removed so the next load does
                // not hit it again.
                lessonAdapter.addAll(model.data.list);
            } catch (Exception e) {
                Log.e(TAG, "parse lesson_list model error, e:" + e.getLocalizedMessage());
                DiskCache.delete(cacheKey);//解析出错就删除缓存
            }
        }
        // Runs on a cache hit as well, so cached rows are only a first paint.
        requestLessons(date);
    }

    /**
     * 重置分页参数
     */
    public void resetPaging() {
        // Every new date starts from page 1 and with refreshable off. Helpers turn it back on
        // through setRefreshable.
        pageNo = 1;
        refreshable = false;
    }

    /**
     * Starts true but is set false by the first showLessons call during onCreate.
     */
    private boolean refreshable = true;
    /**
     * Stays 0 until resetPaging. initPagers calls showLessons, so the first request already sends
     * 1.
     */
    private int pageNo;

    private void requestLessons(LocalDate date) {
        // Joda LocalDate.toString gives the ISO yyyy-MM-dd form, which is the date string sent to
        // the API.
        LessonApi.getLessonList(this, AccountManager2.getInstance().getAuthToken(), date.toString(), pageNo, new LessonListCallback(this));
    }

    private String buildCacheKey(LocalDate date) {
        // Account prefix plus a fixed literal plus the ISO date, so each account and each day gets
        // its own cache entry.
        return AccountManager2.getInstance().getCacheKeyPrefix() + "lesson_list" + date.toString();
    }

    private WeekPagerAdapter weekAdapter;
    private ViewPager weekPager;
    private int weekPagerHeight;

    /**
     * 按当前月日历的高度调整月份ViewPager的高度，首次调用时发送初始化消息
     */
    public void adjustWeekPager(int position) {
        // Sets the month pager's height to the measured height of the month view now current.
        // Before that view has been measured this is 0.
        LinearLayout.LayoutParams monthLp = (LinearLayout.LayoutParams) monthPager.getLayoutParams();
        monthLp.height = monthCalendarView.getMeasuredHeight();
        monthPager.setLayoutParams(monthLp);
        // The flag makes message 3 go out only on the first call for this activity instance.
        if (firstLayout) {
            firstLayout = false;
            handler.sendEmptyMessage(3);
        }
    }

    private ViewPager monthPager;
    /**
     * 1073741824 is 2^30, and 2^30 % 3 == 1. The pager therefore starts on the middle view (the
     * current month), with index 0 behind and index 2 ahead. That leaves about a billion pages
     * either way within Integer.MAX_VALUE.
     */
    private int monthPageIndex = 1073741824;
    /**
     * Three managers a month apart, for the previous, current and next month views. Each has its
     * last argument five years after its start. calendarCurrent is also shared with the middle
     * week view.
     */
    final CalendarManager calendarCurrent = new CalendarManager(LocalDate.now(), LocalDate.now(), LocalDate.now().plusYears(5));
    final CalendarManager calendarPrevMonth = new CalendarManager(LocalDate.now().minusMonths(1), LocalDate.now().minusMonths(1), LocalDate.now().minusMonths(1).plusYears(5));
    final CalendarManager calendarNextMonth = new CalendarManager(LocalDate.now().plusMonths(1), LocalDate.now().plusMonths(1), LocalDate.now().plusMonths(1).plusYears(5));

    /**
     * Order matters here. observeLayout reads monthPager and weekCalendarView, which the two init
     * methods set. showLessons must come after both pagers exist.
     */
    private void initPagers() {
        //日历容器
        weekContainer = findViewById(R.id.lesson_list_fl_week);
        //初始日历的监听器配置
        WeekDateListener weekListener = new WeekDateListener();
        MonthDateListener monthDeteListener = new MonthDateListener();
        // All three month managers share the same two listener instances, so a selection behaves
        // the same on whichever page it happens.
        calendarCurrent.setOnWeekDateSelectedListener(weekListener);
        calendarCurrent.setOnMonthDateSelectedListener(monthDeteListener);
        calendarPrevMonth.setOnWeekDateSelectedListener(weekListener);
        calendarPrevMonth.setOnMonthDateSelectedListener(monthDeteListener);
        calendarNextMonth.setOnWeekDateSelectedListener(weekListener);
        calendarNextMonth.setOnMonthDateSelectedListener(monthDeteListener);

        weekPager = (ViewPager) findViewById(R.id.lesson_list_vp_week);
        initWeekPager();
        monthPager = (ViewPager) findViewById(R.id.lesson_list_vp_month);
        initMonthPager();
        observeLayout();
        // Matches the initial selectedDate, which is also today.
        showLessons(LocalDate.now());
    }

    private void initMonthPager() {
        List<MonthCalendarView> monthViews = new ArrayList<>();
        MonthCalendarView mCalendarPrevMonth = new MonthCalendarView(this);
        MonthCalendarView mCalendarCurrent = new MonthCalendarView(this);
        MonthCalendarView mCalendarNextMonth = new MonthCalendarView(this);
        mCalendarPrevMonth.setManager(calendarPrevMonth);
        mCalendarCurrent.setManager(calendarCurrent);
        mCalendarNextMonth.setManager(calendarNextMonth);
        // monthCalendarView always points at the view on the current month page. MonthPageListener
        // reassigns it on each page change.
        monthCalendarView = mCalendarCurrent;//初始月日历

        monthListener = new MonthCalendarListener();
        mCalendarPrevMonth.setListener(monthListener);
        mCalendarCurrent.setListener(monthListener);
        mCalendarNextMonth.setListener(monthListener);

        monthViews.add(mCalendarPrevMonth);
        monthViews.add(mCalendarCurrent);
        monthViews.add(mCalendarNextMonth);

        monthAdapter = new MonthPagerAdapter(monthViews);
        MonthPageListener monthPageListener = new MonthPageListener(monthAdapter);
        monthPager.setAdapter(monthAdapter);
        monthPager.setOnPageChangeListener(monthPageListener);
        // Position 2^30 maps to index 1, so the current-month view is shown first.
        monthPager.setCurrentItem(monthPageIndex);
        // InitLayoutRunnable runs one second later on the same handler. By then the first layout
        // pass has normally completed.
        handler.postDelayed(new InitLayoutRunnable(this), 1000L);
    }

    private int weekPageIndex = 1073741824;

    /**
     * Managers for the week views either side. The middle week view uses calendarCurrent, shared
     * with the month pager.
     */
    final CalendarManager calendarPrevWeek = new CalendarManager(LocalDate.now().minusWeeks(1), LocalDate.now().minusWeeks(1), LocalDate.now().minusMonths(1).plusYears(5));
    final CalendarManager calendarNextWeek = new CalendarManager(LocalDate.now().plusWeeks(1), LocalDate.now().plusWeeks(1), LocalDate.now().plusMonths(1).plusYears(5));

    private void initWeekPager() {
        List<WeekCalendarView> weekViews = new ArrayList<>();
        WeekCalendarView weekCalendarPrev = new WeekCalendarView(this);
        WeekCalendarView weekCalendarCurrent = new WeekCalendarView(this);
        WeekCalendarView weekCalendarNext = new WeekCalendarView(this);
        weekCalendarPrev.setManager(calendarPrevWeek);
        // Sharing calendarCurrent means a selection in the week strip or the month grid reaches
        // the same manager and listeners.
        weekCalendarCurrent.setManager(calendarCurrent);
        weekCalendarNext.setManager(calendarNextWeek);
        this.weekCalendarView = weekCalendarCurrent;//初始周日历
        weekViews.add(weekCalendarPrev);
        weekViews.add(weekCalendarCurrent);
        weekViews.add(weekCalendarNext);
        weekAdapter = new WeekPagerAdapter(weekViews);
        WeekPageListener pageChangeListener = new WeekPageListener(weekAdapter);
        weekPager.setAdapter(weekAdapter);
        weekPager.setOnPageChangeListener(pageChangeListener);
        // Same 2^30 start as the month pager, so the middle week view (index 1) is shown first.
        weekPager.setCurrentItem(weekPageIndex);
    }

    /**
     * isAlive is checked because adding a listener to a ViewTreeObserver that is no longer alive
     * throws IllegalStateException.
     */
    private void observeLayout() {
        ViewTreeObserver mV = monthPager.getViewTreeObserver();
        if (mV.isAlive()) {
            mV.addOnGlobalLayoutListener(new MonthPagerLayoutListener(this));
        }
        ViewTreeObserver wV = weekCalendarView.getViewTreeObserver();
        if (wV.isAlive()) {
            wV.addOnGlobalLayoutListener(new WeekCalendarLayoutListener(this));
        }
    }

    /**
     * The flag is cleared by the first adjustWeekPager call. contentHeight is written by helpers
     * through setContentHeight and read by ScrollDelegate.
     */
    private boolean firstLayout = true;
    private int contentHeight;
    private Handler handler;

    /**
     * Positive direction: the layout may keep scrolling while the offset is below contentHeight
     * minus the week row height. With contentHeight 900 and a 120 px row it stops at offset 780,
     * leaving one row's height. Otherwise it returns whatever the list reports for that direction.
     */
    class ScrollDelegate implements CanScrollVerticallyDelegate {
        @Override
        public boolean canScrollDelegate(int direction, int offset) {
            if (direction > 0) {
                return offset < contentHeight - weekCalendarView.getMeasuredHeight();
            } else {
                return listView.canScrollVertically(direction);
            }
        }

        @Override
        public boolean isScrollEnabled(int direction) {
            // Scrolling is allowed in both directions; canScrollDelegate alone limits it.
            return true;
        }
    }

    /**
     * After a month change, rebuilds the previous and next week managers one week either side of
     * the month view's selected date and attaches them to the neighbouring week views. With
     * weekPageIndex 2^30 those are indexes 0 and 2.
     */
    class MonthCalendarListener implements MonthCalendarView.MonthListener {
        @Override
        public void onMonthChanged() {
            WeekCalendarView prev = weekAdapter.getWeekViews().get((weekPageIndex - 1) % 3);
            WeekCalendarView next = weekAdapter.getWeekViews().get((weekPageIndex + 1) % 3);
            calendarPrevWeek.init(getMonthCalendarView(LessonListActivity.this).getSelectedDate().minusWeeks(1), getMonthCalendarView(LessonListActivity.this).getSelectedDate().minusWeeks(1), getMonthCalendarView(LessonListActivity.this).getSelectedDate().minusWeeks(1).plusYears(5));
            calendarNextWeek.init(getMonthCalendarView(LessonListActivity.this).getSelectedDate().plusWeeks(1), getMonthCalendarView(LessonListActivity.this).getSelectedDate().plusWeeks(1), getMonthCalendarView(LessonListActivity.this).getSelectedDate().plusWeeks(1).plusYears(5));
            prev.setManager(calendarPrevWeek);
            next.setManager(calendarNextWeek);
        }
    }

    /**
     * Shows the pinned week strip once the scroll passes the top of the selected week's row in the
     * month grid. Hides it otherwise.
     */
    class WeekScrollListener implements OnScrollChangedListener {

        @Override
        public void onScrollChanged(int direction, int topOffset, int bottomOffset) {
            int weekOfMonth = getMonthCalendarView(LessonListActivity.this).getWeekOfMonth();
            View weekView = getMonthCalendarView(LessonListActivity.this).getWeekView(weekOfMonth);
            // The first argument is compared with pixel positions, so here it carries the scroll
            // offset. With the row top at 240 the strip shows from 242. For the last row of the
            // month it already shows from 238.
            if (direction >= weekView.getTop() + 2) {
                weekContainer.setVisibility(View.VISIBLE);
            } else if (weekOfMonth == getMonthCalendarView(LessonListActivity.this).getWeekNum() - 1 && direction >= weekView.getTop() - 2) {
                weekContainer.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the container keeps its layout space and nothing
                // below shifts.
                weekContainer.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onScrollFinished(int direction, int distanceX, int distanceY) {
            Log.v(TAG, "onScrollFinished direct:" + direction + " distanceX:" + distanceX + " distanceY:" + distanceY);
            if (direction < 0 && distanceX < screenWidthSlice && distanceY > screenHeightSlice) {
                handler.sendEmptyMessage(1);
            } else if (direction > 0 && distanceX < screenWidthSlice && distanceY > screenHeightSlice) {
                handler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Holds the row's views, looked up once per inflated row.
     */
    class LessonViewHolder extends BaseListAdapter.ViewHolder {
        TextView startView;
        TextView endView;
        TextView teacherView;
        TextView courseNameView;
        TextView courseTypeView;
        TextView statusView;
        ViewGroup timeContainer;

        public LessonViewHolder(View itemView) {
            super(itemView);
            courseNameView = (TextView) itemView.findViewById(R.id.item_lesson_course_name);
            startView = (TextView) itemView.findViewById(R.id.item_lesson_start);
            endView = (TextView) itemView.findViewById(R.id.item_lesson_end);
            courseTypeView = (TextView) itemView.findViewById(R.id.item_lesson_course_type);
            teacherView = (TextView) itemView.findViewById(R.id.item_lesson_teacher_name);
            statusView = (TextView) itemView.findViewById(R.id.item_lesson_course_status);
            timeContainer = (ViewGroup) itemView.findViewById(R.id.item_lesson_time);
        }
    }

    /**
     * Binds LessonListModel.Data rows, opens a lesson on tap, and reloads the selected date on
     * pull-to-refresh.
     */
    public class LessonListAdapter extends BaseListAdapter implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

        public LessonListAdapter(Context context) {
            super(context);
        }

        @Override
        protected BaseListAdapter.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_lesson_list, parent, false);
            return new LessonViewHolder(itemView);
        }

        @Override
        protected void onBindItemViewHolder(BaseListAdapter.ViewHolder holder, int position, Object data) {
            LessonViewHolder vh = (LessonViewHolder) holder;
            LessonListModel.Data lessonListData = (LessonListModel.Data) data;
            // time must contain a '-' because split[1] is read below. For example "09:00-10:30"
            // gives "09:00" and "10:30".
            String[] split = lessonListData.time.split("-");
            // Type 1 gets the orange background and type 2 the blue one. Other types leave the
            // background as it was.
            switch (lessonListData.courseType) {
                case 1:
                    vh.timeContainer.setBackgroundResource(R.drawable.shape_left_corner_orange_bg);
                    break;
                case 2:
                    vh.timeContainer.setBackgroundResource(R.drawable.shape_left_corner_blue_bg);
                    break;
            }
            // Position goes under a keyed tag and purchaseId under the plain tag. onClick reads
            // both back.
            vh.itemView.setTag(R.id.item_lesson_course_type, position);
            vh.itemView.setTag(lessonListData.purchaseId);
            vh.startView.setText(split[0]);
            vh.endView.setText(split[1]);
            vh.teacherView.setText(LessonListActivity.this.getString(R.string.class_teacher) + lessonListData.teacher_name);
            vh.courseNameView.setText(lessonListData.subject);
            vh.courseTypeView.setText(CourseConstants.CourseType.getName(lessonListData.courseType));
            vh.statusView.setText(CourseConstants.LessonStatus.getName(lessonListData.lesson_status));
            // Runs after the type switch, so status 10 replaces the type colour with gray and
            // leaves the text colour unchanged. Statuses 30 and 40 share red. Any status not
            // listed gets the middle text colour.
            switch (lessonListData.lesson_status) {
                case 10:
                    vh.timeContainer.setBackgroundResource(R.drawable.shape_left_corner_gray_bg);
                    break;
                case 20:
                    vh.statusView.setTextColor(LessonListActivity.this.getResources().getColor(R.color.blue));
                    break;
                case 30:
                case 40:
                    vh.statusView.setTextColor(LessonListActivity.this.getResources().getColor(R.color.red));
                    break;
                case 50:
                    vh.statusView.setTextColor(LessonListActivity.this.getResources().getColor(R.color.text_black_low));
                    break;
                default:
                    vh.statusView.setTextColor(LessonListActivity.this.getResources().getColor(R.color.text_black_middle));
                    break;
            }
            // One listener, the adapter itself, serves every row; the row is told apart by its
            // tags.
            vh.itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Unboxes the position stored by onBindItemViewHolder.
            int position = (int) v.getTag(R.id.item_lesson_course_type);
            LessonListModel.Data data = (LessonListModel.Data) getItem(position);
            // Type 2 opens class details with the selected date as an ISO string. Any other type
            // opens a web page built from purchaseId and tid, only when the tag text is non-empty.
            if (data.courseType == 2) {
                ClassDetailsActivity.startWithLesson(LessonListActivity.this, data, getSelectedDate(LessonListActivity.this).toString());
            } else {
                String lessonId = String.valueOf(v.getTag());
                if (!TextUtils.isEmpty(lessonId)) {
                    String url = CourseConstants.getLessonUrl(lessonId, data.tid);
                    WebViewWithJockeyActivity.start(LessonListActivity.this, url, data.tid, null);
                }
            }
        }

        @Override
        public void onRefresh() {
            // Reloads from page 1 and shows any cache first, through the same path as a date
            // selection.
            showLessons(getSelectedDate(LessonListActivity.this));
        }
    }


    /**
     * Keeps the three-view month ring one month apart as the user pages, and syncs the week strip,
     * title and pager height.
     */
    public class MonthPageListener implements ViewPager.OnPageChangeListener {

        private MonthPagerAdapter adapter;
        private LocalDate currentMonth;
        private int pageCount;

        public MonthPageListener(MonthPagerAdapter adapter) {
            this.adapter = adapter;
            // 3, the ring size used for every modulo below.
            pageCount = this.adapter.getMonthViews().size();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Re-selecting the current page changes nothing.
            if (position == getMonthPageIndex(LessonListActivity.this)) {
                return;
            } else if (position > getMonthPageIndex(LessonListActivity.this)) {
                int index = position % pageCount;
                MonthCalendarView curMonthCal = adapter.getMonthViews().get(index);
                monthCalendarView = curMonthCal;
                currentMonth = curMonthCal.getActivateMonth();
                index = (position + 1) % pageCount;
                MonthCalendarView nextMonthCal = adapter.getMonthViews().get(index);
                nextMonthCal.previousMonth(false);
                nextMonthCal.previousMonth(false);
                nextMonthCal.previousMonth(false);
                nextMonthCal.getMonthMark();
                nextMonthCal.requestLayout();
            } else if (position < getMonthPageIndex(LessonListActivity.this)) {
                int index = position % pageCount;
                MonthCalendarView curMonthCal = adapter.getMonthViews().get(index);
                monthCalendarView = curMonthCal;
                currentMonth = curMonthCal.getActivateMonth();
                index = (position - 1) % pageCount;
                MonthCalendarView prevMonCal = adapter.getMonthViews().get(index);
                prevMonCal.nextMonth(false);
                prevMonCal.nextMonth(false);
                prevMonCal.nextMonth(false);
                prevMonCal.getMonthMark();
                prevMonCal.requestLayout();
            }
            getMonthCalendarView(LessonListActivity.this).getDate();
            // The current week view takes the month view's manager, so the week strip follows the
            // month now shown.
            getWeekCalendarView(LessonListActivity.this).setManager(getMonthCalendarView(LessonListActivity.this).getManager());
            // Stored before the calls below, which read it through getMonthPageIndex.
            monthPageIndex = position;
            setTitleText(currentMonth.getYear() + getString(R.string.lesson_list_year) + currentMonth.getMonthOfYear() + getString(R.string.lesson_list_month));
            // Resizes first, then rebuilds the week neighbours around the new month's selected
            // date.
            adjustWeekPager(position);
            monthListener.onMonthChanged();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Serves three reused month views across Integer.MAX_VALUE positions, using position % 3.
     */
    public class MonthPagerAdapter extends PagerAdapter {

        private List<MonthCalendarView> monthViews;

        public MonthPagerAdapter(List<MonthCalendarView> monthViews) {
            this.monthViews = monthViews;
        }

        @Override
        public int getCount() {
            // A huge count together with the 2^30 start lets the pager scroll as if endless in
            // both directions.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Java % keeps the dividend's sign, so a negative remainder is moved into 0..2.
            int index = position % monthViews.size();
            if (index < 0) {
                index += monthViews.size();
            }
            View view = monthViews.get(index);
            // A View can have only one parent; adding it while still attached throws
            // IllegalStateException. It is detached first.
            ViewParent vp = view.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        public List<MonthCalendarView> getMonthViews() {
            return monthViews;
        }

        /**
         * If the previous view already shows the date's month, both neighbours step with
         * collapseMonth; otherwise they step with expandMonth.
         */
        public void selectDate(LocalDate date) {
            int prevIndex = (getMonthPageIndex(LessonListActivity.this) - 1) % monthViews.size();
            int nextIndex = (getMonthPageIndex(LessonListActivity.this) + 1) % monthViews.size();
            MonthCalendarView prevView = monthViews.get(prevIndex);
            MonthCalendarView nextView = monthViews.get(nextIndex);
            if (prevView.getActivateMonth().getMonthOfYear() == date.getMonthOfYear()) {
                collapseMonth(prevView);
                collapseMonth(nextView);
            } else {
                expandMonth(prevView);
                expandMonth(nextView);
            }
        }

        /**
         * Compares month-of-year only. A later month expands all three views and an earlier one
         * collapses them, then the date is selected in the current manager. The same month does
         * nothing. For example, January (1) against December (12) takes the collapse branch.
         */
        public void jumpToDate(LocalDate date) {
            int currentIndex = getMonthPageIndex(LessonListActivity.this) % monthViews.size();
            int prevIndex = (getMonthPageIndex(LessonListActivity.this) - 1) % monthViews.size();
            int nextIndex = (getMonthPageIndex(LessonListActivity.this) + 1) % monthViews.size();
            MonthCalendarView curView = monthViews.get(currentIndex);
            MonthCalendarView prevView = monthViews.get(prevIndex);
            MonthCalendarView nextView = monthViews.get(nextIndex);
            if (date.getMonthOfYear() > curView.getActivateMonth().getMonthOfYear()) {
                expandMonth(curView);
                expandMonth(prevView);
                expandMonth(nextView);
                curView.getManager().selectDate(date);
            } else if (date.getMonthOfYear() < curView.getActivateMonth().getMonthOfYear()) {
                collapseMonth(curView);
                collapseMonth(prevView);
                collapseMonth(nextView);
                curView.getManager().selectDate(date);
            }
        }

        /**
         * One nextMonth(false) step, followed by a mark refresh and relayout. expandMonth does the
         * same with previousMonth(false).
         */
        private void collapseMonth(MonthCalendarView monthCalendarView) {
            monthCalendarView.nextMonth(false);
            monthCalendarView.getMonthMark();
            monthCalendarView.requestLayout();
        }

        private void expandMonth(MonthCalendarView monthCalendarView) {
            monthCalendarView.previousMonth(false);
            monthCalendarView.getMonthMark();
            monthCalendarView.requestLayout();
        }
    }

    /**
     * Same three-view ring as the month adapter, over Integer.MAX_VALUE positions.
     */
    public class WeekPagerAdapter extends PagerAdapter {

        private List<WeekCalendarView> weekViews;

        public List<WeekCalendarView> getWeekViews() {
            return weekViews;
        }

        public WeekPagerAdapter(List<WeekCalendarView> weekViews) {
            this.weekViews = weekViews;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int index = position % weekViews.size();
            if (index < 0) {
                index += weekViews.size();
            }
            View view = weekViews.get(index);
            ViewParent vp = view.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //do nothing
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Handles a date picked in the month grid. The list is cleared for every pick. The remaining
     * work runs only while the week strip is showing.
     */
    class MonthDateListener implements CalendarManager.OnMonthDateSelectedListener {

        @Override
        public void onMonthDateSelected(LocalDate date) {
            getLessonAdapter(LessonListActivity.this).clear();
            if (weekContainer.getVisibility() == View.VISIBLE) {//本来月表是隐藏状态
                setTitleText(date.getYear() + getString(R.string.lesson_list_year) + date.getMonthOfYear() + getString(R.string.lesson_list_month));
                // Index of the current month page in the three-view ring.
                MonthCalendarView monthCalendarView = monthAdapter.getMonthViews().get(getMonthPageIndex(LessonListActivity.this) % 3);
                int weekNum = monthCalendarView.getManager().getWeekCount();
                // Height is week rows times row height plus one pixel per row. Five weeks of 120
                // px rows give 5 + 600 = 605.
                setWeekPagerHeight(LessonListActivity.this, weekNum + getWeekCalendarView(LessonListActivity.this).getMeasuredHeight() * weekNum);
                LinearLayout.LayoutParams monthPagerLp = (LinearLayout.LayoutParams) getMonthPager(LessonListActivity.this).getLayoutParams();
                monthPagerLp.height = getWeekPagerHeight(LessonListActivity.this);
                getMonthPager(LessonListActivity.this).setLayoutParams(monthPagerLp);
                monthAdapter.selectDate(date);
                // Same message 1 that an upward gesture sends from onScrollFinished.
                getHandler(LessonListActivity.this).sendEmptyMessage(1);
            }
        }
    }

    /**
     * Handles a date picked in the week strip: records it, marks it in both calendars, and loads
     * its lessons.
     */
    class WeekDateListener implements CalendarManager.OnWeekDateSelectedListener {
        @Override
        public void onWeekDateSelected(LocalDate date) {
            selectedDate = date;
            Log.v(getLogTag(), "selected date:" + date.toString());
            getMonthCalendarView(LessonListActivity.this).selectDate(date);
            getWeekCalendarView(LessonListActivity.this).selectDate(date);
            showLessons(date);
            // True when the date falls in a different month-of-year from the month view's active
            // month. Years are not compared.
            boolean month = date.getMonthOfYear() > getMonthCalendarView(LessonListActivity.this).getActivateMonth().getMonthOfYear() || date.getMonthOfYear() < getMonthCalendarView(LessonListActivity.this).getActivateMonth().getMonthOfYear();
            if (month) {
                // Moves the month ring to the date's month, then resizes the month pager with the
                // same formula as MonthDateListener.
                monthAdapter.jumpToDate(date);
                setTitleText(date.getYear() + getString(R.string.lesson_list_year) + date.getMonthOfYear() + getString(R.string.lesson_list_month));
                MonthCalendarView monthCalendarView = monthAdapter.getMonthViews().get(getMonthPageIndex(LessonListActivity.this) % 3);
                int weekNum = monthCalendarView.getManager().getWeekCount();
                setWeekPagerHeight(LessonListActivity.this, weekNum + getWeekCalendarView(LessonListActivity.this).getMeasuredHeight() * weekNum);
                LinearLayout.LayoutParams monthPagerLp = (LinearLayout.LayoutParams) getMonthPager(LessonListActivity.this).getLayoutParams();
                monthPagerLp.height = getWeekPagerHeight(LessonListActivity.this);
                getMonthPager(LessonListActivity.this).setLayoutParams(monthPagerLp);
                getHandler(LessonListActivity.this).sendEmptyMessage(1);
            }
        }
    }

    /**
     * Keeps the three-view week ring one week apart as the user pages.
     */
    public class WeekPageListener implements ViewPager.OnPageChangeListener {
        private WeekPagerAdapter weekPagerAdapter;
        private int pageCount;

        public WeekPageListener(WeekPagerAdapter adapter) {
            this.weekPagerAdapter = adapter;
            pageCount = this.weekPagerAdapter.getWeekViews().size();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Current, previous and next ring slots for the new position. With position 2^30 + 1
            // they are 2, 1 and 0.
            int index = position % pageCount;
            WeekCalendarView current = weekPagerAdapter.getWeekViews().get(index);
            WeekCalendarView prev = weekPagerAdapter.getWeekViews().get((position - 1) % pageCount);
            WeekCalendarView next = weekPagerAdapter.getWeekViews().get((position + 1) % pageCount);

            // Same page: only the current view reference is refreshed.
            if (position == weekPageIndex) {
                weekCalendarView = current;
            } else if (position > weekPageIndex) {
                //切换日历的标示
                current.setManager(getMonthCalendarView(LessonListActivity.this).getManager());
                prev.setManager(calendarPrevWeek);
                next.setManager(calendarNextWeek);
                // All three views step one week forward together, so the ring stays one week apart
                // after its managers are reassigned.
                prev.nextWeek();
                current.nextWeek();
                next.nextWeek();
                current.requestLayout();
                weekCalendarView = current;
                // Updated last, so the direction checks above compared against the old index.
                weekPageIndex = position;
            } else if (position < weekPageIndex) {
                //切换日历的标示
                current.setManager(getMonthCalendarView(LessonListActivity.this).getManager());
                prev.setManager(calendarPrevWeek);
                next.setManager(calendarNextWeek);
                // Backward mirror: all three views step one week back.
                prev.previousWeek();
                current.previousWeek();
                next.previousWeek();
                current.requestLayout();
                weekCalendarView = current;
                weekPageIndex = position;
            }
        }


        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * The static accessors let helper classes built with this activity reach its private state.
     * They read and write the fields directly.
     */
    public static WeekCalendarView getWeekCalendarView(LessonListActivity activity) {
        return activity.weekCalendarView;
    }

    public static ViewPager getWeekPager(LessonListActivity activity) {
        return activity.weekPager;
    }

    public static int getWeekPagerHeight(LessonListActivity activity) {
        return activity.weekPagerHeight;
    }

    /**
     * Returns the value just stored.
     */
    public static int setWeekPagerHeight(LessonListActivity activity, int height) {
        return activity.weekPagerHeight = height;
    }

    public static ScrollableLayout getScrollableLayout(LessonListActivity activity) {
        return activity.scrollableLayout;
    }

    public static LocalDate getSelectedDate(LessonListActivity activity) {
        return activity.selectedDate;
    }

    public static Handler getHandler(LessonListActivity activity) {
        return activity.handler;
    }

    public static AbsListView getListView(LessonListActivity activity) {
        return activity.listView;
    }

    public static int getContentHeight(LessonListActivity activity) {
        return activity.contentHeight;
    }

    /**
     * contentHeight set here is the limit ScrollDelegate uses for upward scrolling.
     */
    public static int setContentHeight(LessonListActivity activity, int height) {
        return activity.contentHeight = height;
    }

    /**
     * Requests the current pageNo for the given date without touching the cache or resetting
     * paging.
     */
    public static void fetchLessonsFor(LessonListActivity activity, LocalDate localDate) {
        activity.requestLessons(localDate);
    }

    public static MonthCalendarView getMonthCalendarView(LessonListActivity activity) {
        return activity.monthCalendarView;
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setRefreshable(LessonListActivity activity, boolean refreshable) {
        return activity.refreshable = refreshable;
    }

    /**
     * Post-increment: returns the current page, then advances. Just after resetPaging it returns 1
     * and leaves 2.
     */
    public static int nextPageNo(LessonListActivity activity) {
        return activity.pageNo++;
    }

    public static boolean isRefreshable(LessonListActivity activity) {
        return activity.refreshable;
    }

    public static ViewPager getMonthPager(LessonListActivity activity) {
        return activity.monthPager;
    }

    /**
     * Page index of the current month, the base for every ring index computed with % 3.
     */
    public static int getMonthPageIndex(LessonListActivity activity) {
        return activity.monthPageIndex;
    }

    public static LessonListAdapter getLessonAdapter(LessonListActivity activity) {
        return activity.lessonAdapter;
    }

    public static int getPageNo(LessonListActivity activity) {
        return activity.pageNo;
    }

    public static String getCacheKey(LessonListActivity activity) {
        return activity.cacheKey;
    }

    /**
     * Same TAG as getPageTag, used for the week selection log.
     */
    public String getLogTag() {
        return TAG;
    }
}
