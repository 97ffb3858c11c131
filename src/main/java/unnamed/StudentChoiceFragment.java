/*
 * Shows a paged list of the organisation's students and keeps the ones the user picks in
 * selectedStudents, keyed by studentId with id and name values. A map passed in the arguments as
 * "studentMap" seeds the selection. Only students with a non-empty openId can be picked, one at a
 * time or all at once, and each pick or unpick reports the new total to the hosting
 * TXEStudentChoiceActivity. Cells read the selection through this fragment as their
 * ChoiceSelector, so redrawing a row is enough to show a change.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgStudentModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgStudentListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.groupmsg.TXEStudentChoiceActivity;

import java.util.HashMap;
import java.util.Map;

public class StudentChoiceFragment extends BaseListFragment3<TXEOrgStudentModel> implements ChoiceSelector {
    private static final String TAG = StudentChoiceFragment.class.getSimpleName();

    // data
    private StudentRosterRepository2 studentRepository = ServiceFactory.getInstance().getStudentRosterRepository();
    private int page;
    /**
     * The last list request issued; a refresh or load-more cancels it before issuing its own.
     */
    private RequestHandle request;

    Map<Long, Map<String, Object>> selectedStudents = new HashMap<>();

    @Override
    protected int getListViewId() {
        return R.id.fragment_cs_student_list_lv;
    }

    @Override
    public void onLoadMore(TXEOrgStudentModel lastItem) {
        if (request != null)
            request.cancel();
        request = loadStudents();
    }

    @Override
    public void onRefresh() {
        // The page is reset before the new request is built, so that request asks for page 1.
        resetPage();
        if (request != null)
            request.cancel();
        request = loadStudents();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Object o = bundle.get("studentMap");
            if (o != null && o instanceof Map) {
                selectedStudents = (Map<Long, Map<String, Object>>) o;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tx_fragment_cs_choise_student_list, container, false);
    }

    @Override
    public void onDestroy() {
        EventUtils.unRegisterEvent(this);
        super.onDestroy();
    }

    @Override
    public Cell<TXEOrgStudentModel> onCreateCell(int viewType) {
        return new StudentChoiceCell(this);
    }

    @Override
    public void onItemClick(TXEOrgStudentModel item, View view) {
        toggleStudent(item, view);
    }

    public void toggleStudent(TXEOrgStudentModel student, View view) {
        Long key = student.studentId;
        // only students bound to weixin can be chosen
        if (student.openId == null || student.openId.isEmpty()) {
            return;
        }
        if (!isSelected(key)) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", key);
            map.put("name", student.name);
            selectStudent(key, map);
        } else {
            deselectStudent(key);
        }
        // Redraws only this row; StudentChoiceCell picks up the new state from isSelected.
        listView.notifyItemChanged(student);
    }

    private void resetPage() {
        page = 1;
    }

    /**
     * Uses the same paging scheme as the course list: page is sent as status data, page 1 replaces
     * the list and later pages append, and a success sets page one past the page that answered, so
     * a page 1 success makes page 2. An error leaves page unchanged.
     */
    private RequestHandle loadStudents() {
        return studentRepository.getOrgStudentList(this, null, page, 0L,
                new ServiceDataHelper.ModelCallback<TXOrgStudentListModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXOrgStudentListModel model, Object statusData) {
                        if (0 == error.code) {
                            if ((int) statusData == 1) {
                                listView.setAllData(model.list);
                            } else {
                                listView.appendData(model.list);
                            }
                            page = ((int) statusData) + 1;
                        } else {
                            if (((int) statusData) == 1) {
                                listView.showRefreshError(getContext(), error.code, error.msg);
                            } else {
                                listView.showLoadMoreError(getContext(), error.code, error.msg);
                            }
                        }
                    }
                }, page);
    }

    @Override
    public Map<Long, Map<String, Object>> getSelectedMap() {
        return selectedStudents;
    }

    /**
     * Walks only the loaded students, skipping those without an openId, notifies the activity once
     * per actual change, then redraws every row.
     */
    @Override
    public void selectAll(boolean selected) {
        for (TXEOrgStudentModel student : listView.getAllData()) {
            if (student.openId == null || student.openId.isEmpty()) {
                continue;
            }
            Long key = student.studentId;
            if (selected) {
                if (!isSelected(key)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", key);
                    map.put("name", student.name);
                    selectStudent(key, map);
                }
            } else {
                if (isSelected(key)) {
                    deselectStudent(key);
                }
            }
        }
        listView.notifyDataChanged();
    }

    @Override
    public boolean isAllSelected() {
        // Checks each loaded student that has an openId. The selection may include students not
        // in the loaded list, so counts are not compared. An empty selection never counts as "all".
        for (TXEOrgStudentModel student : listView.getAllData()) {
            if (student.openId == null || student.openId.isEmpty()) {
                continue;
            }
            if (!isSelected(student.studentId)) {
                return false;
            }
        }
        return selectedStudents.size() > 0;
    }

    /**
     * Putting an existing key replaces its entry, and the count is reported either way.
     */
    public void selectStudent(Long key, Map<String, Object> studentMap) {
        selectedStudents.put(key, studentMap);
        notifyCountChanged();
    }

    public void deselectStudent(Long key) {
        selectedStudents.remove(key);
        notifyCountChanged();
    }

    @Override
    public boolean isSelected(Long key) {
        return selectedStudents.containsKey(key);
    }

    /**
     * Requires the host activity to be TXEStudentChoiceActivity, as the cast fails otherwise;
     * selectAll can call this once per changed student.
     */
    private void notifyCountChanged() {
        TXEStudentChoiceActivity activity = (TXEStudentChoiceActivity) getActivity();
        activity.onStudentCountChanged(selectedStudents.size());
    }
}
