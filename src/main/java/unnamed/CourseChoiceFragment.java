/*
 * Shows a paged course list in which the user picks courses, kept in selectedCourses keyed by
 * orgCourseId with small maps of id, name and, for single picks, student count. A map passed in
 * the arguments as "courseMap" replaces the empty starting map, so earlier picks carry over. Each
 * row's view type records whether its course is picked, and onCreateCell turns that into a
 * pre-checked or unchecked cell. Every pick or unpick reports the new total to the hosting
 * TXEStudentChoiceActivity.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.groupmsg.TXEStudentChoiceActivity;

import java.util.HashMap;
import java.util.Map;

public class CourseChoiceFragment extends BaseListFragment3<TXECourseModel> implements ChoiceSelector {
    private static final String TAG = CourseChoiceFragment.class.getSimpleName();

    private CourseRegistered courseRepository = ServiceFactory.getInstance().getCourseRepository();
    /**
     * Next page to request: set to 1 by resetPage, then one past the page that last loaded.
     */
    private int page;

    /**
     * Package-visible; onCreate may replace it with the map found in the arguments.
     */
    Map<Long, Map<String, Object>> selectedCourses = new HashMap<>();

    @Override
    protected int getListViewId() {
        return R.id.fragment_cs_course_list_lv;
    }

    @Override
    public int getItemViewType(@Nullable TXECourseModel item) {
        return viewTypeOf(item);
    }

    @Override
    public void onLoadMore(TXECourseModel lastItem) {
        loadCourses();
    }

    @Override
    public void onRefresh() {
        resetPage();
        loadCourses();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Object o = bundle.get("courseMap");
            if (o != null && o instanceof Map) {
                selectedCourses = (Map<Long, Map<String, Object>>) o;
            }
        }
    }

    /**
     * Returns 0 for a null item, 1 for a picked course and 2 otherwise; a course whose orgCourseId
     * is in selectedCourses gets 1 and so a cell built with true.
     */
    public int viewTypeOf(@Nullable TXECourseModel item) {
        return item == null ? 0 : (selectedCourses.containsKey(item.orgCourseId) ? 1 : 2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tx_fragment_cs_choise_course_list, container, false);
    }

    @Override
    public Cell<TXECourseModel> onCreateCell(int viewType) {
        if (1 == viewType) {
            return new CourseChoiceCell(true);
        }
        return new CourseChoiceCell(false);
    }

    @Override
    public void onItemClick(TXECourseModel item, View view) {
        toggleCourse(item, view);
    }

    /**
     * Toggles the course of the clicked row and sets that row's checkbox directly instead of
     * rebinding the list; a null view or course does nothing.
     */
    public void toggleCourse(TXECourseModel course, View view) {
        if (view == null) {
            return;
        }

        if (course == null) {
            return;
        }
        // The checkbox is looked up inside the clicked row's view, so only that row changes on
        // screen.
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cell_cs_all_course_choice_check);
        if (!isSelected(course.orgCourseId)) {
            // A single pick stores id, name and student count under the course id.
            Map<String, Object> map = new HashMap<>();
            map.put("id", course.orgCourseId);
            map.put("name", course.courseName);
            map.put("count", course.studentCount);
            selectCourse(course.orgCourseId, map);
            checkBox.setChecked(true);
        } else {
            deselectCourse(course.orgCourseId);
            checkBox.setChecked(false);
        }
    }

    private void resetPage() {
        page = 1;
    }

    /**
     * Requests the current page and passes page again as status data; the callback reads it back
     * to tell the first page (replace the list) from later pages (append). After onRefresh page is
     * 1, so the results replace the list and page becomes 2.
     */
    private void loadCourses() {
        // The id range is passed from idRange, whose two bounds start at 0 and are not changed in
        // this class.
        courseRepository.loadCourseList(this,
                false,
                null,
                -1,
                -1,
                0,
                idRange.startId,
                idRange.endId,
                null,
                null,
                -1,
                null,
                null,
                page,
                new ServiceDataHelper.ModelCallback<TXECourseListModel>() {

                    @Override
                    public void onModelResult(ApiError error, TXECourseListModel model, Object statusData) {
                        if (0 == error.code) {
                            if ((int) statusData == 1) {
                                listView.setAllData(model.list);
                            } else {
                                listView.appendData(model.list);
                            }
                            // Only a successful load moves page forward; on error page stays, so
                            // the next load-more asks for the same page again.
                            page = ((int) statusData) + 1;
                        } else {
                            // The same status value routes an error to the refresh or the
                            // load-more error display.
                            if (((int) statusData) == 1) {
                                listView.showRefreshError(getContext(), error.code, error.msg);
                            } else {
                                listView.showLoadMoreError(getContext(), error.code, error.msg);
                            }
                        }
                    }
                },
                page
        );
    }

    @Override
    public Map<Long, Map<String, Object>> getSelectedMap() {
        return selectedCourses;
    }

    public void selectCourse(Long key, Map<String, Object> courseMap) {
        selectedCourses.put(key, courseMap);
        notifyCountChanged();
    }

    public void deselectCourse(Long key) {
        selectedCourses.remove(key);
        notifyCountChanged();
    }

    @Override
    public boolean isSelected(Long key) {
        return selectedCourses.containsKey(key);
    }

    /**
     * Acts only on loaded courses: adds those missing or removes those present, notifying the
     * activity once per actual change, then redraws every row so view types and checkboxes match
     * the new selection.
     */
    @Override
    public void selectAll(boolean selected) {
        for (TXECourseModel course : listView.getAllData()) {
            Long key = course.orgCourseId;
            if (selected) {
                if (!isSelected(key)) {
                    // Unlike toggleCourse, a bulk pick stores no count entry.
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", key);
                    map.put("name", course.courseName);
                    selectCourse(key, map);
                }
            } else {
                if (isSelected(key)) {
                    deselectCourse(key);
                }
            }
        }
        listView.notifyDataChanged();
    }

    @Override
    public boolean isAllSelected() {
        // selectedCourses can hold courses that are not loaded, hence each loaded course is checked
        // rather than comparing counts. An empty selection never counts as "all", even for an
        // empty list.
        for (TXECourseModel course : listView.getAllData()) {
            if (!isSelected(course.orgCourseId)) {
                return false;
            }
        }
        int selected = selectedCourses.size();
        return selected > 0;
    }

    /**
     * Requires the host activity to be TXEStudentChoiceActivity, as the cast fails otherwise; it
     * is called after every single change, so selectAll over n courses can notify up to n times.
     */
    private void notifyCountChanged() {
        TXEStudentChoiceActivity activity = (TXEStudentChoiceActivity) getActivity();
        activity.onCourseCountChanged(selectedCourses.size());
    }

    /**
     * Holds the start and end ids sent with each course request; both begin at 0.
     */
    class IdRange {
        public Long startId = 0L;
        public Long endId = 0L;

        private IdRange() {}
    }

    private IdRange idRange = new IdRange();
}
