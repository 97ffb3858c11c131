package unnamed;

import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyTemplateListModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteTemplateListActivity;

import java.util.List;

/**
 * Hands a loaded page of vote templates to the vote template picker.
 */
public class VoteTemplateRefreshListener implements BaseTxmDataService.ListCallback<TXMPartyTemplateListModel> {

    private final TXMVoteTemplateListActivity activity;

    public VoteTemplateRefreshListener(TXMVoteTemplateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onList(ApiError result, List<TXMPartyTemplateListModel> models, Object tag) {
        if (!activity.isFinishing()) {
            activity.onPageLoaded(result, models);
        }
    }
}
