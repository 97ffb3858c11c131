/*
 * Shows a paged list of one-to-one courses filtered by a four-tab drop-down menu: type, status,
 * teachers and rooms. Filter choices live in fields, and the status, teacher and room choices are
 * also shown as removable tags in tagsLayout. Every filter change rebuilds or edits the tags and
 * asks the adapter to refresh. loadCourses sends the current filter fields and page number. Events
 * from other screens either patch counts in place or set needsReload, which onResume turns into
 * one reload. The call order matters: readArguments supplies the tab titles, onCreateView binds
 * the views, and onActivityCreated then builds the menus that use both.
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

public class OneVOneCourseListFragment extends BaseListFragment3<TXECourseModel> implements TXDropDownMenu.ContentHeightProvider, TXDropDownMenu.TabViewProvider {
    public static final String TAG = OneVOneCourseListFragment.class.getSimpleName();


    /**
     * The next page to request. resetPage sets it to 1, and each successful response sets it to
     * the loaded page plus one.
     */
    private int pageNo;

    private TextView emptyHintView;

    private View emptyLayout;

    private TXDropDownMenu dropDownMenu;

    private LinearLayout tagsLayout;

    private String[] tabTitles;

    /**
     * The teacher menu, built in initFilterMenus. It is shown on tab 2 and reports its choices
     * through its confirm listener.
     */
    private OrgTeacherFilterMenu teacherFilterMenu;

    private OrgRoomSearchList roomFilterMenu;

    private CourseStatusFilterMenu statusFilterMenu;

    private ClassStatusFilterList typeFilterMenu;

    /**
     * Teacher choices shown as tags. teacherIds mirrors their ids in the same order, and the
     * tag-removal handler keeps both in step.
     */
    private List<TXFilterDataModel> selectedTeachers;

    private List<TXFilterDataModel> selectedRooms;

    private TXFilterDataModel selectedStatus;

    private TXFilterDataModel selectedType;

    private View filterLayout;

    private View filterDivider;

    /**
     * Handle of the request in flight. It is cancelled before a new load starts and on destroy.
     */
    private RequestHandle requestTask;

    /**
     * Stays null until the teacher menu is first confirmed, and is passed to loadCourseList as it
     * stands.
     */
    private long[] teacherIds;

    private long[] roomIds;

    private CourseRegistered apiService = ServiceFactory.getInstance().getCourseRepository();

    /**
     * Passed unchanged to loadCourseList. Nothing in this class changes it from -1.
     */
    private int courseIdFilter = -1;

    /**
     * A value of -1 means no status filter. The status menu sets it, and removing the status tag
     * resets it.
     */
    private int statusType = -1;

    /**
     * Taken from the type menu's getType() on each selection. The type filter has no tag.
     */
    private int typeId = 0;

    /**
     * Set by events and by a successful detail result, then cleared by onResume, so many changes
     * collapse into a single reload.
     */
    private boolean needsReload = false;

    @Override
    public void onItemClick(TXECourseModel item, View view) {
        openCourseDetail(item, view);
    }

    @Override
    public void onLoadMore(TXECourseModel item) {
        onCourseLoadMore(item);
    }

    public static OneVOneCourseListFragment newInstance() {
        return new OneVOneCourseListFragment();
    }

    @Override
    protected void readArguments() {
        // The titles must be loaded here, because initFilterMenus passes them to setTabs.
        super.readArguments();
        tabTitles = getResources().getStringArray(R.array.txe_course_list_filter_tab);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtils.registerEvent(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds the drop-down menu, the tag row and the filter bar with its divider. The filter
        // and empty-view code uses all four.
        View view = inflater.inflate(R.layout.txe_fragment_cs_1v1_list, container, false);
        dropDownMenu = (TXDropDownMenu) view.findViewById(R.id.fragment_cs_course_list_drop_menu);
        tagsLayout = (LinearLayout) view.findViewById(R.id.fragment_cs_course_list_1v1_ll_tags);
        filterLayout = view.findViewById(R.id.fragment_cs_course_list_1v1_hsll_filter);
        filterDivider = view.findViewById(R.id.fragment_cs_course_list_1v1_hsll_filter_divider);
        return view;
    }

    /**
     * Builds the four filter menus and their listeners. It must run after onCreateView, because it
     * uses dropDownMenu and tagsLayout.
     */
    private void initFilterMenus() {
        dropDownMenu.setTabs(tabTitles);
        dropDownMenu.setOnTabClickListener(this);
        dropDownMenu.setGetContentHeight(this);

        // teacherFilterMenu
        selectedTeachers = new ArrayList<>();
        teacherFilterMenu = new OrgTeacherFilterMenu(getContext(), dropDownMenu);
        // A confirm replaces the teacher choices and rebuilds every tag in the order teachers,
        // status, rooms. For example, 2 teachers, one set status and 1 room give 4 tags. A null
        // payload changes nothing.
        teacherFilterMenu.setOnConfirmListener(new OnConfirmListener() {
            @Override
            public void onConfirm(Object object) {
                if (object == null) {
                    return;
                }
                // addFilterTag only appends, so the row is cleared first to avoid duplicate tags.
                tagsLayout.removeAllViews();
                selectedTeachers.clear();
                selectedTeachers.addAll((List<TXFilterDataModel>) object);
                teacherIds = new long[selectedTeachers.size()];
                int index = 0;
                for (TXFilterDataModel model : selectedTeachers) {
                    // The payload items must be TXEOrgTeacherModel, or this cast throws a
                    // ClassCastException.
                    teacherIds[index] = ((TXEOrgTeacherModel) model).teacherId;
                    addFilterTag(model.getId(), model.getTitle(), 1);
                    index++;
                }
                // A status id of -1 is the "no limit" default and gets no tag.
                if (selectedStatus != null && -1l != selectedStatus.getId()) {
                    addFilterTag(selectedStatus.getId(), selectedStatus.getTitle(), 0);
                }
                if (selectedRooms != null) {
                    for (TXFilterDataModel model : selectedRooms) {
                        addFilterTag(model.getId(), model.getTitle(), 2);
                    }
                }
                // addFilterTag shows the bar. When no tag was added, the bar and divider are
                // hidden here.
                if (tagsLayout.getChildCount() <= 0) {
                    filterLayout.setVisibility(View.GONE);
                    filterDivider.setVisibility(View.GONE);
                }
                adapter.refresh();
            }
        });

        // roomFilterMenu
        selectedRooms = new ArrayList<>();
        roomFilterMenu = new OrgRoomSearchList(getContext(), dropDownMenu);
        // Mirrors the teacher handler for rooms. It rebuilds roomIds and then the tags in the
        // order rooms, status, teachers.
        roomFilterMenu.setOnConfirmListener(new OnConfirmListener() {
            @Override
            public void onConfirm(Object object) {
                if (object == null) {
                    return;
                }
                tagsLayout.removeAllViews();
                selectedRooms.clear();
                selectedRooms.addAll((List<TXFilterDataModel>) object);
                roomIds = new long[selectedRooms.size()];
                int index = 0;
                for (TXFilterDataModel model : selectedRooms) {
                    // The payload items must be TXEOrgRoomModel for this cast to succeed.
                    roomIds[index] = ((TXEOrgRoomModel) model).roomId;
                    addFilterTag(model.getId(), model.getTitle(), 2);
                    index++;
                }
                if (selectedStatus != null && -1l != selectedStatus.getId()) {
                    addFilterTag(selectedStatus.getId(), selectedStatus.getTitle(), 0);
                }
                if (selectedTeachers != null) {
                    for (TXFilterDataModel model : selectedTeachers) {
                        addFilterTag(model.getId(), model.getTitle(), 1);
                    }
                }
                if (tagsLayout.getChildCount() <= 0) {
                    filterLayout.setVisibility(View.GONE);
                    filterDivider.setVisibility(View.GONE);
                }
                adapter.refresh();
            }
        });

        // statusFilterMenu
        selectedStatus = new TXECourseStatusModel();
        ((TXECourseStatusModel) selectedStatus).text = getString(R.string.tx_filter_no_limit);
        ((TXECourseStatusModel) selectedStatus).type = -1;
        // The status choice starts as a "no limit" model with type -1, so no status filter or tag
        // is applied until the user picks one.
        statusFilterMenu = new CourseStatusFilterMenu(getContext(), dropDownMenu);
        statusFilterMenu.setItemClickListener(new OnItemClickListener<TXFilterDataModel>() {
            @Override
            public void onItemClick(TXFilterDataModel object) {
                // Stores the chosen status and its type, then rebuilds the tags with the status
                // first. Choosing "no limit" (type -1) adds no status tag.
                if (object != null) {
                    selectedStatus = object;
                    statusType = ((TXECourseStatusModel) object).type;
                    tagsLayout.removeAllViews();
                    if (statusType != -1) {
                        addFilterTag(object.getId(), object.getTitle(), 0);
                    }
                    if (selectedTeachers != null) {
                        for (TXFilterDataModel model : selectedTeachers) {
                            addFilterTag(model.getId(), model.getTitle(), 1);
                        }
                    }
                    if (selectedRooms != null) {
                        for (TXFilterDataModel model : selectedRooms) {
                            addFilterTag(model.getId(), model.getTitle(), 2);
                        }
                    }
                    if (tagsLayout.getChildCount() <= 0) {
                        filterLayout.setVisibility(View.GONE);
                        filterDivider.setVisibility(View.GONE);
                    }
                    adapter.refresh();
                }
            }
        });

        // typeFilterMenu
        typeFilterMenu = new ClassStatusFilterList(getContext(), dropDownMenu);
        // The type choice starts with the menu's default. Selecting a type only updates typeId and
        // refreshes, without adding a tag.
        selectedType = typeFilterMenu.getDefaultFilter();
        typeFilterMenu.setItemClickListener(new OnItemClickListener<TXFilterDataModel>() {
            @Override
            public void onItemClick(TXFilterDataModel object) {
                if (object != null) {
                    selectedType = object;
                    typeId = selectedType.getType();
                    adapter.refresh();
                }
            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The menus are built here, after onCreateView has bound the views they need.
        initFilterMenus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reload() so that one pending change causes exactly one reload
        // when the screen returns.
        if (needsReload) {
            needsReload = false;
            reload();
        }
    }

    @Override
    public void onDestroy() {
        EventUtils.unRegisterEvent(this);
        // Cancels any request still in flight and drops the handle before the base teardown.
        if (requestTask != null) {
            requestTask.cancel();
            requestTask = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getListViewId() {
        return R.id.tx_fragment_cs_1v1_list_lv;
    }

    public void onCourseLoadMore(TXECourseModel o) {
        // Loads the page held in pageNo, which the previous successful response already advanced.
        loadCourses();
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 before loading. firstPage is cleared only after the call, so the first
        // refresh sends true and later refreshes send false.
        resetPage();
        loadCourses();
        firstPage = false;
    }


    /**
     * Passed to loadCourseList. It is true only for the first load after the fragment is created.
     */
    boolean firstPage = true;

    @Override
    public void onCreateEmptyView(View view) {
        if (view != null) {
            emptyHintView = (TextView) view.findViewById(R.id.layout_cs_course_1v1_list_empty_tv_hint);
            emptyLayout = view.findViewById(R.id.layout_cs_course_1v1_list_empty_ll);
            // When filter tags exist, the hint reports an empty filter result and emptyLayout is
            // made INVISIBLE. Otherwise the hint reports that no one-to-one courses exist and
            // emptyLayout is shown.
            if (tagsLayout.getChildCount() > 0) {
                emptyHintView.setText(getString(R.string.course_schedule_filter_result_empty));
                emptyLayout.setVisibility(View.INVISIBLE);
            } else {
                emptyHintView.setText(getString(R.string.course_schedule_1v1_empty));
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void resetPage() {
        pageNo = 1;
    }

    /**
     * Patches the first course whose orgCourseId matches the event. Type 1 copies the lesson and
     * minute counts, 2 the student count, 3 the teacher count and 4 the room count, and any other
     * type copies all of them. For example, a type 3 event with teacherCount 2 updates only that
     * field.
     */
    public void onEventMainThread(CourseStatsEvent statsEvent) {
        if (statsEvent != null) {
            for (TXECourseModel model : adapter.getAllData()) {
                if (model.orgCourseId == statsEvent.courseId) {
                    if (statsEvent.type == 1) {
                        model.lessonCount = statsEvent.lessonCount;
                        model.lessonFinish = statsEvent.lessonFinish;
                        model.arrangedMinutes = statsEvent.arrangedMinutes;
                        model.finishedMinutes = statsEvent.finishedMinutes;
                    } else if (statsEvent.type == 2) {
                        model.studentCount = statsEvent.studentCount;
                    } else if (statsEvent.type == 3) {
                        model.teacherCount = statsEvent.teacherCount;
                    } else if (statsEvent.type == 4) {
                        model.roomCount = statsEvent.roomCount;
                    } else {
                        model.lessonCount = statsEvent.lessonCount;
                        model.lessonFinish = statsEvent.lessonFinish;
                        model.arrangedMinutes = statsEvent.arrangedMinutes;
                        model.finishedMinutes = statsEvent.finishedMinutes;
                        model.studentCount = statsEvent.studentCount;
                        model.teacherCount = statsEvent.teacherCount;
                        model.roomCount = statsEvent.roomCount;
                    }
                    adapter.update(model);
                    break;
                }
            }
        }
    }

    public void onEventMainThread(CountItem item) {
        // Only counts of -1 and -2 mark the list for a reload on the next resume.
        if (item.count == -1 || item.count == -2) {
            needsReload = true;
        }
    }

    public void onEventMainThread(LessonListChangedEvent event) {
        needsReload = true;
    }

    /**
     * Decrements the student count of the first course whose orgCourseId equals item.first, and
     * updates only that row.
     */
    public void onEventMainThread(IdPair item) {
        for (TXECourseModel course : adapter.getAllData()) {
            if (course.orgCourseId == item.first) {
                course.studentCount--;
                adapter.update(course);
                break;
            }
        }
    }

    private void loadCourses() {
        // Cancels the previous request so that an older page cannot land after a newer one.
        if (requestTask != null) {
            requestTask.cancel();
        }
        // pageNo is passed as the page argument and again as the trailing object, which the
        // callback reads back as o.
        requestTask = apiService.loadCourseList(this, firstPage, null, typeId, statusType,
                TXErpModelConst.OrgCourseType.OneVOne.getValue(), 0L, 0L, teacherIds, roomIds, courseIdFilter, null, null, pageNo,
                new ApiCallbacks.ApiCallback<TXECourseListModel>() {
                    @Override
                    public void onModelResult(ApiError apiError, TXECourseListModel model, Object o) {
                        if (apiError.code == 0L) {
                            // The page is read from o rather than pageNo, so each response is
                            // placed by the page it was made for. With p = 1 the data is replaced
                            // and pageNo becomes 2. With p = 3 the data is appended and pageNo
                            // becomes 4.
                            int p = (Integer) o;
                            if (p == 1) {
                                adapter.setAllData(model.list);
                            } else {
                                adapter.appendData(model.list);
                            }
                            pageNo = p + 1;
                        } else {
                            // A failure on page 1 shows the full-list error. A failure on a later
                            // page shows the load-more error and keeps the rows already loaded.
                            if (((Integer) o) == 1) {
                                adapter.showError(getContext(), apiError.code, apiError.msg);
                            } else {
                                adapter.showLoadMoreError(getContext(), apiError.code, apiError.msg);
                            }
                        }
                    }
                }, pageNo);
    }

    @Override
    public Cell<TXECourseModel> onCreateCell(int type) {
        return new CourseListCell(getContext(), 0);
    }

    public void openCourseDetail(TXECourseModel item, View view) {
        // Opens the detail screen with request code 1001. A RESULT_OK for that code sets
        // needsReload in onActivityResult.
        TXCourseScheduleDetailActivity.startForResult(this, item.orgCourseId, 1001);
    }

    @Override
    public int getContentHeight(int position) {
        // Tabs 0 and 1 (type and status) return -1, and every later tab returns 100.
        if (position <= 1) {
            return -1;
        }
        return 100;
    }

    @Override
    public View getTabView(int position) {
        // Gives the menu for a tab: 0 for type, 1 for status, 2 for teachers and 3 for rooms. Each
        // menu is initialised with the current selection so it reflects the active filter. Any
        // other position returns null.
        View rst = null;
        if (position == 0) {
            typeFilterMenu.initData(position, selectedType);
            typeFilterMenu.loadFilters();
            rst = typeFilterMenu.getView();
        } else if (1 == position) {
            statusFilterMenu.initData(position, selectedStatus);
            statusFilterMenu.loadStatusFilters();
            rst = statusFilterMenu.getView();
        } else if (2 == position) {
            teacherFilterMenu.initData(position, selectedTeachers);
            rst = teacherFilterMenu.getView();
        } else if (3 == position) {
            roomFilterMenu.initData(position, selectedRooms);
            rst = roomFilterMenu.getView();
        }
        return rst;
    }

    /**
     * @param type 0 状态 1 老师 2 教室
     */
    private void addFilterTag(final long courseId, String name, final int type) {
        // Appends one removable tag. The courseId parameter holds the tagged item's id, which is a
        // status, teacher or room id, and type selects which filter the tag clears: 0 for status,
        // 1 for teacher, 2 for room.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final View tagView = inflater.inflate(R.layout.tx_layout_label_blue_u2, tagsLayout, false);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tagView.getLayoutParams();
        params.rightMargin = (int) getResources().getDimension(R.dimen.tx_padding_lr);
        tagView.setLayoutParams(params);

        TextView textView = (TextView) tagView.findViewById(R.id.tx_label_text);
        textView.setText(name);
        // Adding any tag makes the filter bar and its divider visible.
        filterLayout.setVisibility(View.VISIBLE);
        filterDivider.setVisibility(View.VISIBLE);
        tagsLayout.addView(tagView);
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking a tag removes it, clears the matching filter entry and refreshes the
                // list.
                tagsLayout.removeView(tagView);
                if (type == 0) {
                    statusType = -1;
                    ((TXECourseStatusModel) selectedStatus).text = getString(R.string.tx_filter_no_limit);
                    ((TXECourseStatusModel) selectedStatus).type = -1;
                } else if (1 == type) {
                    // teacher
                    List<Long> tmp = new ArrayList<>();
                    for (long id : teacherIds) {
                        tmp.add(id);
                    }
                    // The long argument is boxed to Long, so this calls remove(Object) and drops
                    // the id's value, not an entry at that index.
                    tmp.remove(courseId);
                    // Removes only the first matching teacher. The loop breaks right after the
                    // removal, so the list is not changed while still being iterated.
                    for (TXFilterDataModel model : selectedTeachers) {
                        if (model.getId() == courseId) {
                            selectedTeachers.remove(model);
                            break;
                        }
                    }
                    // Rebuilds the id array from the remaining ids, so a selection of 3 teachers
                    // becomes an array of 2.
                    teacherIds = new long[tmp.size()];
                    for (int index = 0; index < teacherIds.length; index++) {
                        teacherIds[index] = tmp.get(index);
                    }
                } else if (2 == type) {
                    // room
                    List<Long> tmp = new ArrayList<>();
                    // Applies the same value removal and array rebuild to the room ids and
                    // selectedRooms.
                    for (long id : roomIds) {
                        tmp.add(id);
                    }
                    tmp.remove(courseId);
                    for (TXFilterDataModel model : selectedRooms) {
                        if (model.getId() == courseId) {
                            selectedRooms.remove(model);
                            break;
                        }
                    }
                    roomIds = new long[tmp.size()];
                    for (int index = 0; index < roomIds.length; index++) {
                        roomIds[index] = tmp.get(index);
                    }
                }
                // Hides the filter bar once the last tag is removed.
                if (tagsLayout.getChildCount() <= 0) {
                    filterLayout.setVisibility(View.GONE);
                    filterDivider.setVisibility(View.GONE);
                }
                adapter.refresh();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the detail screen (code 1001) marks the list stale. The reload waits
        // for onResume.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                needsReload = true;
            }
        }
    }
}
