package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.activity.SearchActivity;
import com.dralania.org.sdk.api.model.OrgEnrollTableModel;

/**
 * Course search in the shared search screen: nothing loads until a keyword comes; the org's
 * courses of the "course_type" argument (-1 all) matching it are listed with teacher and price.
 */
public class SimpleCourseSearchFragment extends BaseListFragment implements SearchActivity.SearchCallback {

    private int courseType;
    private String keyword;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_abs_list, container, false);
    }

    @Override
    protected int getListViewId() {
        return R.id.abs_list_lv;
    }

    @Override
    protected void readArguments() {
        courseType = getArguments() == null ? -1 : getArguments().getInt("course_type", -1);
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new BaseListDataAdapter<OrgEnrollTableModel.EnrollCourseModel>(CourseCell.class);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected void onAdapterSet() {
        // Waits for a keyword.
    }

    @Override
    protected void loadFirstPage() {
        if (TextUtils.isEmpty(keyword)) {
            listView.loadComplete();
            return;
        }
        final String requested = keyword;
        CourseSearchApi.searchCourses(getActivity(), AccountManager2.getInstance().getAuthToken(), courseType, keyword,
                new ApiClient.Callback<OrgEnrollTableModel>() {
                    @Override
                    public void onSuccess(OrgEnrollTableModel model) {
                        if (getActivity() == null || listView == null || !requested.equals(keyword)) {
                            return;
                        }
                        listView.clearData();
                        if (model != null && model.data != null && model.data.courseInfos != null) {
                            listView.addAll(model.data.courseInfos);
                        }
                        listView.loadComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (getActivity() == null || listView == null || !requested.equals(keyword)) {
                            return;
                        }
                        listView.loadComplete();
                        listView.showError(getActivity(), code, msg);
                    }
                });
    }

    @Override
    public boolean isHandled(Object... results) {
        return results.length > 0 && results[0] instanceof String;
    }

    @Override
    public void onResult(Object... results) {
        if (!isHandled(results) || listView == null) {
            return;
        }
        keyword = (String) results[0];
        listView.clearData();
        loadFirstPage();
    }

    /** One course: name, teacher and price. */
    public static class CourseCell implements BaseListCell<OrgEnrollTableModel.EnrollCourseModel> {

        private TextView nameView;
        private TextView teacherView;
        private TextView priceView;

        @Override
        public int getCellResource() {
            return R.layout.item_select_course;
        }

        @Override
        public void initialChildViews(View view) {
            nameView = (TextView) view.findViewById(R.id.item_main_config_course_list_tv_name);
            teacherView = (TextView) view.findViewById(R.id.item_main_config_course_list_tv_teacher_name);
            priceView = (TextView) view.findViewById(R.id.item_main_config_course_list_tv_price);
            view.findViewById(R.id.item_select_course_cb).setVisibility(View.GONE);
        }

        @Override
        public void setData(OrgEnrollTableModel.EnrollCourseModel data, int position) {
            nameView.setText(data.courseName);
            teacherView.setText(data.teacherName);
            priceView.setText(String.format(priceView.getContext().getString(R.string.order_list_money), data.originPrice));
        }
    }
}
