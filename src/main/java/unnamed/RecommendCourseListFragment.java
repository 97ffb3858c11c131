package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import com.dralania.org.sdk.api.model.OrgCourseListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The org's recommended courses by name (the courses of the recommend order that are marked
 * recommend); reloads when a screen it opened returns RESULT_OK.
 */
public class RecommendCourseListFragment extends ListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && isAdded()) {
            reload();
        }
    }

    private void reload() {
        CourseApi.getOrgCourseList(getActivity(), AccountManager2.getInstance().getAuthToken(),
                0, 0, -1, -1, -1, -1, "", 1, -1, new ApiClient.Callback<OrgCourseListModel>() {
                    @Override
                    public void onSuccess(OrgCourseListModel model) {
                        if (!isAdded()) {
                            return;
                        }
                        List<String> names = new ArrayList<>();
                        if (model.data != null && model.data.list != null) {
                            for (OrgCourseListModel.Data course : model.data.list) {
                                if (course.recommend) {
                                    names.add(course.name);
                                }
                            }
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
}
