package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseStudentTransferListActivity;
import com.baijiahulian.tianxiao.netschool.sdk.ui.gallery.TXNSPhotoSelectActivity;

import java.util.List;

/**
 * Closes the loading dialog of a load. For the photo picker: once the photos of the device are
 * read. For the transfer course list: with one page of courses, which replaces the list after a
 * refresh and is appended otherwise; the page moves on, or the error is shown.
 */
public class LoadCallback implements TXNSGalleryRepository.PhotosListener, ServiceDataHelper.ModelCallback<TXCourseListModel> {

    private TXNSPhotoSelectActivity photoActivity;
    private TXCourseStudentTransferListActivity transferActivity;
    private final TXDialog dialog;

    public LoadCallback(TXNSPhotoSelectActivity activity, TXDialog dialog) {
        this.photoActivity = activity;
        this.dialog = dialog;
    }

    public LoadCallback(TXCourseStudentTransferListActivity activity, TXDialog dialog) {
        this.transferActivity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onPhotosLoaded(List<TXNSGalleryRepository.Folder> folders) {
        if (!photoActivity.isFinishing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onModelResult(ApiError error, TXCourseListModel model, Object extra) {
        if (transferActivity.isFinishing()) {
            return;
        }
        dialog.dismiss();
        if (error.code == 0) {
            if (transferActivity.refreshing) {
                transferActivity.listView.clearData();
                transferActivity.refreshing = false;
            }
            if (model != null && model.list != null) {
                transferActivity.listView.addAll(model.list);
            }
            transferActivity.currentPage = (Integer) extra + 1;
            transferActivity.listView.loadComplete();
        } else {
            transferActivity.listView.stopLoadMore();
            transferActivity.listView.showError(transferActivity, error.code, error.msg);
        }
    }
}
