package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCheckedAddressBookModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXAddFromContactActivity;
import com.baijiahulian.tianxiao.model.TXAddressBookModel;

import java.util.List;

/**
 * The address book has been read: its contacts are kept for searching and listed.
 */
public class ContactLoadCallback implements ListResultCallback<TXAddressBookModel> {
    private final TXAddFromContactActivity activity;
    private final TXDialog dialog;

    public ContactLoadCallback(TXAddFromContactActivity activity, TXDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onListResult(ApiResult result, List<TXAddressBookModel> modelList) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (activity.isFinishing()) {
            return;
        }
        if (result != null && result.code != 0L) {
            ToastHelper.showText(activity, result.msg);
            activity.adapter.showLoadMoreError(activity, result.code, result.msg);
            return;
        }
        int size = modelList == null ? 0 : modelList.size();
        TXCheckedAddressBookModel[] models = new TXCheckedAddressBookModel[size];
        for (int i = 0; i < size; i++) {
            models[i] = new TXCheckedAddressBookModel(modelList.get(i));
        }
        activity.checkedModels = models;
        activity.adapter.clearData();
        if (size > 0) {
            activity.adapter.addAll(models);
        } else {
            activity.adapter.noDataChanged();
        }
    }
}
