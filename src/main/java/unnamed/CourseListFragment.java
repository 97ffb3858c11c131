/*
 * Shows a paged course list narrowed by four drop-down tabs: finish state (tab 0), course status
 * (1), teachers (2) and rooms (3). Each tab's choice is kept in fields that loadCourses passes to
 * the course repository. Status, teacher and room choices also appear as removable labels in
 * tagsLayout, and every change refreshes the list. Event-bus messages either patch one row's
 * counts in place or set needsRefresh, which onResume turns into a single reload. initFilters runs
 * in onActivityCreated, after onCreateView has found the views the filter callbacks use.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseStatusModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgRoomModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgTeacherModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseScheduleDetailActivity;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:排课
 */
public class CourseListFragment extends BaseListFragment3 implements TXDropDownMenu.ContentHeightProvider, TXDropDownMenu.TabViewProvider {

    private static final String TAG = CourseListFragment.class.getSimpleName();

    private CourseRegistered apiService = ServiceFactory.getInstance().getCourseRepository();
    /**
     * Next page to request; set to 1 by a refresh and to the returned page plus one after each
     * successful load.
     */
    private int pageNo;
    private TXDropDownMenu dropDownMenu;
    private View filterScroll;
    private LinearLayout tagsLayout;
    private TextView emptyHint;
    private View emptyLayout;
    /**
     * Titles for the drop-down tabs, read from resources in initParams and handed to dropDownMenu
     * by initFilters.
     */
    private String[] tabTitles;

    private OrgTeacherFilterMenu teacherMenu;
    private OrgRoomSearchList roomMenu;
    private CourseStatusFilterMenu statusMenu;
    private ClassStatusFilterList finishMenu;
    private View filterDivider;

    /**
     * Selected teachers and rooms; they drive both the labels in tagsLayout and, through
     * teacherIds and roomIds, the request filters.
     */
    private List<TXFilterDataModel> teacherFilters;
    private List<TXFilterDataModel> roomFilters;
    private TXFilterDataModel statusFilter;
    private TXFilterDataModel finishFilter;

    /**
     * Ids sent with each course request; null until the matching menu has been confirmed once.
     */
    private long[] teacherIds;
    private long[] roomIds;

    /**
     * Course-type filter sent with each request; this class keeps it at -1.
     */
    private int courseTypeFilter = -1;

    /**
     * The pending list request, kept so a newer load or onDestroy can cancel it.
     */
    private RequestHandle courseRequest;
    /**
     * -1 means no status limit; otherwise it is the type of the chosen TXECourseStatusModel.
     */
    private int statusType = -1;
    /**
     * Finish-state filter, taken from the type of the selected ClassStatusFilterList entry.
     */
    private int finishType = 0;
    /**
     * Set by events and by activity results; onResume clears it and reloads once.
     */
    private boolean needsRefresh = false;
    /**
     * Sent with the request as firstLoad; true only until onRefresh has issued its first load.
     */
    boolean firstLoad = true;

    /** The "course_type" argument the org's course picker gives each tab (-1 or -2); -1 if none. */
    public int getCourseType() {
        return getArguments() == null ? -1 : getArguments().getInt("course_type", -1);
    }

    public static CourseListFragment newInstance() {
        return new CourseListFragment();
    }

    @Override
    protected void initParams() {
        super.initParams();
        tabTitles = getResources().getStringArray(R.array.txe_course_list_filter_tab);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers receive
        // events for the fragment's whole life.
        EventUtils.registerEvent(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tx_fragment_cs_course_list, container, false);
        dropDownMenu = (TXDropDownMenu) v.findViewById(R.id.fragment_cs_course_list_drop_menu);
        filterScroll = v.findViewById(R.id.fragment_cs_course_list_hsll_filter);
        tagsLayout = (LinearLayout) v.findViewById(R.id.fragment_cs_course_list_ll_tags);
        filterDivider = v.findViewById(R.id.fragment_cs_course_list_drop_menu_divider);

        return v;
    }


    /**
     * Wires the four tab menus to dropDownMenu and installs their callbacks; it needs tabTitles
     * and the views captured in onCreateView.
     */
    private void initFilters() {
        dropDownMenu.setTabs(tabTitles);
        dropDownMenu.setOnTabClickListener(this);
        dropDownMenu.setGetContentHeight(this);

        teacherFilters = new ArrayList<>();
        teacherMenu = new OrgTeacherFilterMenu(getContext(), dropDownMenu);
        teacherMenu.setOnConfirmListener(new OnConfirmListener() {
            @Override
            public void onConfirm(Object data) {
                if (data != null) {
                    // Labels are rebuilt from scratch: teachers first, then the status label if a
                    // status is set, then rooms.
                    tagsLayout.removeAllViews();
                    teacherFilters.clear();
                    teacherFilters.addAll((List<TXEOrgTeacherModel>) data);
                    // teacherIds is rebuilt from the confirmed selection's teacherId values, in
                    // list order.
                    teacherIds = new long[teacherFilters.size()];
                    int i = 0;
                    for (TXFilterDataModel d : teacherFilters) {
                        teacherIds[i] = ((TXEOrgTeacherModel) d).teacherId;
                        addFilterLabel(d.getId(), d.getTitle(), 1);
                        i++;
                    }

                    if (statusFilter != null && -1 != statusFilter.getId()) {
                        addFilterLabel(statusFilter.getId(), statusFilter.getTitle(), 0);
                    }

                    if (roomFilters != null) {
                        for (TXFilterDataModel d : roomFilters) {
                            addFilterLabel(d.getId(), d.getTitle(), 2);
                        }
                    }

                    // addFilterLabel shows the label bar; it is hidden again when the rebuild
                    // added nothing, e.g. an empty selection with no status set.
                    if (tagsLayout.getChildCount() <= 0) {
                        filterScroll.setVisibility(View.GONE);
                        filterDivider.setVisibility(View.GONE);
                    }

                    // Asks the list to reload with the new teacherIds.
                    listView.refresh();
                }
            }
        });

        roomFilters = new ArrayList<>();
        roomMenu = new OrgRoomSearchList(getContext(), dropDownMenu);
        roomMenu.setOnConfirmListener(new OnConfirmListener() {
            @Override
            public void onConfirm(Object data) {
                if (data != null) {
                    // Same rebuild as for teachers, but with rooms first; here each room label
                    // carries the roomId itself.
                    tagsLayout.removeAllViews();
                    roomFilters.clear();
                    roomFilters.addAll((List<TXEOrgRoomModel>) data);
                    roomIds = new long[roomFilters.size()];
                    int i = 0;
                    for (TXFilterDataModel d : roomFilters) {
                        roomIds[i] = ((TXEOrgRoomModel) d).roomId;
                        addFilterLabel(roomIds[i], d.getTitle(), 2);
                        i++;
                    }

                    if (statusFilter != null && -1 != statusFilter.getId()) {
                        addFilterLabel(statusFilter.getId(), statusFilter.getTitle(), 0);
                    }

                    if (teacherFilters != null) {
                        for (TXFilterDataModel d : teacherFilters) {
                            addFilterLabel(d.getId(), d.getTitle(), 1);
                        }
                    }

                    if (tagsLayout.getChildCount() <= 0) {
                        filterScroll.setVisibility(View.GONE);
                        filterDivider.setVisibility(View.GONE);
                    }

                    listView.refresh();

                }
            }
        });


        // Starts as a no-limit status (type -1), which adds no label and leaves statusType at -1.
        statusFilter = new TXECourseStatusModel();
        ((TXECourseStatusModel) statusFilter).text = getString(R.string.tx_filter_no_limit);
        ((TXECourseStatusModel) statusFilter).type = -1;
        statusMenu = new CourseStatusFilterMenu(getContext(), dropDownMenu);
        statusMenu.setItemClickListener(new OnItemClickListener<TXFilterDataModel>() {
            @Override
            public void onItemClick(TXFilterDataModel data) {
                if (data != null) {
                    // statusFilter is kept so that getTabView can show the current choice when the
                    // tab opens again.
                    statusFilter = data;
                    statusType = ((TXECourseStatusModel) data).type;
                    tagsLayout.removeAllViews();

                    // Choosing no limit (-1) drops the status label; the teacher and room labels
                    // are then added back.
                    if (statusType != -1) {
                        addFilterLabel(data.getId(), data.getTitle(), 0);
                    }

                    if (teacherFilters != null) {
                        for (TXFilterDataModel d : teacherFilters) {
                            addFilterLabel(d.getId(), d.getTitle(), 1);
                        }
                    }

                    if (roomFilters != null) {
                        for (TXFilterDataModel d : roomFilters) {
                            addFilterLabel(d.getId(), d.getTitle(), 2);
                        }
                    }

                    if (tagsLayout.getChildCount() <= 0) {
                        filterScroll.setVisibility(View.GONE);
                        filterDivider.setVisibility(View.GONE);
                    }

                    listView.refresh();
                }
            }
        });

        finishMenu = new ClassStatusFilterList(getContext(), dropDownMenu);
        // The menu's default entry is the initial selection; finishType keeps its initial 0 until
        // an item is chosen.
        finishFilter = finishMenu.getDefaultFilter();
        finishMenu.setItemClickListener(new OnItemClickListener<TXFilterDataModel>() {
            @Override
            public void onItemClick(TXFilterDataModel data) {
                if (data != null) {
                    finishFilter = data;
                    finishType = finishFilter.getType();
                    listView.refresh();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views the filter callbacks touch already exist.
        initFilters();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before reloading, so any number of events received since the last resume cause
        // one reload.
        if (needsRefresh) {
            needsRefresh = false;
            refreshList();
        }
    }

    @Override
    public void onDestroy() {
        EventUtils.unRegisterEvent(this);
        // Leaves no load pending once the fragment is destroyed.
        if (courseRequest != null) {
            courseRequest.cancel();
            courseRequest = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getListViewId() {
        return R.id.fragment_cs_course_list_lv;
    }

    @Override
    public void onItemClick(Object model, View view) {
        openCourseDetail((TXECourseModel) model, view);
    }

    @Override
    public void onLoadMore(Object model) {
        // A load-more request ignores the row it is given and fetches pageNo.
        reloadCourses((TXECourseModel) model);
    }

    public void reloadCourses(TXECourseModel course) {
        loadCourses();
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the callback replace the rows instead of appending to them.
        resetPage();
        loadCourses();
        firstLoad = false;
    }

    private void resetPage() {
        pageNo = 1;
    }

    public void onEventMainThread(CourseStatsEvent event) {
        if (event != null) {
            // Patches only the first loaded row with the event's course id and redraws it; if no
            // row matches, nothing changes.
            for (TXECourseModel model : (List<TXECourseModel>) listView.getAllData()) {
                if (model.orgCourseId == event.courseId) {
                    // Type 1 copies lesson and minute stats, 2 the student count, 3 the teacher
                    // count and 4 the room count; any other type copies all seven fields.
                    if (event.type == 1) {
                        model.lessonCount = event.lessonCount;
                        model.lessonFinish = event.lessonFinish;
                        model.arrangedMinutes = event.arrangedMinutes;
                        model.finishedMinutes = event.finishedMinutes;
                    } else if (event.type == 2) {
                        model.studentCount = event.studentCount;
                    } else if (event.type == 3) {
                        model.teacherCount = event.teacherCount;
                    } else if (event.type == 4) {
                        model.roomCount = event.roomCount;
                    } else {
                        model.lessonCount = event.lessonCount;
                        model.lessonFinish = event.lessonFinish;
                        model.arrangedMinutes = event.arrangedMinutes;
                        model.finishedMinutes = event.finishedMinutes;
                        model.studentCount = event.studentCount;
                        model.teacherCount = event.teacherCount;
                        model.roomCount = event.roomCount;
                    }
                    listView.updateData(model);
                    break;
                }
            }
        }
    }

    public void onEventMainThread(CourseChangeEvent event) {
        // Only counts of -1 and -2 mark the list stale; other counts are ignored.
        if (event.count == -1 || event.count == -2) {
            needsRefresh = true;
        }
    }

    public void onEventMainThread(CourseListRefreshEvent event) {
        // Always marks the list stale; the reload waits for onResume.
        needsRefresh = true;
    }

    public void onEventMainThread(IdPair event) {
        // event.first is matched against orgCourseId, and the first matching row loses one student
        // and is redrawn.
        for (TXECourseModel model : (List<TXECourseModel>) listView.getAllData()) {
            if (model.orgCourseId == event.first) {
                // 学员数减1
                model.studentCount -= 1;
                listView.updateData(model);
                break;
            }
        }
    }


    private void loadCourses() {
        if (courseRequest != null) {
            courseRequest.cancel();
        }
        // Sends finishType, statusType, the COURSE org type, two zero longs, the teacher and room
        // ids, courseTypeFilter and pageNo. pageNo also goes as the last argument, and the
        // callback reads the page it answers from data.
        courseRequest = apiService.loadCourseList(this, firstLoad, null, finishType, statusType, TXErpModelConst.OrgCourseType.COURSE.getValue(),
                0L, 0L, teacherIds, roomIds, courseTypeFilter, null, null, pageNo,
                new ServiceDataHelper.ModelCallback<TXECourseListModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXECourseListModel model, Object data) {
                        if (error.code == 0L) {
                            int page = (int) data;
                            // Example: page 1 replaces the rows and sets pageNo to 2; page 2 then
                            // appends its rows and sets pageNo to 3.
                            if (page == 1) {
                                listView.setAllData(model.list);
                            } else {
                                listView.appendData(model.list);
                            }
                            pageNo = page + 1;
                        } else {
                            // A failure on page 1 shows a refresh error; a failure on a later page
                            // shows a load-more error.
                            if ((int) data == 1) {
                                listView.showRefreshError(getContext(), error.code, error.message);
                            } else {
                                listView.showLoadMoreError(getContext(), error.code, error.message);
                            }
                        }
                    }
                }, pageNo);
    }

    @Override
    public Cell<TXECourseModel> onCreateCell(int viewType) {
        return new CourseListCell(getContext(), 0);
    }

    @Override
    public void onCreateEmptyView(View v) {
        if (v != null) {
            emptyHint = (TextView) v.findViewById(R.id.layout_cs_course_list_empty_tv_hint);
            emptyLayout = v.findViewById(R.id.layout_cs_course_list_empty_ll);

            // With any label shown, the hint says the filters matched nothing and emptyLayout is
            // made invisible, still taking space. Otherwise the no-courses hint is shown with
            // emptyLayout visible.
            if (tagsLayout.getChildCount() > 0) {
                emptyHint.setText(getString(R.string.course_schedule_filter_result_empty));
                emptyLayout.setVisibility(View.INVISIBLE);
            } else {
                emptyHint.setText(getString(R.string.course_schedule_course_empty));
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    public void openCourseDetail(TXECourseModel model, View view) {
        // Request code 1001 is the code onActivityResult checks before marking the list stale.
        TXCourseScheduleDetailActivity.startForResult(this, model.orgCourseId, 1001);
    }

    @Override
    public int getContentHeight(int t) {
        // Tabs 0 and 1 report -1; tabs 2, 3 and any higher index report 100.
        if (t <= 1) {
            return -1;
        } else {
            return 100;
        }
    }

    @Override
    public View getTabView(int t) {
        View rootView = null;
        if (t == 0) {
            finishMenu.initData(t, finishFilter);
            finishMenu.loadFilters();
            rootView = finishMenu.getView();

        } else if (1 == t) {
            statusMenu.initData(t, statusFilter);
            statusMenu.loadStatusFilters();
            rootView = statusMenu.getView();
        } else if (2 == t) {
            teacherMenu.initData(t, teacherFilters);
            rootView = teacherMenu.getView();
        } else if (3 == t) {
            roomMenu.initData(t, roomFilters);
            rootView = roomMenu.getView();
        }
        return rootView;
    }

    /**
     * Adds one removable label for a filter: type 0 is status, 1 is teacher and 2 is room, and id
     * is the value a click removes from the matching id array.
     */
    private void addFilterLabel(final long id, String name, final int type) {
        final View label = LayoutInflater.from(getContext()).inflate(R.layout.tx_layout_label_blue_u2, tagsLayout, false);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) label.getLayoutParams();
        // The right margin spaces the labels apart in the horizontal row.
        layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.tx_padding_lr);
        label.setLayoutParams(layoutParams);
        TextView text = (TextView) label.findViewById(R.id.tx_label_text);
        text.setText(name);

        // Any added label makes the bar and its divider visible.
        filterScroll.setVisibility(View.VISIBLE);
        filterDivider.setVisibility(View.VISIBLE);
        tagsLayout.addView(label);

        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagsLayout.removeView(label);
                // Removing the status label resets the shared statusFilter object to no limit (-1)
                // in place, so the status tab shows no limit when it opens again.
                if (type == 0) {
                    statusType = -1;
                    ((TXECourseStatusModel) statusFilter).text = getString(R.string.tx_filter_no_limit);
                    ((TXECourseStatusModel) statusFilter).type = -1;
                } else if (1 == type) {
                    // Rebuilds teacherIds without the first element equal to id. all.remove(id)
                    // boxes id to a Long, so it removes by value, not by index: {5, 8, 9} with id
                    // 8 becomes {5, 9}.
                    List<Long> all = new ArrayList<>();
                    for (long lo : teacherIds) {
                        all.add(lo);
                    }
                    all.remove(id);

                    // The break right after remove ends the loop before the iterator advances
                    // again, which could otherwise throw ConcurrentModificationException.
                    for (TXFilterDataModel model : teacherFilters) {
                        if (model.getId() == id) {
                            teacherFilters.remove(model);
                            break;
                        }
                    }

                    teacherIds = new long[all.size()];
                    for (int i = 0; i < teacherIds.length; i++) {
                        teacherIds[i] = all.get(i);
                    }

                } else if (2 == type) {
                    // Same removal by value as for teachers, applied to roomIds and roomFilters.
                    List<Long> all = new ArrayList<>();
                    for (long lo : roomIds) {
                        all.add(lo);
                    }
                    all.remove(id);

                    for (TXFilterDataModel model : roomFilters) {
                        if (model.getId() == id) {
                            roomFilters.remove(model);
                            break;
                        }
                    }

                    roomIds = new long[all.size()];
                    for (int i = 0; i < roomIds.length; i++) {
                        roomIds[i] = all.get(i);
                    }
                }

                // Hides the bar once the last label is gone.
                if (tagsLayout.getChildCount() <= 0) {
                    filterScroll.setVisibility(View.GONE);
                    filterDivider.setVisibility(View.GONE);
                }

                listView.refresh();
            }
        });
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail screen (request 1001) marks the list stale; the reload
        // then runs in onResume.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            needsRefresh = true;
        }
    }
}
