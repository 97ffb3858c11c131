package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgCategoryCourseNumListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXECategoryCourseListActivity;

/**
 * Category tab of the course select screen: the org's course categories with their course counts.
 * Tapping a category opens its course list; the request code 1001 routes the result back to this
 * tab, which reloads the counts.
 */
public class CategoryListFragment extends Fragment implements CourseCategoryAdapter.OnCategoryActionListener,
        CourseCategoryAdapter.OnCategoryDragListener {

    private CourseService courseService = (CourseService) ServiceLocator.getService(CourseService.SERVICE_KEY);
    private CourseCategoryAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new CourseCategoryAdapter(this, this);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadCategories();
    }

    private void loadCategories() {
        courseService.getCategoryCourseNumList(this, new ServiceCallback<TXEOrgCategoryCourseNumListModel>() {
            @Override
            public void onSuccess(ApiResult result, TXEOrgCategoryCourseNumListModel data, Object tag) {
                if (!isAdded()) {
                    return;
                }
                if (data != null && data.list != null) {
                    adapter.setItems(data.list);
                }
            }

            @Override
            public void onError(ApiError error, Object tag) {
                if (isAdded()) {
                    ToastHelper.showText(getActivity(), error.msg);
                }
            }
        }, null);
    }

    @Override
    public void onItemClick(View view, TXEOrgCategoryCourseNumListModel.Data item, int position) {
        TXECategoryCourseListActivity.start(getActivity(), item.groupId, item.groupName, true, 1001);
    }

    @Override
    public void onItemDelete(View view, TXEOrgCategoryCourseNumListModel.Data item, int position) {
        // Categories are deleted on the category manage screen, not from this tab.
    }

    @Override
    public void onDragStart(View view, TXEOrgCategoryCourseNumListModel.Data item, CourseCategoryAdapter.CategoryViewHolder holder) {
        // The order is changed on the category manage screen, not from this tab.
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            loadCategories();
        }
    }
}
