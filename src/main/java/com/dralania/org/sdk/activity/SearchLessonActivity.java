/*
 * Searches lessons by keyword one month at a time and shows them in a refreshable list. Two
 * year-month windows start at the current month. A pull-to-refresh moves the start window back one
 * month, and releasing a finger after dragging up at least 200 px while the last row is fully
 * visible moves the end window forward. Each month is queried through LessonApi with a
 * SearchLessonCallback that carries the refresh flag. Many static accessors expose fields and
 * private methods to the handler, callbacks and listeners built with this activity. The adapter
 * clears isLoadingMore once the last row is bound, which lets the next month load.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.utils.TimeUtils;
import com.baijiahulian.common.listview.AbsListView;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.SearchLessonModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.LocalDate;

import unnamed.BaseRecyclerAdapter;
import unnamed.AccountManager2;
import unnamed.BaseActivity;
import unnamed.SearchClickListener;
import unnamed.ClearSearchClickListener;
import unnamed.SearchLessonHandler;
import unnamed.SearchLessonCallback;
import unnamed.LessonItemClickListener;
import unnamed.CourseConstants;
import unnamed.LessonApi;

public class SearchLessonActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    private static final String TAG = SearchLessonActivity.class.getSimpleName();
    public String getTag() {
        return TAG;
    }

    public static int setPageIndex(SearchLessonActivity activity, int pageIndex) {
        activity.pageIndex = pageIndex;
        return pageIndex;
    }

    public static TextView getSearchTv(SearchLessonActivity activity) {
        return activity.searchTv;
    }

    public static void queryLessonsFor(SearchLessonActivity activity, String keyword, String month, boolean refresh) {
        activity.queryLessons(keyword, month, refresh);
    }

    public static boolean setRefreshingFlag(SearchLessonActivity activity, boolean isRefreshing) {
        activity.isRefreshing = isRefreshing;
        return isRefreshing;
    }

    public static AbsListView getListView(SearchLessonActivity activity) {
        return activity.listView;
    }

    public static boolean setBusyFlag(SearchLessonActivity activity, boolean isBusy) {
        activity.isBusy = isBusy;
        return isBusy;
    }

    public static LessonAdapter getAdapter(SearchLessonActivity activity) {
        return activity.adapter;
    }

    public static EditText getSearchEt(SearchLessonActivity activity) {
        return activity.searchEt;
    }

    /**
     * Resets both windows to the current month and returns it as a "yyyy-MM" string.
     */
    public static String resetMonthRangeFor(SearchLessonActivity activity) {
        return activity.resetMonthRange();
    }

    public static int getPageIndex(SearchLessonActivity activity) {
        return activity.pageIndex;
    }

    public static LinearLayoutManager getLayoutManager(SearchLessonActivity activity) {
        return activity.layoutManager;
    }

    public static Handler getHandler(SearchLessonActivity activity) {
        return activity.handler;
    }

    public static ArrayList getLessons(SearchLessonActivity activity) {
        return activity.lessons;
    }

    public static boolean getBusyFlag(SearchLessonActivity activity) {
        return activity.isBusy;
    }

    // Returns the value before incrementing
    public static int incrementPageIndex(SearchLessonActivity activity) {
        // Post-increment: when pageIndex is 0, the call returns 0 and leaves 1.
        return activity.pageIndex++;
    }

    public static boolean getRefreshingFlag(SearchLessonActivity activity) {
        return activity.isRefreshing;
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, SearchLessonActivity.class);
        return intent;
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lesson_search;
    }

    private TextView searchTv;
    private EditText searchEt;
    private ImageView clearIv;
    private AbsListView listView;
    private RecyclerView recyclerView;
    private LessonAdapter adapter;
    private LinearLayoutManager layoutManager;
    private boolean isRefreshing;
    private Handler handler;
    private ArrayList<SearchLessonModel.LessonDetails> lessons;
    private int touchDownY, touchMoveY;//down时的y， move时的y

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view or callback is built, so getLessons never returns null after
        // onCreate.
        lessons = new ArrayList<>();
        searchTv = (TextView) findViewById(R.id.lesson_search_tv);
        searchTv.setOnClickListener(new SearchClickListener(this));

        searchEt = (EditText) findViewById(R.id.lesson_search_et);
        searchEt.addTextChangedListener(new SearchTextWatcher());

        clearIv = (ImageView) findViewById(R.id.lesson_search_iv_del);
        clearIv.setOnClickListener(new ClearSearchClickListener(this));

        listView = (AbsListView) findViewById(R.id.lesson_search_abs_list);
        listView.setEmptyText(getString(R.string.lesson_list_no_search_lesson));
        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        listView.setRefreshListener(this);
        adapter = new LessonAdapter(this);
        listView.setAdapter(adapter);

        recyclerView = listView.getRecyclerView();
        // The list's progress view starts hidden.
        listView.getProgressView().setVisibility(View.INVISIBLE);

        handler = new SearchLessonHandler(this);
        // The month windows must be set before the delayed handler message or any query uses them.
        resetMonthRange();
        // Sends message 2 to SearchLessonHandler after 800 ms; what it does is defined in that
        // handler.
        handler.sendEmptyMessageDelayed(2, 800);
    }

    @Override
    public void onRefresh() {
        // Each pull moves one month further back; when the start window is January of year Y, this
        // query uses "Y-1" and month 12.
        String time = previousMonth();
        Log.d(getTag(), time);
        isRefreshing = false;
        queryLessons(searchEt.getText().toString(), time, true);
    }

    private int[] endYearMonth = new int[2];//下个月，加载更多
    private int[] startYearMonth = new int[2];//上个月, 下拉刷新
    private boolean isBusy = false;
    private void queryLessons(String keyword, String month, final boolean refresh) {

        // The callback is told whether this query came from a pull (true) or from loading more
        // (false).
        SearchLessonCallback callback = new SearchLessonCallback(this, refresh);
        LessonApi.searchLessons(this, AccountManager2.getInstance().getAuthToken(), keyword, month, callback);
    }
    private String resetMonthRange() {
        startYearMonth[0] = LocalDate.now().getYear();
        startYearMonth[1] = LocalDate.now().getMonthOfYear();
        endYearMonth[0] = LocalDate.now().getYear();
        endYearMonth[1] = LocalDate.now().getMonthOfYear();
        // Months below 10 are padded with a zero, so September gives "-09" and October gives
        // "-10".
        return endYearMonth[1] > 9 ? endYearMonth[0] + "-" + endYearMonth[1] : endYearMonth[0] + "-0" + endYearMonth[1];
    }
    private String nextMonth() {
        // December rolls over to January of the next year; any other month simply goes up by one.
        if (endYearMonth[1] == 12) {
            endYearMonth[0] = endYearMonth[0] + 1;
            endYearMonth[1] = 1;
        } else {
            endYearMonth[1]++;
        }
        return endYearMonth[1] > 9 ? endYearMonth[0] + "-" + endYearMonth[1] : endYearMonth[0] + "-0" + endYearMonth[1];
    }
    private String previousMonth() {
        // January rolls back to December of the previous year.
        if (startYearMonth[1] == 1) {
            startYearMonth[0] = startYearMonth[0] - 1;
            startYearMonth[1] = 12;
        } else {
            startYearMonth[1]--;
        }
        return startYearMonth[1] > 9 ? startYearMonth[0] + "-" + startYearMonth[1] : startYearMonth[0] + "-0" + startYearMonth[1];
    }
    private int pageIndex = 0;
    /**
     * Set when a next-month load starts and cleared when the adapter binds the last row, so
     * repeated releases do not start overlapping loads.
     */
    private boolean isLoadingMore = false;
    SimpleDateFormat dateFormat;
    private String getWeekName(String dateStr) {
        // A new formatter in the default locale is built on every call; a date string that cannot
        // be parsed gives an empty weekday name.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat.parse(dateStr));
        } catch (ParseException e) {
            Log.e(TAG, "format time error");
            return "";
        }
        // Calendar numbers the days 1 (Sunday) to 7 (Saturday); TimeUtils turns that number into
        // the label.
        int i = calendar.get(Calendar.DAY_OF_WEEK);
        return TimeUtils.getWeekChineseName(i);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sees every touch before the child views do and always passes it on through super, so
        // list scrolling is not affected by the tracking.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = (int) ev.getRawY();
                touchMoveY = touchDownY;
                break;
            case MotionEvent.ACTION_UP:
                if (canLoadMore()) {
                    Log.d(TAG, "加载更多");
                    loadNextMonth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchMoveY = (int) ev.getRawY();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canLoadMore() {
        return isAtListEnd() && isPullEnough() && !isLoadingMore;
    }

    private boolean isAtListEnd() {
        // Compares the last fully visible position with the last adapter index; with an empty
        // adapter both sides are -1, so the check is true.
        return recyclerView != null
        && recyclerView.getAdapter() != null
        && layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1;
    }

    private boolean isPullEnough() {
        // Measures how far the finger moved up in raw screen pixels: going from y=900 down to
        // y=650 gives 250, which passes.
        return touchDownY - touchMoveY >= 200;
    }

    private void loadNextMonth() {
        // The flag is set before the request, so a second release cannot pass canLoadMore while
        // this load is pending.
        isLoadingMore = true;
        String time = nextMonth();
        Log.d(TAG, time);
        isRefreshing = false;
        queryLessons(searchEt.getText().toString(), time, false);
    }

    public class LessonAdapter extends BaseRecyclerAdapter{
        /**
         * Every row shares this single listener; the data for each row travels in the view tags
         * set in bindItem.
         */
        View.OnClickListener itemClickListener = new LessonItemClickListener(this);

        class ItemViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
            TextView dateTv, courseNameTv, startTv, endTv, courseTypeTv, teacherNameTv, courseStatusTv;
            ViewGroup timeLayout;
            public ItemViewHolder(View itemView) {
                super(itemView);
                dateTv = (TextView) itemView.findViewById(R.id.item_lesson_date);
                courseNameTv = (TextView) itemView.findViewById(R.id.item_lesson_course_name);
                startTv = (TextView) itemView.findViewById(R.id.item_lesson_start);
                endTv = (TextView) itemView.findViewById(R.id.item_lesson_end);
                courseTypeTv = (TextView) itemView.findViewById(R.id.item_lesson_course_type);
                teacherNameTv = (TextView) itemView.findViewById(R.id.item_lesson_teacher_name);
                courseStatusTv = (TextView) itemView.findViewById(R.id.item_lesson_course_status);
                timeLayout = (ViewGroup) itemView.findViewById(R.id.item_lesson_time);
            }
        }

        public LessonAdapter(Context context) {
            super(context);
        }

        @Override
        protected BaseRecyclerAdapter.BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_lesson_list_withtime, parent, false);
            return new ItemViewHolder(v);
        }


        @Override
        protected void bindItem(BaseRecyclerAdapter.BaseViewHolder holder, int position, Object data) {
            Log.d(getTag(), "set data" + position);
            ItemViewHolder onItemViewHolder = (ItemViewHolder) holder;
            SearchLessonModel.LessonDetails item = (SearchLessonModel.LessonDetails) data;
            onItemViewHolder.itemView.setOnClickListener(itemClickListener);
            // The default tag holds purchaseId, and view ids are reused as keys for the position,
            // tid and lessonDate tags.
            onItemViewHolder.itemView.setTag(item.purchaseId);
            onItemViewHolder.itemView.setTag(R.id.item_lesson_course_type, position);
            onItemViewHolder.itemView.setTag(R.id.item_lesson_teacher_name, item.tid);
            onItemViewHolder.itemView.setTag(R.id.item_lesson_date, item.lessonDate);
            // The date header appears on the first row and wherever the date differs from the row
            // above, so each date gets one header only if rows with the same date are next to each
            // other.
            if (position == 0) {
                onItemViewHolder.dateTv.setVisibility(View.VISIBLE);
            } else {
                SearchLessonModel.LessonDetails previousItem = (SearchLessonModel.LessonDetails) getItem(position - 1);
                if (item.lessonDate.equals(previousItem.lessonDate)) {
                    onItemViewHolder.dateTv.setVisibility(View.GONE);
                } else {
                    onItemViewHolder.dateTv.setVisibility(View.VISIBLE);
                }
            }
            onItemViewHolder.dateTv.setText(item.lessonDate + " " + getWeekName(item.lessonDate));
            String today = TimeUtils.formatTime3(new Date());
            // Compared as strings, so the date turns red only when lessonDate uses the same format
            // as TimeUtils.formatTime3.
            if (item.lessonDate.equals(today)) {
                onItemViewHolder.dateTv.setTextColor(getResources().getColor(R.color.text_red));
            } else {
                onItemViewHolder.dateTv.setTextColor(getResources().getColor(R.color.text_black_low));
            }
            // item.time must contain a '-': "09:00-10:30" gives a start of "09:00" and an end of
            // "10:30".
            String[] sep = item.time.split("-");
            // Only course types 1 and 2 set a background here.
            switch (item.courseType) {
                case 1:
                    onItemViewHolder.timeLayout.setBackgroundResource(R.drawable.shape_left_corner_orange_bg);
                    break;
                case 2:
                    onItemViewHolder.timeLayout.setBackgroundResource(R.drawable.shape_left_corner_blue_bg);
                    break;
            }
            onItemViewHolder.startTv.setText(sep[0]);
            onItemViewHolder.endTv.setText(sep[1]);
            onItemViewHolder.teacherNameTv.setText(getString(R.string.class_teacher) + item.teacher_name);
            onItemViewHolder.courseNameTv.setText(item.subject);
            onItemViewHolder.courseTypeTv.setText(CourseConstants.CourseType.getName(item.courseType));
            onItemViewHolder.courseStatusTv.setText(CourseConstants.LessonStatus.getName(item.lesson_status));
            // Runs after the course-type switch, so status 10 replaces the time background with
            // gray; the other statuses only change the status text colour.
            switch (item.lesson_status) {
                case 10:
                    onItemViewHolder.timeLayout.setBackgroundResource(R.drawable.shape_left_corner_gray_bg);
                    break;
                case 20:
                    onItemViewHolder.courseStatusTv.setTextColor(getResources().getColor(R.color.blue));
                    break;
                case 30:
                    onItemViewHolder.courseStatusTv.setTextColor(getResources().getColor(R.color.red));
                    break;
                case 40:
                    onItemViewHolder.courseStatusTv.setTextColor(getResources().getColor(R.color.red));
                    break;
                case 50:
                    onItemViewHolder.courseStatusTv.setTextColor(getResources().getColor(R.color.graycc));
                    break;
                default:
                    onItemViewHolder.courseStatusTv.setTextColor(getResources().getColor(R.color.text_black_middle));
                    break;
            }
            // Binding the last row ends the load-more cycle and allows the next upward pull to
            // load another month.
            if (position == SearchLessonActivity.getAdapter(SearchLessonActivity.this).getItemCount() -1) {
                isLoadingMore = false;
            }
        }
    }



    /**
     * Keeps the clear icon and the search label in step with the text, and after a change in
     * length puts the cursor back at its current end.
     */
    class SearchTextWatcher implements TextWatcher {
        boolean isEdited = false;
        int beforeLength = 0, afterLength = 0;
        int selectionEnd = 0;
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            afterLength = s.length();
            // The clear icon shows only when there is text; the label reads "search" when there is
            // text and "cancel" when the field is empty.
            clearIv.setVisibility(afterLength > 0 ? View.VISIBLE : View.GONE);
            SearchLessonActivity.getSearchTv(SearchLessonActivity.this).setText(afterLength > 0 ? getString(R.string.search_confirm) : getString(R.string.cancel));
            // Example: typing one character into "abc" takes the length from 3 to 4 with the flag
            // false, so the flag becomes true; a change that keeps the length the same leaves the
            // flag false.
            if (afterLength != beforeLength && !isEdited) {
                isEdited = true;
            } else {
                isEdited = false;
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeLength = s.length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isEdited) {
                selectionEnd = SearchLessonActivity.getSearchEt(SearchLessonActivity.this).getSelectionEnd();
                // Setting the selection does not change the text, so this call does not fire the
                // watcher again; the flag is then cleared for the next edit.
                Selection.setSelection(SearchLessonActivity.getSearchEt(SearchLessonActivity.this).getText(), selectionEnd);
                isEdited = false;
            }
        }
    }
}
