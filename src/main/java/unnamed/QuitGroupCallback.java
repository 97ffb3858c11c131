package unnamed;

import com.baijiahulian.common.event.EventUtils;
import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.activity.GroupDetailActivity;

/**
 * 退出群的结果：成功后通知打开着的群聊关闭并关闭群资料页；失败时提示
 */
public class QuitGroupCallback implements ApiClient.Callback<BaseResultModel> {

    private final GroupDetailActivity activity;

    public QuitGroupCallback(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResultModel model) {
        EventUtils.postEvent(new GroupDismissEvent(GroupDetailActivity.getGroupEid(activity)));
        activity.finish();
    }

    @Override
    public void onFailure(int code, String msg) {
        ToastHelper.showText(activity, msg == null ? ErrorMessageMapper.getMessage(code) : msg);
    }
}
