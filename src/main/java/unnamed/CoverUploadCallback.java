package unnamed;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.model.TXFileUploadModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXAddCourseActivity;

/**
 * Upload of the cropped cover image: closes the loading dialog; on success the course takes the stored
 * file as its cover and the form shows it, otherwise the error is shown.
 */
public class CoverUploadCallback implements ServiceCallback<TXFileUploadModel> {
    private final TXAddCourseActivity activity;
    private final TXDialog dialog;

    public CoverUploadCallback(TXAddCourseActivity activity, TXDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(ApiResult result, TXFileUploadModel model, Object tag) {
        dialog.dismiss();
        if (result.code == 0L && model != null) {
            activity.courseInfo.coverStorageId = model.fileId;
            activity.coverUrl = model.fileUrl;
            ImageLoader.displayImage(model.fileUrl, activity.coverImage, null);
        } else {
            ToastHelper.showText(activity, result.msg);
        }
    }

    @Override
    public void onError(ApiError error, Object tag) {
        dialog.dismiss();
        ToastHelper.showText(activity, error.msg);
    }
}
