package unnamed;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyTemplateListModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceTemplateListActivity;

import java.util.List;

/**
 * Hands a loaded page of introduce templates to the introduce template picker: the first page
 * replaces the rows, later pages are appended, and the last id is the next page's cursor.
 */
public class TemplateCallback implements BaseTxmDataService.ListCallback<TXMPartyTemplateListModel> {

    private final TXMIntroduceTemplateListActivity activity;

    public TemplateCallback(TXMIntroduceTemplateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onList(ApiError result, List<TXMPartyTemplateListModel> models, Object tag) {
        if (activity.isFinishing()) {
            return;
        }
        AbsListDataAdapter adapter = TXMIntroduceTemplateListActivity.getListAdapter(activity);
        if (result.code != 0) {
            adapter.showError(activity, result.code, result.msg);
            return;
        }
        if (TXMIntroduceTemplateListActivity.getLastId(activity) == 0) {
            adapter.clearData();
        }
        if (models == null || models.isEmpty()) {
            TXMIntroduceTemplateListActivity.setHasMore(activity, false);
        } else {
            TXMIntroduceTemplateListActivity.setLastId(activity, models.get(models.size() - 1).id);
            adapter.addAll(models);
        }
    }
}
