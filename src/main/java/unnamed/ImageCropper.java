package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.baijiahulian.tianxiao.base.gallery.config.TXImagePickerCropperConfig;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;

/**
 * Crops a picked image in an activity started for a result, and reads the cropped image back;
 * registered with HandlerRegistry (UCropImageCropper).
 */
public interface ImageCropper {

    void startCrop(Activity activity, TXImagePickerCropperConfig cropperConfig, TXImageModel imageModel, int requestCode);

    TXImageModel parseCropResult(int resultCode, Intent intent);
}
