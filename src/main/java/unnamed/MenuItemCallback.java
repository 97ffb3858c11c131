package unnamed;

import com.dralania.org.sdk.activity.GetStudentActivity;
import com.dralania.org.sdk.activity.GetStudentHelpActivity;

/**
 * More menu of the get-student screen: id 0 turns the new-student push off or on, id 1 opens the
 * help.
 */
public class MenuItemCallback implements BaseActivity.MenuClickListener {

    private final GetStudentActivity activity;

    public MenuItemCallback(GetStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuClick(int position, Object tag) {
        int id = tag instanceof Integer ? (Integer) tag : position;
        if (id == 0) {
            final boolean enable = !GetStudentActivity.isPushEnabled(activity);
            GetStudentApi.setPush(activity, AccountManager2.getInstance().getAuthToken(), enable,
                    new ApiClient.Callback<com.dralania.common.api.model.BaseResultModel>() {
                        @Override
                        public void onSuccess(com.dralania.common.api.model.BaseResultModel model) {
                            GetStudentActivity.setPushEnabled(activity, enable);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            if (!activity.isFinishing()) {
                                ToastHelper.showText(activity, msg);
                            }
                        }
                    });
        } else if (id == 1) {
            GetStudentHelpActivity.launch(activity);
        }
    }
}
