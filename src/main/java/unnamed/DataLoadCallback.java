package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dralania.org.sdk.activity.GetStudentActivity;
import com.dralania.org.sdk.api.model.GetStudentListModel;

/**
 * Answer of the get-student data: takes the new-student count for tab 0 and, the first time,
 * puts the tab pages under the screen's tip views.
 */
public class DataLoadCallback implements ApiClient.Callback<GetStudentListModel> {

    private final GetStudentActivity activity;

    public DataLoadCallback(GetStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetStudentListModel model) {
        GetStudentActivity.getLoadingDialog(activity).dismiss();
        if (activity.isFinishing()) {
            return;
        }
        if (model.data != null) {
            GetStudentActivity.getTabCounts()[0] = model.data.totalNumber;
        }
        showTabs();
    }

    @Override
    public void onFailure(int code, String msg) {
        GetStudentActivity.getLoadingDialog(activity).dismiss();
        if (activity.isFinishing()) {
            return;
        }
        ToastHelper.showText(activity, msg);
        showTabs();
    }

    private void showTabs() {
        if (GetStudentActivity.getTabFragment(activity) != null) {
            return;
        }
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        View tips = activity.findViewById(com.dralania.org.sdk.R.id.get_student_rl_new_student_tips);
        ((ViewGroup) tips.getParent()).addView(container,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        GetStudentActivity.setFragmentContainer(activity, container);
        GetStudentActivity.GetStudentTabFragment fragment = new GetStudentActivity.GetStudentTabFragment();
        Bundle args = new Bundle();
        args.putInt("tab_index", GetStudentActivity.getTabIndex(activity));
        fragment.setArguments(args);
        GetStudentActivity.setTabFragment(activity, fragment);
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitAllowingStateLoss();
    }
}
