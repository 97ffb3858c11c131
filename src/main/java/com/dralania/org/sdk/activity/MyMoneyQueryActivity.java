/*
 * Lets the user filter a money detail list by teacher and by time range, and shows the total the
 * list reports back through setTotal. A sliding panel holds two radio groups, only one visible at
 * a time. One group is built from a teacher list that is cached per user on disk and then
 * refetched; the other holds six fixed time filters. Listener classes outside the activity record
 * the chosen teacher, time type and labels through the static setters. The OK button copies the
 * labels to the headers and calls applyTimeRange, which turns timeType into start and end dates
 * for MoneyDetailFragment.applyFilter, while a custom range comes back from CustomTimeActivity
 * through onActivityResult.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.utils.JsonUtils;
import com.baijiahulian.common.utils.TimeUtils;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.TeacherListModel;

import java.util.Calendar;
import java.util.Date;

import unnamed.AccountManager2;
import unnamed.BaseActivity;
import unnamed.ImageOptionsFactory;
import unnamed.MoneyDetailFragment;
import unnamed.TeacherCheckedListener;
import unnamed.TeacherItemClickListener;
import unnamed.TeacherListApi;
import unnamed.TeacherListCallback;
import unnamed.TimeCheckedListener;
import unnamed.ToggleAnimationListener;
import unnamed.TotalReceiver;

public class MyMoneyQueryActivity extends BaseActivity implements View.OnClickListener, TotalReceiver {

    private static final String logTag = MyMoneyQueryActivity.class.getSimpleName();

    public String getTag() {
        return logTag;
    }

    /**
     * Each static setter returns the value it stores, so a caller can assign and use the value in
     * one expression.
     */
    public static int setTimeType(MyMoneyQueryActivity _this, int timeType) {
        _this.timeType = timeType;
        return timeType;
    }

    public static int getTimeType(MyMoneyQueryActivity _this) {
        return _this.timeType;
    }

    public static long setTeacherId(MyMoneyQueryActivity _this, long teacherId) {
        _this.teacherId = teacherId;
        return teacherId;
    }

    public static long getTeacherId(MyMoneyQueryActivity _this) {
        return _this.teacherId;
    }

    public static String setTimeLabel(MyMoneyQueryActivity _this, String timeLabel) {
        _this.timeLabel = timeLabel;
        return timeLabel;
    }

    public static String setTeacherLabel(MyMoneyQueryActivity _this, String teacherLabel) {
        _this.teacherLabel = teacherLabel;
        return teacherLabel;
    }

    /**
     * Exposes the live arrays. teacherButtons stays null until renderTeachers runs with a usable
     * model, and both arrays are replaced whenever they are rebuilt.
     */
    public static RadioButton[] getTeacherButtons(MyMoneyQueryActivity _this) {
        return _this.teacherButtons;
    }

    public static RadioButton[] getTimeButtons(MyMoneyQueryActivity _this) {
        return _this.timeButtons;
    }

    public static String getTeacherCacheKey(MyMoneyQueryActivity _this) {
        return _this.teacherCacheKey;
    }

    /**
     * Routes to the private renderTeachers.
     */
    public static void showTeachers(MyMoneyQueryActivity _this, TeacherListModel teachers) {
        _this.renderTeachers(teachers);
    }

    public static void start(Context context) {
        Intent i = new Intent(context, MyMoneyQueryActivity.class);
        context.startActivity(i);
    }

    /**
     * Receives the filter through applyFilter; the total shown on this screen arrives through
     * setTotal.
     */
    private final MoneyDetailFragment listFragment = new MoneyDetailFragment();

    private TextView teacherText;
    private ImageView teacherArrow;
    private TextView timeText;
    private TextView customTimeText;
    private ImageView timeArrow;
    private TextView totalText;

    private View queryLayout;
    private RadioGroup teacherGroup;
    private RadioGroup timeGroup;

    private String teacherCacheKey;
    /**
     * The bounds passed to applyFilter; both are null when the all filter is active.
     */
    private Date startDate, endDate;

    /**
     * Shared by the teacher rows and the time rows.
     */
    private View.OnClickListener itemClickListener;

    //==================== DATA ====================
    // 0 all, 1 yesterday, 2 latest 7 days, 3 this month, 4 last month, 5 custom
    private int timeType = 0;
    /**
     * -1 stands for all teachers and is sent to the list as null.
     */
    private long teacherId = -1;

    private String teacherLabel;
    private String timeLabel;

    private RadioButton[] teacherButtons;
    private RadioButton[] timeButtons;

    @Override
    protected boolean setupLayout() {
        setContentView(R.layout.activity_money_query);
        return true;
    }

    /**
     * The options used for every teacher avatar.
     */
    ImageOptions imageOptions = ImageOptionsFactory.defaultOptions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(getString(R.string.money_query_title));

        getSupportFragmentManager().beginTransaction()
                .add(R.id.money_query_fl_list, listFragment)
                .commitAllowingStateLoss();

        teacherText = (TextView) findViewById(R.id.money_query_tv_teacher);
        teacherArrow = (ImageView) findViewById(R.id.money_query_iv_teacher);
        timeText = (TextView) findViewById(R.id.money_query_tv_time);
        customTimeText = (TextView) findViewById(R.id.money_query_tv_custom_time);
        timeArrow = (ImageView) findViewById(R.id.money_query_iv_time);
        totalText = (TextView) findViewById(R.id.money_query_tv_total);

        queryLayout = findViewById(R.id.money_query_rl_query);
        teacherGroup = (RadioGroup) findViewById(R.id.money_query_rg_teacher);
        timeGroup = (RadioGroup) findViewById(R.id.money_query_rg_time);

        // The two header rows open their radio group, and the panel's OK and cancel rows apply the
        // filter or close the panel.
        findViewById(R.id.money_query_ll_teacher).setOnClickListener(this);
        findViewById(R.id.money_query_ll_time).setOnClickListener(this);
        findViewById(R.id.money_query_ll_query_ok).setOnClickListener(this);
        findViewById(R.id.money_query_ll_query_cancel).setOnClickListener(this);

        // Per-user cache key; for example, user key "u1" gives "u1teacher_list".
        teacherCacheKey = AccountManager2.getInstance().getUserKey() + "teacher_list";
        // Must be set before the two calls below, because both attach it to every row they build.
        itemClickListener = new TeacherItemClickListener(this);

        loadTeachers();
        initTimeFilters();
    }

    private void renderTeachers(TeacherListModel teacherListModel) {
        // A missing model, data or list leaves the current buttons untouched.
        if (teacherListModel == null || teacherListModel.data == null || teacherListModel.data.list == null) {
            Log.e(logTag, "contact list is null");
            return;
        }

        TeacherCheckedListener checkedListener = new TeacherCheckedListener(this);

        // This can run twice, once from the cache and once from the network, so the old rows are
        // removed first.
        teacherGroup.removeAllViews();

        // One extra slot holds the leading all-teachers entry, so three teachers give four
        // buttons.
        teacherButtons = new RadioButton[teacherListModel.data.list.length + 1];

        for (int i = 0; i < teacherButtons.length; i += 1) {
            View item = LayoutInflater.from(this).inflate(R.layout.item_money_query_teacher_filter, teacherGroup, false);
            RadioButton radio = (RadioButton) item.findViewById(R.id.item_money_query_teacher_filter_rb);
            TextView title = (TextView) item.findViewById(R.id.item_money_query_teacher_filter_tv);
            CommonImageView icon = (CommonImageView) item.findViewById(R.id.item_money_query_teacher_filter_iv);

            // Ids are offset from the group id so each radio in the group gets a distinct id;
            // index 2 gets the group id + 3.
            radio.setId(R.id.money_query_rg_teacher + i + 1);
            radio.setOnCheckedChangeListener(checkedListener);

            if (i == 0) {
                icon.setVisibility(View.GONE);
                title.setText(getString(R.string.money_query_all_teacher));
                // The keyed tag holds the label. The plain tag is cleared to null for the all
                // entry, while teacher entries carry their Data object as the plain tag.
                radio.setTag(R.id.item_money_query_teacher_filter_tv, getString(R.string.money_query_all_teacher));
                radio.setTag(null);

            } else {
                // The index shifts by one because slot 0 is the all entry.
                TeacherListModel.Data teacherItem = teacherListModel.data.list[i - 1];
                radio.setTag(teacherItem);

                title.setText(teacherItem.teacherName);
                radio.setTag(R.id.item_money_query_teacher_filter_tv, teacherItem.teacherName);

                icon.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(teacherItem.avatar, icon, imageOptions);
            }

            // Teacher and time rows both store their radio on the row view under this same key,
            // and both share itemClickListener.
            item.setTag(R.id.money_query_rg_teacher, radio);
            item.setOnClickListener(itemClickListener);
            teacherButtons[i] = radio;
            teacherGroup.addView(item, i);
        }

        // Every render resets the selection to all teachers.
        teacherButtons[0].setChecked(true);
    }

    private void loadTeachers() {
        // Cached teachers render at once if they parse, and bad JSON is deleted. The network
        // request is made either way.
        String teachersStr = DiskCache.getString(teacherCacheKey);
        TeacherListModel teacherListModel = null;

        if (!TextUtils.isEmpty(teachersStr)) {
            try {
                teacherListModel = JsonUtils.parseString(teachersStr, TeacherListModel.class);

            } catch (Exception e) {
                Log.e(logTag, "parse contact list error, e:" + e.getLocalizedMessage());
                DiskCache.delete(teacherCacheKey);
            }
        }

        if (teacherListModel != null) {
            renderTeachers(teacherListModel);
        }

        TeacherListCallback callback = new TeacherListCallback(this);
        TeacherListApi.getTeachers(this, AccountManager2.getInstance().getToken(), callback);
    }

    private void initTimeFilters() {
        String[] texts = new String[]{
                getString(R.string.money_query_time_filter_all),
                getString(R.string.money_query_time_filter_yesterday),
                getString(R.string.money_query_time_filter_latest_7),
                getString(R.string.money_query_time_filter_this_month),
                getString(R.string.money_query_time_filter_last_month),
                getString(R.string.money_query_time_filter_custom)
        };

        // The type codes follow the order of texts and the cases in applyTimeRange; the custom
        // entry is 5.
        int[] types = new int[]{0, 1, 2, 3, 4, 5};

        TimeCheckedListener checkedListener = new TimeCheckedListener(this);

        timeButtons = new RadioButton[types.length];

        for (int i = 0; i < timeButtons.length; i += 1) {
            View item = LayoutInflater.from(this).inflate(R.layout.item_money_query_time_filter, timeGroup, false);
            RadioButton radio = (RadioButton) item.findViewById(R.id.item_money_query_time_filter_rb);
            TextView title = (TextView) item.findViewById(R.id.item_money_query_time_filter_tv);

            // Uses the same id offset scheme as the teacher buttons, relative to the time group.
            radio.setId(R.id.money_query_rg_time + i + 1);
            // The plain tag is the Integer type code.
            radio.setTag(types[i]);
            radio.setOnCheckedChangeListener(checkedListener);

            title.setText(texts[i]);
            radio.setTag(R.id.item_money_query_time_filter_tv, texts[i]);

            item.setTag(R.id.money_query_rg_teacher, radio);
            item.setOnClickListener(itemClickListener);
            timeButtons[i] = radio;
            timeGroup.addView(item, i);
        }

        // Starts on the all filter, which matches the initial timeType of 0.
        timeButtons[0].setChecked(true);
    }

    /**
     * Toggles the panel open or closed with an animation. It does nothing while an earlier
     * animation on the layout is still running, so rapid taps do not stack.
     */
    private void animateToggle(final View layout, final View label, final ImageView arrow) {
        Animation lastAnim = layout.getAnimation();
        if (lastAnim != null && lastAnim.hasStarted() && !lastAnim.hasEnded()) {
            return;
        }

        layout.setAnimation(null);
        // show is 0 when the panel is visible and about to close, and 1 when it is hidden and
        // about to open.
        final int show = layout.getVisibility() == View.VISIBLE ? 0 : 1;
        Animation anim;
        if (show == 0) {
            anim = AnimationUtils.loadAnimation(this, R.anim.out_fade);

            AnimationSet set = new AnimationSet(false);
            Animation trans = AnimationUtils.loadAnimation(this, R.anim.out_bottom_to_top);

            set.addAnimation(trans);
            set.addAnimation(anim);

            layout.startAnimation(set);

        } else {
            anim = AnimationUtils.loadAnimation(this, R.anim.in_fade);

            Animation trans = AnimationUtils.loadAnimation(this, R.anim.in_top_to_bottom);
            layout.startAnimation(trans);
            label.setSelected(true);
        }

        // The layout is made visible in both directions so the closing animation can be seen.
        // ToggleAnimationListener receives show, the layout, the label and the arrow.
        layout.setVisibility(View.VISIBLE);
        anim.setAnimationListener(new ToggleAnimationListener(this, show, layout, label, arrow));
        layout.startAnimation(anim);
    }

    /**
     * Hides the panel at once, without animation, and clears every header highlight, so a
     * following animateToggle sees a hidden panel and opens it.
     */
    private void hideFilters() {
        queryLayout.setVisibility(View.GONE);
        teacherText.setSelected(false);
        teacherArrow.setSelected(false);
        timeText.setSelected(false);
        timeArrow.setSelected(false);
    }

    private void toggleFilterPanel() {
        // The visible group decides which header label and arrow the toggle is paired with.
        if (teacherGroup.getVisibility() == View.VISIBLE) {
            animateToggle(queryLayout, teacherText, teacherArrow);
        } else {
            animateToggle(queryLayout, timeText, timeArrow);
        }
    }

    /**
     * Derives the date bounds from timeType, then passes them and the teacher to the list. Dates
     * from Calendar.getInstance keep the current time of day.
     */
    private void applyTimeRange() {

        Date today = new Date();

        switch (timeType) {
            case 0: {
                startDate = null;
                endDate = null;
                break;
            }
            // Yesterday: the start and the end are the same instant, one day back.
            case 1: {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, -1);

                startDate = c.getTime();
                endDate = c.getTime();
                break;
            }
            // From seven days back up to now.
            case 2: {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, -7);

                startDate = c.getTime();
                endDate = today;
                break;
            }
            // From the first day of the current month up to now.
            case 3: {
                Calendar c = Calendar.getInstance();
                int minDate = Calendar.getInstance().getActualMinimum(Calendar.DATE);
                c.set(Calendar.DATE, minDate);
                startDate = c.getTime();
                endDate = today;
                break;
            }
            // Last month: from the 1st of this month, stepping back one month gives the start and
            // stepping back one day gives the end. The result runs from the 1st to the last day of
            // the previous month.
            case 4: {
                Calendar c = Calendar.getInstance();
                int minDate = Calendar.getInstance().getActualMinimum(Calendar.DATE);
                c.set(Calendar.DATE, minDate);
                c.add(Calendar.MONTH, -1);
                startDate = c.getTime();

                c = Calendar.getInstance();
                minDate = Calendar.getInstance().getActualMinimum(Calendar.DATE);
                c.set(Calendar.DATE, minDate);
                c.add(Calendar.DATE, -1);
                endDate = c.getTime();
                break;
            }
            case 5: {
                // custom range is set in onActivityResult
                break;
            }
        }

        // -1 becomes null so no teacher id is passed.
        listFragment.applyFilter(teacherId == -1 ? null : teacherId, startDate, endDate);
    }

    @Override
    public void onClick(View v) {
        // Tapping the other header first hides the panel instantly, so the toggle below reopens it
        // with the new group. Tapping the same header again toggles the panel closed.
        if (v.getId() == R.id.money_query_ll_teacher) {
            if (timeGroup.getVisibility() == View.VISIBLE) {
                hideFilters();
            }

            teacherGroup.setVisibility(View.VISIBLE);
            timeGroup.setVisibility(View.GONE);

            animateToggle(queryLayout, teacherText, teacherArrow);

        } else if (v.getId() == R.id.money_query_ll_time) {
            if (teacherGroup.getVisibility() == View.VISIBLE) {
                hideFilters();
            }

            teacherGroup.setVisibility(View.GONE);
            timeGroup.setVisibility(View.VISIBLE);

            animateToggle(queryLayout, timeText, timeArrow);

        } else if (v.getId() == R.id.money_query_ll_query_ok) {
            // The labels recorded by the listeners reach the headers only when OK is pressed.
            teacherText.setText(teacherLabel);
            timeText.setText(timeLabel);

            if (timeGroup.getVisibility() == View.VISIBLE) {

                // The custom filter opens CustomTimeActivity with request code 1 and returns
                // early. The panel stays open and no range is applied until a result arrives.
                if (timeType == 5) {
                    startActivityForResult(CustomTimeActivity.createIntent(this), 1);
                    return;

                } else {
                    // Any earlier custom range text is cleared once a preset is confirmed.
                    customTimeText.setText("");
                }
            }

            // Closes the panel first, then applies the filter.
            toggleFilterPanel();

            applyTimeRange();

        } else if (v.getId() == R.id.money_query_ll_query_cancel) {
            // Cancel only closes the panel; no filter is applied.
            toggleFilterPanel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 1 is handled, so a cancelled picker leaves the panel open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: {

                    toggleFilterPanel();

                    // The dates arrive as serializable extras. Because timeType is 5,
                    // applyTimeRange leaves them as they are.
                    startDate = (Date) data.getSerializableExtra("start_date");
                    endDate = (Date) data.getSerializableExtra("end_date");

                    timeText.setText(getString(R.string.money_query_time_filter_custom));
                    customTimeText.setText(TimeUtils.formatTime3(startDate) + "\n" + TimeUtils.formatTime3(endDate));

                    applyTimeRange();
                    break;
                }
            }
        }
    }

    @Override
    public void setTotal(Object... args) {
        // The first argument must be a Double; 12.5 displays as "12.5".
        double total = (Double) args[0];
        totalText.setText(String.valueOf(total));
    }
}
