package unnamed;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.crm.sdk.model.TXAddContactsDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXAddFromContactActivity;

/**
 * Result of adding the chosen contacts to the roster: the count added is shown, the roster
 * lists reload and the screen leaves choosing mode.
 */
public class AddContactsResultListener implements TXDataService.ModelCallback<TXAddContactsDataModel> {
    private final TXAddFromContactActivity activity;

    public AddContactsResultListener(TXAddFromContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiError serviceResult, TXAddContactsDataModel model, Object tag) {
        if (activity.isFinishing()) {
            return;
        }
        if (serviceResult.code != 0L) {
            ToastHelper.showText(activity, serviceResult.msg);
            return;
        }
        int count = model == null || model.success == null ? 0 : model.success.length;
        ToastHelper.showText(activity, "成功添加" + count + "名学员");
        EventUtils.postEvent(new StudentStatusRefreshEvent());
        ((TXAddFromContactActivity.ContactListAdapter) activity.adapter).clearSelection();
        activity.exitMultiSelectModeHeader();
    }
}
