/*
 * Shows the student roster as a list grouped under initial-letter header rows, narrowed by three
 * drop-down tabs (student status, class, and a set of checked filters) plus a strip of removable
 * tags for the active class and checked filters. Every filter choice writes into the int, long and
 * String fields, which loadStudents passes with pageIndex to the repository. Each returned page
 * goes through applyStudentList, which inserts header rows, and then a second request fills
 * class-hour and tuition values into the rows already listed. onRefresh requests nothing until the
 * status list has loaded, and it resets paging. Bus events either patch rows in place or flag a
 * full reload for the next onResume.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.roster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCStudentClassInfoModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCStudentListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCStudentStatusModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCourseModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXGroupDataModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterCheckedDataModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import unnamed.AccountManager;
import unnamed.ApiError;
import unnamed.BaseListActivity3;
import unnamed.CheckedFilterMenu;
import unnamed.Cell;
import unnamed.ClassListRefreshEvent;
import unnamed.DataServiceManager;
import unnamed.GroupTitleItem2;
import unnamed.HttpCall;
import unnamed.ObjectCache;
import unnamed.OnConfirmListener;
import unnamed.OnItemClickListener;
import unnamed.RosterFilterMenu;
import unnamed.RosterItem;
import unnamed.RosterListPresenter;
import unnamed.StatisticsManager;
import unnamed.StudentRosterItem;
import unnamed.StudentRosterRepository;
import unnamed.StudentStatusListView;
import unnamed.StudentStatusRefreshEvent;
import unnamed.TXDataService;
import unnamed.ViewCell;

import unnamed.RequestHandle;
/**
 * The drop-down menu calls back into this activity through the two provider interfaces to get each
 * tab's panel and its height. List rows are TXGroupDataModel items that are either header rows or
 * student rows.
 */
public class TXMainListActivity extends BaseListActivity3<TXGroupDataModel> implements TXDropDownMenu.ContentHeightProvider, TXDropDownMenu.TabViewProvider {
    public static final String TAG = TXMainListActivity.class.getSimpleName();

    private View filterContentScroll;
    private LinearLayout filterContentLayout;
    private View dividerLine;
    private TXDropDownMenu dropDownMenu;
    private StudentStatusListView statusFilterView;
    private RosterListPresenter classFilterView;
    private RosterFilterMenu checkedFilterView;
    /**
     * Starts as the placeholder from initDefaultFilters and is replaced by the first loaded
     * status. Statuses are compared by id, not by reference.
     */
    private TXFilterDataModel selectedStatus;
    private TXFilterDataModel selectedClass;
    /**
     * Stands for 'all classes' (id -1). The class stays on this object whenever no real class is
     * chosen, so it never gets a tag.
     */
    private TXFilterDataModel defaultClass;
    /**
     * Next page to request. It goes back to 1 on refresh and moves forward only after a
     * successful, non-empty page answered with code 0.
     */
    private int pageIndex = 1;  //页码
    private boolean isFirstPage = true; //是否是第一页
    private StudentRosterRepository dataSource = DataServiceManager.getInstance().getGroupMsgService();
    private HashMap<TXFilterCheckedDataModel, Object> checkedFilters = new HashMap<>();  //已选的过滤项
    /**
     * Passed as localFirst on the first refresh only, then cleared, so later refreshes ask with
     * localFirst false.
     */
    private boolean initialLoad = true;  //初次加载
    private int statusType = 4;  //学员状态
    private long courseId = -1; //课程id，传-1表示'全部'
    private String keywordFilter = ""; //关键字
    private int orderType = -1;
    //选中项
    private int sourceFilter = -1;    //来源
    private int levelFilter = -1; //意向度
    private int followDateFilter = -1;    //跟进时间
    private int createDateFilter = -1;    //创建时间
    private int signInDateFilter = -1;    //签到时间
    private int leftHourMin = -1;    //剩余课时开始
    private int leftHourMax = -1;    //剩余课时结束
    /**
     * Initial of the last header row emitted. It carries across appended pages so a page that
     * continues the same letter adds no second header.
     */
    private String currentInitial = ""; //当前首字母

    /**
     * 状态列表是否已加载完成
     */
    private boolean hasLoadedFilters = false;
    /**
     * Set by the bus events in place of reloading at once. onResume consumes it, so any number of
     * events before resuming cause one reload.
     */
    private boolean needRefreshOnResume = false;
    /**
     * Held so that a new list or class-info request cancels the pending one, and so onDestroy can
     * cancel both.
     */
    private RequestHandle listRequest;
    private RequestHandle classInfoRequest;

    /**
     * Starts with no extras: all filter state is built inside the activity.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, TXMainListActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txc_activity_roster_main_list);

        filterContentLayout = (LinearLayout) findViewById(R.id.tx_layout_filter_content);
        filterContentScroll = findViewById(R.id.tx_layout_filter_content_hs);
        dropDownMenu = (TXDropDownMenu) findViewById(R.id.txc_roster_filter);
        dividerLine = findViewById(R.id.txc_roster_divider_line);

        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        initTitleBar();

        //设置title相关
        if (AccountManager.getInstance().hasPermission(115L)) {
            // The add button appears only when the account holds the permission checked above.
            // Request code 1 is passed to the add-student screen.
            setRightImageButton(R.drawable.tx_ic_add_blue_u2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TXAddEditStudentActivity.launchAdd((Activity) TXMainListActivity.this, 1);
                }
            });
        }
        setSearchHint(getString(R.string.txc_search_student_hints));
        setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TXSearchRosterActivity.start(TXMainListActivity.this);
            }
        });

        // Tab order matters: index 0 is status, 1 is class and 2 is the checked-filter panel,
        // which is the order getTabView and getContentHeight expect.
        dropDownMenu.setTabs(getResources().getStringArray(R.array.txc_roster_main_list_filter_tab_title));
        dropDownMenu.setOnTabClickListener(this);
        dropDownMenu.setGetContentHeight(this);

        statusFilterView = new StudentStatusListView(this, dropDownMenu);
        classFilterView = new RosterListPresenter(this, dropDownMenu);
        checkedFilterView = new RosterFilterMenu(this, dropDownMenu);
        // The checked-filter options start loading up front, separately from the status list
        // loaded below.
        checkedFilterView.loadFilters();

        // Choosing a different status resets every other filter. It clears all tags, sets the
        // class back to 'all' (courseId -1), and empties the checked map and its values before
        // refreshing. Choosing the same id again does nothing.
        statusFilterView.setItemClickListener(new OnItemClickListener<TXFilterDataModel>() {
            @Override
            public void onItemClick(TXFilterDataModel model) {
                if (null != model) {
                    if (selectedStatus.getId() != model.getId()) {
                        selectedStatus = model;

                        filterContentLayout.removeAllViews();
                        filterContentScroll.setVisibility(View.GONE);
                        dividerLine.setVisibility(View.GONE);
                        selectedClass = defaultClass;
                        courseId = -1;
                        checkedFilters.clear();
                        clearFilterValues();
                        // The chosen model must be a TXCStudentStatusModel, because
                        // setStatusFilter casts it.
                        setStatusFilter(selectedStatus);

                        listView.autoRefresh();
                    }
                }
            }
        });

        classFilterView.setSearchEnabled(true); //显示搜索状态
        classFilterView.setItemClickListener(new OnItemClickListener<TXFilterDataModel>() {
            @Override
            public void onItemClick(TXFilterDataModel model) {
                if (null != model) {
                    if (null != selectedClass) {
                        // Choosing the class that is already selected is a no-op, so the list is
                        // not refreshed.
                        if (selectedClass.getId() == model.getId()) {
                            return;
                        }

                        //移除原班级tag
                        for (int i = 0; i < filterContentLayout.getChildCount(); i++) {
                            View view = filterContentLayout.getChildAt(i);
                            // Tags are matched by reference, because addFilterTag stores the model
                            // object itself as the view tag.
                            if (view.getTag() == selectedClass) {
                                filterContentLayout.removeView(view);
                                break;
                            }
                        }

                        //过滤区为空时隐藏过滤区和分割线
                        if (filterContentLayout.getChildCount() == 0) {
                            filterContentScroll.setVisibility(View.GONE);
                            dividerLine.setVisibility(View.GONE);
                        }
                    }

                    selectedClass = model;
                    updateCourseId(selectedClass);

                    // The 'all' entry has id -1, so choosing it removes the old tag and adds none.
                    if (model.getId() >= 0) {
                        addFilterTag(model, 1);
                    }

                    listView.autoRefresh();
                }
            }
        });

        checkedFilterView.setOnConfirmListener(new OnConfirmListener() {
            @Override
            public void onConfirm(Object object) {
                // Before the new selection replaces the old one, every tag belonging to a
                // previously checked key is removed. This stops applyFilters from adding duplicate
                // tags.
                if (checkedFilters.size() > 0) {
                    for (Map.Entry<TXFilterCheckedDataModel, Object> entry : checkedFilters.entrySet()) {
                        TXFilterCheckedDataModel key = entry.getKey();
                        //移除原TAG
                        for (int i = 0; i < filterContentLayout.getChildCount(); i++) {
                            View view = filterContentLayout.getChildAt(i);
                            if (view.getTag() == key) {
                                filterContentLayout.removeView(view);
                                break;
                            }
                        }
                    }

                    //过滤区为空时隐藏过滤区和分割线
                    if (filterContentLayout.getChildCount() == 0) {
                        filterContentScroll.setVisibility(View.GONE);
                        dividerLine.setVisibility(View.GONE);
                    }
                }
                checkedFilters.clear();
                // The menu must pass a HashMap keyed by TXFilterCheckedDataModel. Its entries are
                // copied into this activity's own map, which tags and later panel openings read.
                checkedFilters.putAll((HashMap<TXFilterCheckedDataModel, Object>) object);
                applyFilters(checkedFilters);

                listView.autoRefresh();
            }
        });

        // Must run before any status or class click can arrive, since those handlers read
        // selectedStatus and selectedClass without a null check.
        initDefaultFilters();
        statusFilterView.loadStudents(new StudentStatusListView.LoadCallback() {
            @Override
            public void onLoaded(List modelList) {
                // Set before reloadData because onRefresh ignores calls until this flag is true.
                // If the loaded list is empty or its first entry is null, the placeholder status
                // stays, and statusType comes from the placeholder's type.
                hasLoadedFilters = true;
                if (null != modelList && modelList.size() > 0) {
                    if (null != modelList.get(0)) {
                        selectedStatus = (TXFilterDataModel) modelList.get(0);
                    }
                }

                //状态加载完成后加载列表
                statusType = selectedStatus.getType();
                reloadData();
            }
        });

        // Section headers are plain TextViews that show the group's initial letter.
        listView.setOnSectionHeaderListener(new ViewCell<TXGroupDataModel>() {
            private TextView titleView;

            @Override
            public void attachView(View v) {
                titleView = (TextView) v;
            }

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public void bindData(TXGroupDataModel model) {
                titleView.setText(model.getInitial());
            }
        });
    }

    /**
     * The placeholder status uses the NOW status value for both id and type, so the first load
     * filters on it if the status list comes back empty.
     */
    private void initDefaultFilters() {
        selectedStatus = new TXFilterDataModel() {
            @Override
            public String getTitle() {
                return "";
            }

            @Override
            public long getId() {
                return TXCrmModelConst.StudentStatusType.NOW.getValue();
            }

            @Override
            public int getType() {
                return TXCrmModelConst.StudentStatusType.NOW.getValue();
            }
        };

        defaultClass = new TXFilterDataModel() {
            @Override
            public String getTitle() {
                return "";
            }

            @Override
            public long getId() {
                return -1;
            }

            @Override
            public int getType() {
                return -1;
            }
        };

        selectedClass = defaultClass;
    }

    private void resetPaging() {
        pageIndex = 1;
        isFirstPage = true;
    }

    /**
     * Status lists are filtered by the status id here. The initial load, by contrast, takes the
     * value from getType.
     */
    private void setStatusFilter(TXFilterDataModel object) {
        TXCStudentStatusModel selectedStatusModel = (TXCStudentStatusModel) object;
        statusType = (int) selectedStatusModel.getId();
    }

    /**
     * Any id other than -1 must belong to a TXCourseModel.Course, or the cast throws
     * ClassCastException.
     */
    private void updateCourseId(TXFilterDataModel model) {
        if (model.getId() == -1) {
            courseId = model.getId();
        } else {
            TXCourseModel.Course course = (TXCourseModel.Course) model;
            courseId = course.getId();
        }
    }

    //根据已选的过滤项赋值并添加tag
    private void applyFilters(HashMap<TXFilterCheckedDataModel, Object> checkedFilters) {
        clearFilterValues();
        if (checkedFilters.size() == 0) {
            return;
        }
        for (Map.Entry<TXFilterCheckedDataModel, Object> entry : checkedFilters.entrySet()) {
            TXFilterCheckedDataModel key = entry.getKey();
            switch ((int) key.getId()) {
                case 1:
                    //按关键字输入
                    TXFilterDataModel model = (TXFilterDataModel) entry.getValue();
                    // The keyword is taken from the chosen model's id, so an id of 12 sends "12".
                    keywordFilter = String.valueOf(model.getId());
                    if (model.getId() >= 0) {
                        addCheckedTag(key, model, 1);
                    }
                    break;
                case 2:
                    //意向度
                    model = (TXFilterDataModel) entry.getValue();
                    levelFilter = (int) model.getId();
                    if (levelFilter > 0) {
                        addCheckedTag(key, model, 1);
                    }
                    break;
                case 3:
                    //来源
                    model = (TXFilterDataModel) entry.getValue();
                    sourceFilter = (int) model.getId();
                    if (sourceFilter > 0) {
                        addCheckedTag(key, model, 1);
                    }
                    break;
                case 4:
                    //剩余课时
                    CheckedFilterMenu.IntervalValue intervalValue = (CheckedFilterMenu.IntervalValue) entry.getValue();
                    // Both bounds are parsed as ints, and text that is not a number throws
                    // NumberFormatException. A negative bound means that side is open.
                    leftHourMin = Integer.parseInt(intervalValue.minValue);
                    leftHourMax = Integer.parseInt(intervalValue.maxValue);
                    // Reversed bounds are swapped and written back into the IntervalValue, so the
                    // tag and the menu show the sorted range. For example, 8 and 3 become 3 to 8.
                    // If max is -1 nothing is swapped: 8 and -1 means 'from 8 up'.
                    if (leftHourMin > leftHourMax && leftHourMax >= 0) {
                        int tmp = leftHourMin;
                        leftHourMin = leftHourMax;
                        leftHourMax = tmp;
                        intervalValue.minValue = String.valueOf(leftHourMin);
                        intervalValue.maxValue = String.valueOf(leftHourMax);
                    }
                    // An interval tag is always attempted. buildTagTitle returns an empty title
                    // when both bounds are negative, and then no tag is added.
                    addCheckedTag(key, intervalValue, 2);
                    break;
                case 5:
                    //跟进时间
                    model = (TXFilterDataModel) entry.getValue();
                    followDateFilter = (int) model.getId();
                    if (followDateFilter > 0) {
                        addCheckedTag(key, model, 1);
                    }
                    break;
                case 6:
                    //创建时间
                    model = (TXFilterDataModel) entry.getValue();
                    createDateFilter = (int) model.getId();
                    if (createDateFilter > 0) {
                        addCheckedTag(key, model, 1);
                    }
                    break;
                case 7:
                    //签到时间
                    model = (TXFilterDataModel) entry.getValue();
                    signInDateFilter = (int) model.getId();
                    if (signInDateFilter > 0) {
                        addCheckedTag(key, model, 1);
                    }
                    break;
            }
        }
    }

    /**
     * Resets only the checked-filter values. courseId and statusType are left alone, so callers
     * reset those themselves where needed.
     */
    private void clearFilterValues() {
        keywordFilter = "";
        sourceFilter = -1;
        levelFilter = -1;
        followDateFilter = -1;
        createDateFilter = -1;
        signInDateFilter = -1;
        leftHourMin = -1;
        leftHourMax = -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefreshOnResume) {
            needRefreshOnResume = false;
            reloadData();
        }
    }

    @Override
    public int getContentHeight(int position) {
        // The checked-filter tab (index 2) gets a fixed height of 100. The status and class panels
        // fill the parent.
        if (position == 2) {
            return 100;
        } else {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public View getTabView(int manager) {
        View contentView = null;
        if (manager == 0) {
            statusFilterView.initData(manager, selectedStatus);
            contentView = statusFilterView.getView();
        } else if (manager == 1) {
            StatisticsManager.getInstance().onEvent(this, "click_crm_archive_class");
            classFilterView.initData(manager, selectedClass);
            contentView = classFilterView.getView();
        } else if (manager == 2) {
            StatisticsManager.getInstance().onEvent(this, "click_crm_archive_filter");
            checkedFilterView.initData(manager, checkedFilters);
            contentView = checkedFilterView.getView();
        }

        return contentView;
    }

    private void addFilterTag(final TXFilterDataModel model, final int filterType) {
        // Inflated with the strip as parent but not attached, so the layout params are
        // LinearLayout ones. The margin cast depends on that.
        final View view = getLayoutInflater().inflate(R.layout.addtag_text, filterContentLayout, false);
        ViewGroup.LayoutParams layout = view.getLayoutParams();
        ((LinearLayout.LayoutParams) layout).rightMargin = (int) getResources().getDimension(R.dimen.tx_cell_space_20);
        view.setLayoutParams(layout);
        TextView tv = (TextView) view.findViewById(R.id.txc_addtag_text);
        tv.setText(model.getTitle());
        view.setTag(model);
        filterContentLayout.addView(view);
        filterContentScroll.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);

        /**
         * 添加点击事件，消除tag
         */
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pageIndex goes back to 1 on any tag click. Only filterType 1 (class tags) also
                // clears the class and refreshes.
                pageIndex = 1;
                if (filterType == 1) {
                    selectedClass = defaultClass;
                    courseId = -1;
                    filterContentLayout.removeView(v);
                    // Keeps the class panel in step, so reopening it does not show the removed
                    // class as selected.
                    classFilterView.deleteSelectedItem(model);

                    //过滤区为空时隐藏过滤区和分割线
                    if (filterContentLayout.getChildCount() == 0) {
                        filterContentScroll.setVisibility(View.GONE);
                        dividerLine.setVisibility(View.GONE);
                    }

                    listView.autoRefresh();
                }
            }
        });
    }

    //1是单值，2是区间值
    private void addCheckedTag(final TXFilterCheckedDataModel model, Object value, final int filterType) {
        // A blank title means there is nothing to show, for example an interval with both bounds
        // negative. In that case no view is created.
        String tagTitle = buildTagTitle(model, value, filterType);
        if (TextUtils.isEmpty(tagTitle)) {
            return;
        }

        final View view = getLayoutInflater().inflate(R.layout.addtag_text, filterContentLayout, false);
        ViewGroup.LayoutParams layout = view.getLayoutParams();
        ((LinearLayout.LayoutParams) layout).rightMargin = (int) getResources().getDimension(R.dimen.tx_cell_space_20);
        view.setLayoutParams(layout);
        TextView tv = (TextView) view.findViewById(R.id.txc_addtag_text);
        tv.setText(tagTitle);
        view.setTag(model);
        filterContentLayout.addView(view);
        filterContentScroll.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击从map中移除
                checkedFilters.remove(model);
                clearCheckedFilter(model);
                checkedFilterView.removeChoice(model);
                filterContentLayout.removeView(v);

                //过滤区为空时隐藏过滤区和分割线
                if (filterContentLayout.getChildCount() == 0) {
                    filterContentScroll.setVisibility(View.GONE);
                    dividerLine.setVisibility(View.GONE);
                }

                listView.autoRefresh();
            }
        });
    }

    private void clearCheckedFilter(TXFilterCheckedDataModel model) {
        // Mirrors the key ids used in applyFilters. Each id resets only its own field back to the
        // unset marker.
        if (model.getId() == 1) //按关键字输入，单值
            keywordFilter = "";
        else if (model.getId() == 2)//意向度，单值
            levelFilter = -1;
        else if (model.getId() == 3)//来源，单值
            sourceFilter = -1;
        else if (model.getId() == 4) { //剩余课时，区间值
            leftHourMin = -1;
            leftHourMax = -1;
        } else if (model.getId() == 5) //跟进时间，单值
            followDateFilter = -1;
        else if (model.getId() == 6) //创建时间，单值
            createDateFilter = -1;
        else if (model.getId() == 7) //签到时间，单值
            signInDateFilter = -1;
    }

    /**
     * 1就是单值，2就是区间值
     */
    private String buildTagTitle(TXFilterCheckedDataModel model, Object value, int filterType) {
        // Stays empty when no case matches, which makes addCheckedTag skip the tag.
        String tagTitle = "";

        if (filterType == 2) {
            CheckedFilterMenu.IntervalValue intervalValue = (CheckedFilterMenu.IntervalValue) value;

            int min = Integer.parseInt(intervalValue.minValue);
            int max = Integer.parseInt(intervalValue.maxValue);
            // Interval cases: 2 and 5 give 'from 2 to 5'. 3 and 3 give the 'equal to 3' text. -1
            // and 5 give 'from 0 to 5'. 4 and -1 give 'from 4'. Two negative bounds match nothing.
            if (min < max && min >= 0 && max >= 0) {
                tagTitle = getString(R.string.txc_roster_filter_left_time_from_to, intervalValue.minValue, intervalValue.maxValue);
            } else if (min == max && min >= 0 && max >= 0) {
                tagTitle = getString(R.string.txc_roster_filter_left_time_from_equal_to, intervalValue.minValue);
            } else if (min < 0 && max >= 0) {
                tagTitle = getString(R.string.txc_roster_filter_left_time_from_to, "0", intervalValue.maxValue);
            } else if (min >= 0 && max < 0) {
                tagTitle = getString(R.string.txc_roster_filter_left_time_from, intervalValue.minValue);
            }
        } else if (filterType == 1) {
            TXFilterDataModel dataModel = (TXFilterDataModel) value;
            // For the three date filters, the model's type indexes a string array of tag texts. A
            // type outside that array throws ArrayIndexOutOfBoundsException.
            int dateType = dataModel.getType();

            if (model.getId() == 6) { //创建时间单值
                String[] dateArray = getResources().getStringArray(R.array.txc_roster_main_list_filter_date_create_tag);
                tagTitle = dateArray[dateType];
            } else if (model.getId() == 5) { //跟进时间单值
                String[] dateArray = getResources().getStringArray(R.array.txc_roster_main_list_filter_date_follow_tag);
                tagTitle = dateArray[dateType];
            } else if (model.getId() == 7) { //签到时间单值
                String[] dateArray = getResources().getStringArray(R.array.txc_roster_main_list_filter_date_sign_in_tag);
                tagTitle = dateArray[dateType];
            } else {
                tagTitle = dataModel.getTitle();
            }
        }

        return tagTitle;
    }

    //对状态的改变做处理
    public void onEventMainThread(StudentStatusRefreshEvent event) {
        // Evicts the cached status list, so the next status load asks again instead of reusing
        // stale entries.
        ObjectCache.getInstance().remove("txc.cache.roster.student.status.list.key.v2");
    }

    public void onEventMainThread(RosterItem model) {
        // Index 2 renames the matching student in place, index 3 removes it, and indexes 1 and 4
        // defer a full reload to onResume. Header rows are also TXCStudentListModel.Data objects,
        // so the cast holds for every row. Only the first row with the same studentId is changed.
        if (model.index == 2) {
            for (int i = 0; i < listView.getAllData().size(); i++) {
                TXCStudentListModel.Data data = (TXCStudentListModel.Data) listView.getAllData().get(i);
                if (data.studentId == model.roster.studentId) {
                    data.name = model.roster.name;
                    listView.replaceItem(data, data);
                    break;
                }
            }
        } else if (model.index == 3) {
            for (int i = 0; i < listView.getAllData().size(); i++) {
                TXCStudentListModel.Data data = (TXCStudentListModel.Data) listView.getAllData().get(i);
                if (data.studentId == model.roster.studentId) {
                    listView.removeItem(data);
                    break;
                }
            }
        } else if (model.index == 1) {
            needRefreshOnResume = true;
        } else if (model.index == 4) {
            needRefreshOnResume = true;
        }
    }

    public void onEventMainThread(ClassListRefreshEvent event) {
        // Only flags a reload; the list is rebuilt when the activity next resumes.
        needRefreshOnResume = true;
    }

    @Override
    protected int getListViewId() {
        return R.id.tx_roster_main_list;
    }

    @Override
    public void onLoadMore(TXGroupDataModel item) {
        // Load-more always asks with localFirst false and uses the pageIndex left by the last
        // successful page.
        loadStudents(false);
    }

    @Override
    public void onRefresh() {
        if (hasLoadedFilters) {
            // Clearing the initial makes the refreshed first page start with a header row again.
            currentInitial = "";
            //刷新清零，否则无法准确获取下一页
            resetPaging();
            loadStudents(initialLoad);
            initialLoad = false;
        }
    }

    @Override
    public int getItemViewType(@Nullable TXGroupDataModel item) {
        // A null item counts as a student row (type 2). onCreateCell maps type 1 to the header
        // cell.
        if (item != null && item.isGroupTitle) {
            return 1;
        }
        return 2;
    }

    @Override
    public Cell<TXGroupDataModel> onCreateCell(int viewType) {
        if (viewType == 1) {
            return new GroupTitleItem2();
        } else {
            return new StudentRosterItem(this);
        }
    }

    private void loadStudents(final boolean localFirst) {
        // Only the latest list request stays live, so a slow earlier reply cannot overwrite a
        // newer filter's results.
        if (listRequest != null) {
            listRequest.cancel();
        }

        listRequest = dataSource.getStudentListWithFilter(this, localFirst, courseId, statusType, orderType, keywordFilter, levelFilter, sourceFilter,
                leftHourMin, leftHourMax, followDateFilter, createDateFilter, signInDateFilter, pageIndex, new TXDataService.ModelCallback<TXCStudentListModel>() {
                    @Override
                    public void onResult(ApiError error, TXCStudentListModel data, Object extra) {
                        // The page number travels as the callback extra. The reply therefore knows
                        // which page it answers, even if pageIndex has changed since the request.
                        int page = (Integer) extra;
                        // Both accepted codes show the returned rows. Only code 0 advances
                        // pageIndex and fetches class info. With the other code the next load-more
                        // asks for the same page again.
                        if (error.code == 0L || error.code == 1012020018L) {
                            if (null != data && null != data.list && data.list.size() != 0) {
                                applyStudentList(new ArrayList<TXGroupDataModel>(data.list), page == 1);
                                if (error.code != 1012020018L) {
                                    pageIndex = page + 1;

                                    if (classInfoRequest != null) {
                                        classInfoRequest.cancel();
                                    }

                                    // Asks for class-hour and tuition data for this page's
                                    // students. The earlier class-info request is cancelled first,
                                    // so only the latest page gets filled.
                                    classInfoRequest = dataSource.getStudentClassInfo(TXMainListActivity.this, data,
                                            new TXDataService.ModelCallback<TXCStudentClassInfoModel>() {
                                                @Override
                                                public void onResult(ApiError error, TXCStudentClassInfoModel model, Object extra) {
                                                    if (error.code != 0L || model == null || model.list == null)
                                                        return;

                                                    // Matches by studentId across every row in the list,
                                                    // not just the new page. Each class record updates
                                                    // the first matching row, then the list is redrawn
                                                    // once.
                                                    synchronized (TXMainListActivity.this) {
                                                        List<TXGroupDataModel> allData = listView.getAllData();
                                                        for (TXCStudentClassInfoModel.Data classModel : model.list) {
                                                            for (int i = 0; i < allData.size(); i++) {
                                                                TXCStudentListModel.Data data = (TXCStudentListModel.Data) allData.get(i);
                                                                if (classModel.studentId == data.studentId) {
                                                                    data.finishClassHour = classModel.finishClassHour;
                                                                    data.leftClassHour = classModel.leftClassHour;
                                                                    data.remainTuition = classModel.remainTuition;
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        listView.notifyDataChanged();
                                                    }
                                                }
                                            });
                                }
                            } else {
                                // An empty first page clears the list. An empty later page appends
                                // nothing, which tells the list it has reached the end.
                                if (page == 1) {
                                    listView.setAllData(null);
                                } else {
                                    listView.appendData(new ArrayList<TXGroupDataModel>());
                                }
                            }
                        } else {
                            // A failure is shown as a refresh error for page 1 and as a load-more
                            // error for any later page.
                            if (page == 1) {
                                listView.showRefreshError(TXMainListActivity.this, error.code, error.msg);
                            } else {
                                listView.showLoadMoreError(TXMainListActivity.this, error.code, error.msg);
                            }
                        }
                    }
                }, pageIndex);

    }

    public boolean isAlphabetic(String s) {
        // The whole string must be ASCII letters. An empty string does not match, so
        // applyStudentList turns an initial of "" into "#".
        return Pattern.compile("[a-zA-Z]+").matcher(s).matches();
    }

    private void applyStudentList(List<TXGroupDataModel> listData, boolean isFirstPage) {
        List<TXGroupDataModel> groupModels = new ArrayList<>();

        //第一页的话，把currentInitial置空
        if (isFirstPage) {
            currentInitial = "";
        }

        for (int i = 0; i < listData.size(); i++) {
            TXCStudentListModel.Data model = (TXCStudentListModel.Data) listData.get(i);
            // A null initial becomes "" and is kept. Since currentInitial also starts as "",
            // null-initial rows at the top of the first page get no header.
            if (model.initial == null)
                model.initial = "";
            else if (!isAlphabetic(model.initial))
                model.initial = "#";

            // Compared ignoring case, so initials A, a, B and a non-letter give this sequence:
            // header A, A, a, header B, B, header #, and the non-letter row. The row just after
            // each header is marked isFirst.
            if (!currentInitial.equalsIgnoreCase(model.initial)) {
                TXCStudentListModel.Data data = new TXCStudentListModel.Data();
                data.isGroupTitle = true;
                data.initial = model.initial;
                groupModels.add(data);

                model.isGroupTitle = false;
                model.isFirst = true;
                groupModels.add(model);
                currentInitial = model.initial;
            } else {
                model.isGroupTitle = false;
                groupModels.add(model);
            }
        }

        // Page 1 replaces the whole list. Later pages are appended, and they continue grouping
        // from the currentInitial left by the previous page.
        if (isFirstPage) {
            listView.setAllData(groupModels);
        } else {
            listView.appendData(groupModels);
        }
    }

    @Override
    protected void onDestroy() {
        // Evicts the cached course list when leaving, so the next visit loads classes afresh. Both
        // pending requests are cancelled so their callbacks do not touch the destroyed list.
        ObjectCache.getInstance().remove("txc.cache.roster.course.list.key.v2");

        if (listRequest != null) {
            listRequest.cancel();
            listRequest = null;
        }
        if (classInfoRequest != null) {
            classInfoRequest.cancel();
            classInfoRequest = null;
        }

        super.onDestroy();
    }
}
