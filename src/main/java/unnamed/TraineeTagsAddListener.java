package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.model.TXCrmAddTagModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXTagListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXTraineeAddEditActivity;

import java.util.List;

/**
 * Result of saving a trainee's new tags. The tag is the list of tags sent; on success they take
 * the ids the server gave them.
 */
public class TraineeTagsAddListener implements TXDataService.ModelCallback<TXCrmAddTagModel> {
    private final TXTraineeAddEditActivity activity;

    public TraineeTagsAddListener(TXTraineeAddEditActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(ApiError serviceResult, TXCrmAddTagModel model, Object tag) {
        if (serviceResult.code != 0L) {
            if (!activity.isFinishing()) {
                ToastHelper.showText(activity, serviceResult.msg);
            }
            return;
        }
        if (model == null || model.tags == null || !(tag instanceof List)) {
            return;
        }
        List<TXTagListDataModel.Tag> sent = (List<TXTagListDataModel.Tag>) tag;
        for (TXTagListDataModel.Tag saved : model.tags) {
            for (TXTagListDataModel.Tag local : sent) {
                if (local.tagId <= 0 && local.tagName != null && local.tagName.equals(saved.tagName)) {
                    local.tagId = saved.tagId;
                }
            }
        }
    }
}
