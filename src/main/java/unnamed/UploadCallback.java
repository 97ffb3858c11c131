package unnamed;

import android.app.Activity;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.model.TXFileUploadModel;
import com.baijiahulian.tianxiao.ui.TXUploadImageActivity;

/**
 * Answer of the upload screen's image upload: closes the loading dialog, hands the uploaded
 * file (id, url and the screen's param) to whoever waits under the screen's key
 * (EventDispatcher), or null with the error shown when the upload failed, and closes the screen.
 */
public class UploadCallback implements ServiceCallback<TXFileUploadModel> {

    private final TXUploadImageActivity activity;
    private final TXDialog loading;

    public UploadCallback(TXUploadImageActivity activity, TXDialog loading) {
        this.activity = activity;
        this.loading = loading;
    }

    @Override
    public void onSuccess(ApiResult result, TXFileUploadModel model, Object tag) {
        if (loading != null) {
            loading.dismiss();
        }
        if (model != null) {
            TXUploadImageActivity.UploadResult uploadResult = new TXUploadImageActivity.UploadResult();
            uploadResult.id = model.fileId;
            uploadResult.url = model.fileUrl;
            uploadResult.param = TXUploadImageActivity.getParam(activity);
            EventDispatcher.getInstance().dispatch(TXUploadImageActivity.getKey(activity), uploadResult);
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
    }

    @Override
    public void onError(ApiError error, Object tag) {
        if (loading != null) {
            loading.dismiss();
        }
        ToastHelper.showText(activity, error == null ? ErrorMessageMapper.getMessage(-1L) : error.msg);
        EventDispatcher.getInstance().dispatch(TXUploadImageActivity.getKey(activity), (Object) null);
        activity.finish();
    }
}
