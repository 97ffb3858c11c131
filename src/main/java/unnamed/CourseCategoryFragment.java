package unnamed;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dralania.org.sdk.activity.CategoryCourseListActivity;
import com.dralania.org.sdk.api.model.OrgCourseCategoryListModel;

/**
 * The org's course categories by name; a tap opens the courses of that category (group), with the
 * "has_auth" argument passed on.
 */
public class CourseCategoryFragment extends ListFragment {

    private OrgCourseCategoryListModel.Data[] categories = new OrgCourseCategoryListModel.Data[0];

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onRefresh();
    }

    /** Loads the categories again. */
    public void onRefresh() {
        CategoryApi.getCategoryList(getActivity(), AccountManager2.getInstance().getAuthToken(),
                new ApiClient.Callback<OrgCourseCategoryListModel>() {
                    @Override
                    public void onSuccess(OrgCourseCategoryListModel model) {
                        if (!isAdded()) {
                            return;
                        }
                        categories = model.data != null && model.data.list != null ? model.data.list
                                : new OrgCourseCategoryListModel.Data[0];
                        String[] names = new String[categories.length];
                        for (int i = 0; i < categories.length; i++) {
                            names[i] = categories[i].name;
                        }
                        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (isAdded()) {
                            ToastHelper.showText(getActivity(), msg);
                            setEmptyText(msg);
                        }
                    }
                });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        OrgCourseCategoryListModel.Data category = categories[position];
        boolean hasAuth = getArguments() != null && getArguments().getBoolean("has_auth", false);
        startActivity(CategoryCourseListActivity.createIntent(getActivity(), 1, category.id, category.name, hasAuth));
    }
}
