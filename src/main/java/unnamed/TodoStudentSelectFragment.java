/*
 * Lists roster students page by page, grouped under initial-letter title rows, and tapping a
 * student posts its model as an event. A refresh resets the page to 1 and replaces the list, while
 * load-more requests the next page and appends it. Both go through requestStudents, which keeps
 * one student request in flight. After each non-empty page, a second request fetches class info
 * and copies hours and remaining tuition into the matching students already in the list.
 * currentInitial carries the grouping state across pages, so title rows are not repeated at page
 * boundaries.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCStudentClassInfoModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCStudentListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXGroupDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TodoStudentSelectFragment extends BaseListFragment3<TXGroupDataModel> {
    private StudentRosterRepository studentRepository = DataServiceManager.getInstance().getGroupMsgService();
    /**
     * The next page to request, starting at 1. It is advanced only after a successful page
     * arrives, so a failed load-more asks for the same page again.
     */
    private int pageIndex = 1;
    private RequestHandle currentRequest;
    private RequestHandle classInfoRequest;
    /**
     * The initial of the last title row added; it is kept between pages and cleared on refresh.
     */
    private String currentInitial = "";

    @Override
    public int getItemViewType(@Nullable TXGroupDataModel item) {
        return viewTypeOf(item);
    }

    @Override
    public void onItemClick(TXGroupDataModel item, View view) {
        onStudentClick(item, view);
    }

    @Override
    public void onLoadMore(TXGroupDataModel data) {
        loadNextPage(data);
    }

    public static TodoStudentSelectFragment newInstance() {
        return new TodoStudentSelectFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.txc_fragment_to_do_select_student, container, false);
    }

    @Override
    protected int getListViewId() {
        return R.id.txc_to_do_select_student_lv;
    }

    /**
     * The item argument is ignored; the page to load comes from pageIndex.
     */
    public void loadNextPage(TXGroupDataModel item) {
        requestStudents(false);
    }

    @Override
    public void onRefresh() {
        resetPageIndex();
        requestStudents(true);
    }

    /**
     * Group title rows are ignored, and a student row posts its TXCStudentListModel.Data through
     * EventUtils.
     */
    public void onStudentClick(TXGroupDataModel data, View view) {
        if (!data.isGroupTitle) {
            TXCStudentListModel.Data studentModel = (TXCStudentListModel.Data) data;
            EventUtils.postEvent(studentModel);
        }
    }

    /**
     * viewType 1 creates a title cell and any other value creates a student cell, matching the
     * values from viewTypeOf.
     */
    @Override
    public Cell<TXGroupDataModel> onCreateCell(int viewType) {
        if (viewType == 1) {
            return new RosterGroupTitleCell(getActivity());
        } else {
            return new RosterStudentCell();
        }
    }

    /**
     * Returns 1 for group title rows and 2 for students, and a null item also gets 2.
     */
    public int viewTypeOf(@Nullable TXGroupDataModel item) {
        if (item == null) {
            return 2;
        }
        if (item.isGroupTitle) {
            return 1;
        } else {
            return 2;
        }
    }

    private void resetPageIndex() {
        pageIndex = 1;
    }

    /**
     * refresh selects whether the returned page replaces the list or is appended to it.
     */
    private void requestStudents(final boolean refresh) {
        // Cancels any pending student request, so that only one is in flight at a time.
        if (currentRequest != null) {
            currentRequest.cancel();
        }
        // The requested page index is passed as the tag and comes back to the callback.
        currentRequest = studentRepository.getStudentList(this, pageIndex, new TXDataService.ModelCallback<TXCStudentListModel>() {
            @Override
            public void onDataBack(ApiError error, TXCStudentListModel model, Object tag) {
                int index = (int) tag;
                if (error.code == 0) {
                    // On the success path, replies that arrive after the fragment is detached are
                    // dropped.
                    if (isAdded()) {
                        if (model != null && model.list != null) {
                            addStudents(new ArrayList<TXGroupDataModel>(model.list), refresh);
                            // The next page is derived from the page that was actually answered:
                            // if page 2 was requested, pageIndex becomes 3.
                            pageIndex = index + 1;
                            if (model.list.size() > 0) {
                                // Only one class-info request is kept, and a newer page cancels
                                // the previous one.
                                if (classInfoRequest != null) {
                                    classInfoRequest.cancel();
                                }
                                classInfoRequest = studentRepository.getStudentClassInfo(getActivity(), model, new TXDataService.ModelCallback<TXCStudentClassInfoModel>() {
                                    @Override
                                    public void onDataBack(ApiError error, TXCStudentClassInfoModel model, Object tag) {
                                        if (error.code == 0
                                                && model != null && model.list != null && isAdded()) {
                                            // Locks on the fragment while class info is matched
                                            // into the list data. For each class-info entry, the
                                            // students are scanned up to the first one with the
                                            // same studentId, and its finished hours, left hours
                                            // and remaining tuition are overwritten. The list is
                                            // then told to redraw. Every list item is cast to
                                            // TXCStudentListModel.Data, which title rows also are.
                                            synchronized (TodoStudentSelectFragment.this) {
                                                List<TXGroupDataModel> students = hasData.getAllData();
                                                for (TXCStudentClassInfoModel.Data classInfoModel : model.list) {
                                                    for (int i = 0; i < students.size(); i++) {
                                                        TXCStudentListModel.Data student = (TXCStudentListModel.Data) students.get(i);
                                                        if (classInfoModel.studentId == student.studentId) {
                                                            student.finishClassHour = classInfoModel.finishClassHour;
                                                            student.leftClassHour = classInfoModel.leftClassHour;
                                                            student.remainTuition = classInfoModel.remainTuition;
                                                            break;
                                                        }
                                                    }
                                                }
                                                hasData.notifyDataChanged();
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            // A missing list on page 1 clears the data, and on later pages an
                            // empty list is appended instead.
                            if (index == 1) {
                                hasData.setAllData(null);
                            } else {
                                hasData.appendData(new ArrayList<TXGroupDataModel>());
                            }
                        }
                    }
                } else {
                    // Errors for page 1 are shown as refresh errors, and errors for later pages as
                    // load-more errors.
                    if (index == 1) {
                        hasData.showRefreshError(getContext(), error.code, error.message);
                    } else {
                        hasData.showLoadMoreError(getContext(), error.code, error.message);
                    }
                }
            }
        }, pageIndex);
    }

    /**
     * Returns true only when the whole string is one or more ASCII letters: "Ab" passes, while "3"
     * and "" fail.
     */
    public boolean isLetterInitial(String initial) {
        Pattern pattern = Pattern.compile("[a-zA-Z]+");
        Matcher matcher = pattern.matcher(initial);
        return matcher.matches();
    }

    // Groups students by initial, inserting a title row whenever the initial changes.
    private void addStudents(List<TXGroupDataModel> newData, boolean refresh) {
        ArrayList<TXGroupDataModel> dataList = new ArrayList<>();
        if (refresh) {
            currentInitial = "";
        }
        for (int i = 0; i < newData.size(); i++) {
            TXCStudentListModel.Data studentModel = (TXCStudentListModel.Data) newData.get(i);
            // A null initial becomes "", and any non-letter initial becomes "#", so all such
            // students share one "#" group.
            if (studentModel.initial == null) {
                studentModel.initial = "";
            } else if (!isLetterInitial(studentModel.initial)) {
                studentModel.initial = "#";
            }
            // The comparison ignores case, so "a" followed by "A" stays in one group. For example,
            // initials a, A, b, 3 give: title a, student a, student A, title b, student b, title
            // #, student #. An initial of "" matches the starting currentInitial, so leading
            // students with no initial get no title row.
            if (!currentInitial.equalsIgnoreCase(studentModel.initial)) {
                TXCStudentListModel.Data group = new TXCStudentListModel.Data();
                group.isGroupTitle = true;
                group.initial = studentModel.initial;
                group.groupTitle = studentModel.initial;
                dataList.add(group);
                studentModel.isGroupTitle = false;
                // isFirst marks the student directly under a title row, and RosterStudentCell uses
                // it to hide its divider.
                studentModel.isFirst = true;
                dataList.add(studentModel);
                currentInitial = studentModel.initial;
            } else {
                studentModel.isGroupTitle = false;
                dataList.add(studentModel);
            }
        }
        if (refresh) {
            hasData.setAllData(dataList);
        } else {
            hasData.appendData(dataList);
        }
    }
}
