/*
 * Lets the user search a course's students by keyword and pick several of them, up to a maximum
 * count. launch turns the caller's boxed pre-selected ids into a long array and starts the screen
 * for a result. onCreate reads the extras back, and createFragment repacks them as arguments for
 * StudentSearchFragment. Each search resets the list to page 1 and asks StudentService for
 * results. filterChosen drops students that are already chosen from a result array, and
 * StudentSelectAdapter tracks the picks by student id.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgStudentModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import unnamed.BaseFragmentActivity;
import unnamed.BaseListFragment;
import unnamed.StudentSearchConfirmListener;
import unnamed.NextPageLoadListener;
import unnamed.ServiceLocator;
import unnamed.StudentCell;
import unnamed.StudentService;
import unnamed.StudentsCallback;
import unnamed.ToastHelper;

/**
 * 学生列表搜索界面, 主要为了实现学生的多选
 */
public class TXOrgStudentListSearchActivity extends BaseFragmentActivity {

    private static final String TAG = TXOrgStudentListSearchActivity.class.getSimpleName();

    /**
     * A null selectedIds becomes an empty array. Each element is unboxed, so a null element inside
     * the array would throw. The result comes back to the caller's onActivityResult under
     * requestCode.
     */
    public static void launch(Activity activity, long courseId, Long[] selectedIds, int maxCount, int requestCode) {
        long[] preSelectedIds;
        if (selectedIds == null){
            preSelectedIds = new long[0];
        }
        else {
            preSelectedIds = new long[selectedIds.length];
            for (int i = 0; i < selectedIds.length; i++){
                preSelectedIds[i] = selectedIds[i];
            }
        }

        Intent intent = new Intent(activity, TXOrgStudentListSearchActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("selected_ids", preSelectedIds);
        intent.putExtra("max", maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    private long courseId;
    private long[] selectedIds;
    private int maxCount;

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getIntent().getLongExtra("course_id", 0L);
        selectedIds = getIntent().getLongArrayExtra("selected_ids");
        // If no "max" extra is present, the screen allows a single pick.
        maxCount = getIntent().getIntExtra("max", 1);
    }

    @Override
    protected Fragment createFragment() {
        // The fragment does not read the intent. These three values reach it only through this
        // bundle, under the same keys.
        Bundle bundle = new Bundle();
        bundle.putLong("course_id", courseId);
        bundle.putInt("max", maxCount);
        bundle.putLongArray("selected_ids", selectedIds);
        StudentSearchFragment fragment = new StudentSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static class StudentSearchFragment extends BaseListFragment implements BaseFragmentActivity.SearchListener {

        private long courseId;
        /**
         * Filled from the caller's pre-selected ids in readArguments. It is used only to hide
         * those students in filterChosen, and it is separate from the adapter's own selection map.
         */
        private Set<Long> chosenIds = new HashSet<>();
        private StudentService presenter = (StudentService) ServiceLocator.get(StudentService.SERVICE);
        /**
         * The page requested next. onSearch sets it to 1, and setPage changes it from outside the
         * fragment.
         */
        private int page;
        private boolean hasMore;
        private String keyword;
        private int maxCount;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.tx_fragment_org_student_list_search, container, false);
        }

        @Override
        protected int getListViewId() {
            return R.id.tx_fragment_org_student_list_search_lv;
        }

        @Override
        protected void readArguments() {
            super.readArguments();
            courseId = getArguments().getLong("course_id");
            // A null or empty array leaves chosenIds empty. Duplicate ids collapse because it is a
            // set.
            long[] selectIds = getArguments().getLongArray("selected_ids");
            if (selectIds != null && selectIds.length > 0){
                for (long id : selectIds){
                    chosenIds.add(id);
                }
            }
            // This reads the activity's value, so when the launch omitted "max" it is 1. A value
            // of 0 would make every canSelect call fail.
            maxCount = getArguments().getInt("max");
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Wired here rather than in onCreateView because the listView field is only usable
            // once the base list setup has run.
            getView().findViewById(R.id.fragment_org_student_list_search_confirm).setOnClickListener(new StudentSearchConfirmListener(this));
            listView.setOnLoadMoreListener(new NextPageLoadListener(this));
        }

        private void requestStudents() {
            // Sends the current keyword, page and course id. page is also passed as the final
            // argument, after the callback.
            presenter.loadStudents(this, keyword, page, courseId, new StudentsCallback(this), page);
        }

        @Override
        public void onDataReady() {
            //no use
        }

        @Override
        public void onQueryChanged(String keyword) {
            //no use
        }

        /**
         * Starts a fresh query. It clears earlier results, shows the loading state and requests
         * page 1 for the new keyword.
         */
        @Override
        public void onSearch(String query) {
            keyword = query;
            listAdapter.clear();
            listAdapter.setIsLoading();
            page = 1;
            ((BaseFragmentActivity) getActivity()).onSearchStart();
            requestStudents();
        }

        /**
         * Keeps only models that are not flagged isChosen and whose id is not in chosenIds, in
         * their original order. Example: for students with ids 5, 7 and 9, where 7 was
         * pre-selected and 9 has isChosen set, the result holds only 5. An empty input gives an
         * empty array.
         */
        private TXEOrgStudentModel[] filterChosen(TXEOrgStudentModel[] data) {
            ArrayList<TXEOrgStudentModel> result = new ArrayList<>();
            for (TXEOrgStudentModel studentListModel : data) {
                if (!studentListModel.isChosen && !chosenIds.contains(studentListModel.studentId)) {
                    result.add(studentListModel);
                }
            }
            TXEOrgStudentModel[] out = new TXEOrgStudentModel[result.size()];
            result.toArray(out);
            return out;
        }

        @Override
        protected AbsListDataAdapter createAdapter(Context context) {
            // The adapter gets the same maxCount, so the cap is enforced when a cell is selected.
            return new StudentSelectAdapter(getActivity(), maxCount);
        }

        /**
         * Nothing is loaded before the first search, so the first load only ends the loading
         * state.
         */
        @Override
        protected void loadFirstPage() {
            listAdapter.noDataChanged();
        }

        @Override
        protected boolean hasPullRefresh() {
            return false;
        }

        /**
         * Static accessors that let code outside the fragment read and write its private page,
         * hasMore, list view and adapter, and run its filter or request. The four adapter getters
         * all return the same listAdapter.
         */
        public static int setPage(StudentSearchFragment fragment, int page) {
            fragment.page = page;
            return page;
        }

        public static AbsListDataAdapter getListAdapter(StudentSearchFragment fragment) {
            return fragment.listAdapter;
        }

        public static boolean setHasMore(StudentSearchFragment fragment, boolean hasMore) {
            fragment.hasMore = hasMore;
            return hasMore;
        }

        public static TXEOrgStudentModel[] filterStudents(StudentSearchFragment fragment, TXEOrgStudentModel[] data) {
            return fragment.filterChosen(data);
        }

        public static boolean getHasMore(StudentSearchFragment fragment) {
            return fragment.hasMore;
        }

        public static AbsListView getListView(StudentSearchFragment fragment) {
            return fragment.listView;
        }

        public static void doRequestStudents(StudentSearchFragment fragment) {
            fragment.requestStudents();
        }

        public static AbsListDataAdapter getDataAdapter(StudentSearchFragment fragment) {
            return fragment.listAdapter;
        }

        public static AbsListDataAdapter getResultAdapter(StudentSearchFragment fragment) {
            return fragment.listAdapter;
        }

        public static AbsListDataAdapter getStudentAdapter(StudentSearchFragment fragment) {
            return fragment.listAdapter;
        }
    }

    /**
     * Tracks picked students in a map keyed by studentId. Selecting the same id again replaces its
     * entry instead of adding a second one.
     */
    public static class StudentSelectAdapter extends BaseListDataAdapter<TXEOrgStudentModel> implements StudentCell.SelectListener {

        private Map<Long, TXEOrgStudentModel> selectedItems = new HashMap<>();
        private Context context;
        private int maxSelect;

        public StudentSelectAdapter(Context context, int maxSelect) {
            this.context = context;
            this.maxSelect = maxSelect;
        }

        public TXEOrgStudentModel[] getSelectedItems(){
            // HashMap gives no defined order, so the array's order need not match the order of
            // selection.
            return selectedItems.values().toArray(new TXEOrgStudentModel[selectedItems.size()]);
        }

        @Override
        protected BaseListCell<TXEOrgStudentModel> createCell(int cellType) {
            return new StudentCell(StudentSelectAdapter.this, cellType);
        }

        @Override
        public boolean canSelect(TXEOrgStudentModel student) {
            // Only the count is checked, not the student. Example: with maxSelect 3 and three
            // students already selected, this returns false and shows the max-count toast.
            boolean validate = selectedItems.size() < maxSelect;
            if (!validate){
                ToastHelper.showText(context, context.getString(R.string.course_add_student_list_max_count));
            }
            return validate;
        }

        @Override
        public boolean isSelected(TXEOrgStudentModel student) {
            return selectedItems.containsKey(student.studentId);
        }

        @Override
        public void setSelected(TXEOrgStudentModel studentListModel, boolean selected) {
            if (selected){
                selectedItems.put(studentListModel.studentId, studentListModel);
            }
            else {
                // Removing an id that is not selected does nothing.
                selectedItems.remove(studentListModel.studentId);
            }
        }
    }
}
