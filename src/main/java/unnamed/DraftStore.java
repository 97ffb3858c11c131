package unnamed;

import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyTemplateListModel;

/**
 * The introduce screens' view of their draft and templates: whether an unfinished introduce is
 * saved, and the introduce templates.
 */
public class DraftStore extends BaseTxmDataService {

    public static final String SERVICE_KEY = "txm.service.introduce.draft";

    private final MarketingDataService.ListApi api = new MarketingDataService.ListApi();

    public boolean hasDraft() {
        return ManagerHolder.getInstance().getArticleManager().hasDraft();
    }

    public RequestHandle loadTemplates(Object tag, int templateType, long lastId,
                                       ListCallback<TXMPartyTemplateListModel> callback, Object extra) {
        return MarketingDataService.TemplateRequests.list(api, tag, templateType, lastId, this, callback, extra);
    }
}
