package unnamed;

import com.dralania.org.sdk.activity.EnrollBillActivity;
import com.dralania.org.sdk.api.model.OrgEnrollBillModel;
import com.dralania.org.sdk.api.model.UploadResultModel;

/**
 * Answer of uploading a bill picture: adds it to the bill's pictures.
 */
public class UploadBillImageHandler implements ApiClient.Callback<UploadResultModel> {

    private final EnrollBillActivity.PhotoAdapter adapter;

    public UploadBillImageHandler(EnrollBillActivity.PhotoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(UploadResultModel model) {
        if (model.data == null) {
            return;
        }
        OrgEnrollBillModel.EnrollBillModel bill = new OrgEnrollBillModel.EnrollBillModel();
        bill.storageId = model.data.storageId;
        bill.url = model.data.url;
        adapter.addModel(bill);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int code, String msg) {
        ToastHelper.showText(EnrollBillActivity.PhotoAdapter.contextOf(adapter), msg);
    }
}
