package unnamed;

import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyTemplateListModel;

/**
 * Vote templates for the vote template picker.
 */
public class VoteService extends BaseTxmDataService {

    public static final String SERVICE_NAME = "txm.service.vote";

    private final MarketingDataService.ListApi api = new MarketingDataService.ListApi();

    public RequestHandle getTemplateList(Object tag, int templateType, long lastId,
                                         ListCallback<TXMPartyTemplateListModel> callback, Object extra) {
        return MarketingDataService.TemplateRequests.list(api, tag, templateType, lastId, this, callback, extra);
    }
}
