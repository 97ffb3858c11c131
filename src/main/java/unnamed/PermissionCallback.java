package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.baijiahulian.common.cropper.CropImageActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXAddCourseActivity;
import com.baijiahulian.tianxiao.ui.TXUploadImageActivity;
import com.dralania.org.sdk.im.IMChatActivity;

import rx.functions.Action1;

/**
 * Answer of the camera permission request of a screen that takes a photo: once granted, the
 * camera is opened through the cropper (CropImageActivity, result under request code 9999) with
 * the crop that screen needs (the org chat asks for storage and picks from the gallery instead);
 * refused, a message says so (and the upload screen closes).
 */
public class PermissionCallback implements Action1<Boolean> {

    private final Activity activity;
    private final CropImageActivity.CropImageType cropType;
    private final int width;
    private final int height;
    private final boolean closeWhenRefused;

    /**
     * Photos sent as they are (chat screens).
     */
    public PermissionCallback(Activity activity) {
        this(activity, CropImageActivity.CropImageType.TYPE_CROP_IMAGE_NONE, 0, 0, false);
    }

    /**
     * Course cover: a rectangle crop.
     */
    public PermissionCallback(TXAddCourseActivity activity) {
        this(activity, CropImageActivity.CropImageType.TYPE_CROP_IMAGE_RECT, 0, 0, false);
    }

    /**
     * Upload screen: the ratio it was opened with, or a free crop when it has none.
     */
    public PermissionCallback(TXUploadImageActivity activity) {
        this(activity,
                TXUploadImageActivity.getRatioX(activity) > 0 && TXUploadImageActivity.getRatioY(activity) > 0
                        ? CropImageActivity.CropImageType.TYPE_CROP_IMAGE_FIX : CropImageActivity.CropImageType.TYPE_CROP_IMAGE_FREE,
                TXUploadImageActivity.getRatioX(activity), TXUploadImageActivity.getRatioY(activity), true);
    }

    /**
     * Org chat: the storage permission; once granted, a picture is chosen from the gallery (result
     * under request code 19).
     */
    public PermissionCallback(IMChatActivity activity) {
        this(activity, null, 0, 0, false);
    }

    private PermissionCallback(Activity activity, CropImageActivity.CropImageType cropType, int width, int height,
                               boolean closeWhenRefused) {
        this.activity = activity;
        this.cropType = cropType;
        this.width = width;
        this.height = height;
        this.closeWhenRefused = closeWhenRefused;
    }

    @Override
    public void call(Boolean granted) {
        if (granted != null && granted) {
            if (cropType == null) {
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 19);
            } else if (cropType == CropImageActivity.CropImageType.TYPE_CROP_IMAGE_FIX) {
                CropImageActivity.crop(activity, CropImageActivity.ChooseImageType.TYPE_CHOOSE_FROM_CAMERA, cropType, width, height);
            } else {
                CropImageActivity.crop(activity, CropImageActivity.ChooseImageType.TYPE_CHOOSE_FROM_CAMERA, cropType);
            }
        } else {
            ToastHelper.showText(activity, cropType == null ? "请在系统设置中允许访问存储" : "请在系统设置中允许使用相机");
            if (closeWhenRefused) {
                activity.finish();
            }
        }
    }
}
