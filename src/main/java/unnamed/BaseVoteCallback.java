package unnamed;

import com.baijiahulian.tianxiao.marketing.sdk.model.TXMDataModel;

/**
 * The callbacks of the vote screens. They are the marketing data services' callbacks, so one
 * callback can be handed to any marketing service.
 */
public class BaseVoteCallback {

    public interface ModelCallback<T extends TXMDataModel> extends BaseTxmDataService.ModelCallback<T> {
    }

    public interface ListCallback<T extends TXMDataModel> extends BaseTxmDataService.ListCallback<T> {
    }

    public interface ResultCallback extends BaseTxmDataService.ResultCallback {
    }

    private BaseVoteCallback() {
    }
}
