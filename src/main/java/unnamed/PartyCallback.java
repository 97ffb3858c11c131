package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.model.TXCTypePartyModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCSendPartyListFragment;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyItemModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyListModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMPartyListActivity;
import com.baijiahulian.tianxiao.model.TXDataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Answer of a party list. For the parties to send in a message: the list is shown, or the error.
 * For the party list: one page, which replaces the list when loading from the start and is
 * appended otherwise; the paging cursor moves to the last party shown.
 */
public class PartyCallback<T extends TXDataModel> implements TXDataService.ModelCallback<T>, ServiceCallback<T> {

    private TXCSendPartyListFragment fragment;
    private TXMPartyListActivity activity;

    public PartyCallback(TXCSendPartyListFragment fragment) {
        this.fragment = fragment;
    }

    public PartyCallback(TXMPartyListActivity activity) {
        this.activity = activity;
    }

    /**
     * The one answer of both services: the party list of the message screen or of the party
     * list screen, whichever this callback was made for.
     */
    @Override
    public void onSuccess(ApiError error, T data, Object tag) {
        if (fragment != null) {
            showParties(error, (TXCTypePartyModel) data);
        } else {
            showPage(error, (TXMPartyListModel) data);
        }
    }

    private void showParties(ApiError error, TXCTypePartyModel model) {
        if (fragment.getActivity() == null) {
            return;
        }
        if (error.code == 0) {
            List<TXCTypePartyModel.DataItem> items = new ArrayList<>();
            if (model != null && model.list != null) {
                items.addAll(Arrays.asList(model.list));
            }
            fragment.getListView().setAllData(items);
            fragment.getListView().loadComplete();
        } else {
            fragment.getListView().showError(fragment.getActivity(), error.code, error.msg);
        }
    }

    private void showPage(ApiError error, TXMPartyListModel model) {
        if (activity.isFinishing()) {
            return;
        }
        if (error.code == 0) {
            if (activity.loadingFromStart) {
                activity.listView.clearData();
                activity.loadingFromStart = false;
            }
            List<TXMPartyItemModel> items = new ArrayList<>();
            if (model != null && model.partys != null) {
                for (TXMPartyListModel.Item party : model.partys) {
                    TXMPartyItemModel item = new TXMPartyItemModel();
                    item.partyId = party.activityId;
                    item.partyName = party.title;
                    item.visitCount = party.brouseCount;
                    item.status = party.status;
                    item.updateTime = party.updateTime;
                    item.templateId = party.templateId;
                    item.templateType = party.templateType;
                    items.add(item);
                }
            }
            if (!items.isEmpty()) {
                activity.lastPartyId = items.get(items.size() - 1).partyId;
                activity.listView.addAll(items.toArray());
            }
            activity.listView.loadComplete();
        } else {
            activity.listView.stopLoadMore();
            activity.listView.showError(activity, error.code, error.msg);
        }
    }
}
