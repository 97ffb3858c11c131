package unnamed;

import android.text.TextUtils;

import com.dralania.org.sdk.activity.TXOSimpleCourseListSearchActivity;
import com.dralania.org.sdk.api.model.OrgEnrollTableModel;

/**
 * 课程搜索的结果：找到的课程交给搜索页显示（已选的保持勾选）；失败时提示并显示无数据
 */
public class CourseListCallback implements ApiClient.Callback<OrgEnrollTableModel> {

    private final TXOSimpleCourseListSearchActivity.SimpleCourseListSearchFragment fragment;

    public CourseListCallback(TXOSimpleCourseListSearchActivity.SimpleCourseListSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(OrgEnrollTableModel model) {
        if (fragment.getActivity() == null) {
            return;
        }
        TXOSimpleCourseListSearchActivity.SimpleCourseListSearchFragment.applyEnrollModel(fragment, model);
    }

    @Override
    public void onFailure(int code, String msg) {
        if (fragment.getActivity() == null) {
            return;
        }
        ToastHelper.showText(fragment.getActivity(), TextUtils.isEmpty(msg) ? ErrorMessageMapper.getMessage(code) : msg);
        TXOSimpleCourseListSearchActivity.SimpleCourseListSearchFragment.getCourseAdapter(fragment).noDataChanged();
    }
}
