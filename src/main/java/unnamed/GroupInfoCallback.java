package unnamed;

import android.view.View;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.baijiahulian.common.utils.JsonUtils;
import com.dralania.org.sdk.api.model.GroupInfoModel;
import com.dralania.org.sdk.activity.GroupDetailActivity;

/**
 * 群资料页的群信息结果：显示并缓存（键与页面读缓存时相同），可以退群；失败时提示
 */
public class GroupInfoCallback implements ApiClient.Callback<GroupInfoModel> {

    private final GroupDetailActivity activity;

    public GroupInfoCallback(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GroupInfoModel model) {
        if (activity.isFinishing()) {
            return;
        }
        GroupDetailActivity.getLoadingView(activity).setVisibility(View.GONE);
        GroupDetailActivity.setGroupInfo(activity, model);
        GroupDetailActivity.refreshGroupInfo(activity, model);
        GroupDetailActivity.getQuitGroupView(activity).setEnabled(true);
        String cacheKey = AccountManager2.getInstance().getUserId() + GroupDetailActivity.getGroupEid(activity) + "group_info";
        DiskCache.put(cacheKey, JsonUtils.toString(model));
    }

    @Override
    public void onFailure(int code, String msg) {
        if (activity.isFinishing()) {
            return;
        }
        GroupDetailActivity.getLoadingView(activity).setVisibility(View.GONE);
        ToastHelper.showText(activity, msg == null ? ErrorMessageMapper.getMessage(code) : msg);
    }
}
