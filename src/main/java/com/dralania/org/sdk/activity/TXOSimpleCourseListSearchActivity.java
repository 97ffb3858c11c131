/*
 * Lets the user search courses by keyword and tick any number of them, keeping the ticks across
 * searches. The activity is started for a result with the ids already selected and passes them to
 * the fragment through its arguments; the fragment loads them into a set. Each search clears the
 * list, shows a loading state and calls the course search API. Results whose id is in the set are
 * marked checked, and toggling a row adds or removes its id. Static accessors let code outside the
 * fragment read the selection and the adapter, and feed a result into showCourses.
 */
package com.dralania.org.sdk.activity;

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
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.OrgEnrollTableModel;

import java.util.HashSet;
import java.util.Set;

import unnamed.AccountManager2;
import unnamed.BaseFragmentActivity;
import unnamed.BaseListFragment;
import unnamed.CourseSearchConfirmListener;
import unnamed.CourseCheckCell;
import unnamed.CourseListCallback;
import unnamed.CourseSearchApi;

public class TXOSimpleCourseListSearchActivity extends BaseFragmentActivity
{
    private final static String TAG = TXOSimpleCourseListSearchActivity.class.getSimpleName();
    /**
     * Ids read from the launch intent in onCreate and put unchanged into the fragment's arguments
     * in createFragment.
     */
    private long[] selectedIds;

    /**
     * Copies the boxed ids into a primitive array because the extra is stored as a long[]. A null
     * input becomes an empty array, so this path never leaves the extra missing. The result comes
     * back under request code 1.
     */
    public static void start(Activity activity, Long[] selectedIds)
    {
        Intent intent = new Intent(activity, TXOSimpleCourseListSearchActivity.class);
        long[] ids;
        if (selectedIds == null)
        {
            ids = new long[0];
        }
        else
        {
            ids = new long[selectedIds.length];
            for (int i = 0; i < selectedIds.length; i++)
            {
                ids[i] = selectedIds[i];
            }
        }
        intent.putExtra("selected_ids", ids);
        activity.startActivityForResult(intent, 1);
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        selectedIds = getIntent().getLongArrayExtra("selected_ids");
    }

    @Override protected String getTag()
    {
        return TAG;
    }

    @Override protected Fragment createFragment()
    {
        Fragment fragment = new SimpleCourseListSearchFragment();
        Bundle args = new Bundle();
        args.putLongArray("selected_ids", selectedIds);
        fragment.setArguments(args);
        return fragment;
    }

    public static class SimpleCourseListSearchFragment extends BaseListFragment implements BaseFragmentActivity.SearchListener
    {
        private String keyword;
        /**
         * Ids currently ticked. A set stores an id only once, even when it is passed twice or
         * ticked twice. It outlives each search, which keeps the ticks when the list is refilled.
         */
        private Set<Long> selectedIds = new HashSet<Long>();

        @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
        {
            return inflater.inflate(R.layout.txo_item_simple_course_list_search, container, false);
        }

        @Override protected int getListViewId()
        {
            return R.id.txo_fragment_simple_course_list_search_lv;
        }

        /**
         * Null or empty arguments leave the set empty; for example {5, 7, 5} yields {5, 7}.
         */
        @Override protected void initSelectedIds()
        {
            super.initSelectedIds();
            long[] ids = getArguments().getLongArray("selected_ids");
            if (ids != null && ids.length > 0)
            {
                for (long id : ids)
                {
                    selectedIds.add(id);
                }
            }
        }

        @Override public void onActivityCreated(@Nullable Bundle savedInstanceState)
        {
            super.onActivityCreated(savedInstanceState);
            getView().findViewById(R.id.txo_fragment_simple_course_list_search_confirm).setOnClickListener(new CourseSearchConfirmListener(this));
        }

        @Override public void onSearch(String searchWord)
        {
        }

        /**
         * Clears the old rows and shows loading before the request, so stale results are not left
         * on screen while the new search runs. The activity is also told that a search started.
         */
        @Override public void onSearchQuery(String searchWord)
        {
            keyword = searchWord;
            listAdapter.clear();
            listAdapter.setIsLoading();

            ((BaseFragmentActivity)getActivity()).onSearchStarted();
            searchCourses(keyword);
        }

        @Override protected AbsListDataAdapter createAdapter(Context context)
        {
            return new CourseListAdapter();
        }

        public class CourseListAdapter extends BaseListDataAdapter<OrgEnrollTableModel.EnrollCourseModel> implements CourseCheckCell.CheckListener
        {
            /**
             * The cell type comes from getItemViewType: 1 builds a cell drawn as checked and 0 one
             * drawn as unchecked. Any other type falls back to the base adapter.
             */
            @Override protected BaseListCell<OrgEnrollTableModel.EnrollCourseModel> createCell(int cellType)
            {
                if (cellType == 1)
                {
                    return new CourseCheckCell(this, true);
                }
                else if (cellType == 0)
                {
                    return new CourseCheckCell(this, false);
                }
                else
                {
                    return super.createCell(cellType);
                }
            }

            /**
             * The type follows the row's isChecked flag, so a recycled cell is always of the
             * matching kind.
             */
            @Override public int getItemViewType(int position)
            {
                OrgEnrollTableModel.EnrollCourseModel course = getData(position);
                return course.isChecked ? 1 : 0;
            }

            /**
             * Flips the flag and replaces the row so it is redrawn with the other cell type, then
             * mirrors the change in the id set. For example, ticking a course with id 42 adds 42,
             * and unticking it removes 42 again.
             */
            @Override public void toggleItem(int position)
            {
                OrgEnrollTableModel.EnrollCourseModel course = getData(position);
                course.isChecked = !course.isChecked;
                listAdapter.replace(course, position);
                if (course.isChecked)
                {
                    selectedIds.add(Long.valueOf(course.orgCourseId));
                }
                else
                {
                    selectedIds.remove(Long.valueOf(course.orgCourseId));
                }
            }
        }

        @Override protected void showNoData()
        {
            listAdapter.noDataChanged();
        }

        @Override public void onRetry()
        {
        }

        /**
         * The search returns its whole result at once, so paging is off.
         */
        @Override protected boolean isLoadMoreEnabled()
        {
            return false;
        }

        /**
         * The result arrives in CourseListCallback, which holds this fragment.
         */
        protected void searchCourses(String keyword)
        {
            CourseListCallback callback = new CourseListCallback(this);
            CourseSearchApi.searchCourses(getActivity(), AccountManager2.getInstance().getAuthToken(), 1, keyword, callback);
        }

        /**
         * A response with null data changes nothing, so the loading state stays. An empty or
         * missing course list shows the no-data state. Otherwise, rows whose id is in the
         * selection are marked checked before the list is replaced, so ticks from earlier searches
         * survive.
         */
        private void showCourses(OrgEnrollTableModel enrollTableModel)
        {
            if (enrollTableModel.data != null)
            {
                if (enrollTableModel.data.courseInfos == null || enrollTableModel.data.courseInfos.length == 0)
                {
                    listAdapter.noDataChanged();
                    return;
                }

                // keep previously selected courses checked
                for (OrgEnrollTableModel.EnrollCourseModel course : enrollTableModel.data.courseInfos)
                {
                    if (selectedIds.contains(Long.valueOf(course.orgCourseId)))
                    {
                        course.isChecked = true;
                    }
                }
                // Clearing first keeps a repeated search from appending to the old rows.
                listAdapter.clearData();
                listAdapter.addAll(enrollTableModel.data.courseInfos);
            }
        }

        public static Set getSelectedIds(SimpleCourseListSearchFragment arg)
        {
            return arg.selectedIds;
        }

        public static void applyEnrollModel(SimpleCourseListSearchFragment arg, OrgEnrollTableModel model)
        {
            arg.showCourses(model);
        }

        public static AbsListDataAdapter getCourseAdapter(SimpleCourseListSearchFragment fragment)
        {
            return fragment.listAdapter;
        }
    }
}
