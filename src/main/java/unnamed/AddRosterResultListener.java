package unnamed;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.crm.sdk.model.TXStudentAddSuccessModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXAddFromContactActivity;

/**
 * Result of adding one contact to the roster.
 */
public class AddRosterResultListener implements TXDataService.ModelCallback<TXStudentAddSuccessModel> {
    private final TXAddFromContactActivity.ContactListAdapter adapter;

    public AddRosterResultListener(TXAddFromContactActivity.ContactListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(ApiError serviceResult, TXStudentAddSuccessModel model, Object tag) {
        if (serviceResult.code != 0L) {
            ToastHelper.showText(serviceResult.msg);
            return;
        }
        ToastHelper.showText("添加成功");
        EventUtils.postEvent(new StudentStatusRefreshEvent());
    }
}
