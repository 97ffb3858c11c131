package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.model.TXFileModel;
import com.baijiahulian.tianxiao.model.TXFileUploadModel;
import com.baijiahulian.tianxiao.ui.TXUploadImageActivity;
import com.dralania.org.sdk.activity.SpeakToStudentActivity;
import com.dralania.org.sdk.activity.UploadImageActivity;
import com.dralania.org.sdk.api.model.UploadResultModel;

/**
 * Answer of the upload screen's image upload: closes the loading dialog, hands the uploaded
 * file (id, url and the screen's param) to whoever waits under the screen's key
 * (EventDispatcher), or null with the error shown when the upload failed, and closes the screen.
 * For the org app's upload screen: closes the loading dialog and returns the uploaded image ("id",
 * "url" and the screen's "param") as the screen's result, or shows the error; the screen closes
 * either way. For the org app's voice message screen: closes the loading dialog once the saved
 * audio is downloaded into its file, or shows the error.
 */
public class UploadCallback implements ServiceCallback<TXFileUploadModel>, ApiClient.Callback<UploadResultModel>,
        FileDownloadListener {

    private TXUploadImageActivity activity;
    private TXDialog loading;
    private UploadImageActivity orgActivity;
    private SpeakToStudentActivity speakActivity;

    public UploadCallback(TXUploadImageActivity activity, TXDialog loading) {
        this.activity = activity;
        this.loading = loading;
    }

    public UploadCallback(UploadImageActivity activity, LoadingDialog loading) {
        this.orgActivity = activity;
    }

    public UploadCallback(SpeakToStudentActivity activity, LoadingDialog loading) {
        this.speakActivity = activity;
    }

    @Override
    public void onSuccess(UploadResultModel model) {
        LoadingDialog.dismiss();
        Intent data = new Intent();
        if (model.data != null) {
            data.putExtra("id", model.data.storageId);
            data.putExtra("url", model.data.url);
        }
        data.putExtra("param", UploadImageActivity.getParam(orgActivity));
        orgActivity.setResult(Activity.RESULT_OK, data);
        orgActivity.finish();
    }

    @Override
    public void onFailure(int code, String msg) {
        LoadingDialog.dismiss();
        ToastHelper.showText(orgActivity, msg);
        orgActivity.finish();
    }

    @Override
    public void onProgress(long total, long current, Object tag) {
    }

    @Override
    public void onModelResult(ApiError error, TXFileModel model, Object tag) {
        LoadingDialog.dismiss();
        if (error.code != 0 && !speakActivity.isFinishing()) {
            ToastHelper.showText(speakActivity, error.msg);
        }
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
