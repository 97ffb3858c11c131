/*
 * Launches a uCrop screen for a picked image and turns the returned activity result back into an
 * image model. startCrop sets colours, output format, size cap and aspect ratio from the image and
 * the cropper config before starting the crop activity. parseCropResult reads the output URI and
 * size extras from the returned intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.gallery.config.TXImagePickerCropperConfig;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.yalantis.ucrop.UCrop;

/**
 * 裁剪图片
 *
 */
public class UCropImageCropper implements ImageCropper {
    @Override
    public void startCrop(@NonNull Activity activity,  @NonNull TXImagePickerCropperConfig cropperConfig, @NonNull TXImageModel imageModel, int requestCode) {
        Uri sourceUri = new Uri.Builder().scheme("file").appendPath(imageModel.getPath()).build();

        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(activity, R.color.TX_CO_WHITE));
        options.setToolbarWidgetColor(ContextCompat.getColor(activity, R.color.tx_color_primary));
        options.setStatusBarColor(ContextCompat.getColor(activity, R.color.tx_color_status_bar));
        options.setHideBottomControls(true);
        // PNG sources keep PNG output, which keeps transparency; all others are saved as JPEG.
        if (imageModel.isPng()) {
            options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        } else {
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        }

        options.withMaxResultSize(1280, 1280);
        float rateX = cropperConfig.getAspectRatioX(), rateY = cropperConfig.getAspectRatioY();
        // A zero in either aspect-ratio part means no fixed ratio, so the crop frame can be
        // dragged freely. For example, 1 and 1 forces a square.
        if (rateX != 0 && rateY != 0) {
            options.withAspectRatio(rateX, rateY);
        } else {
            options.setFreeStyleCropEnabled(true);
        }

        // The crop is written to the config's output URI and returns to the activity under
        // requestCode.
        UCrop.of(sourceUri, cropperConfig.getOutputUri())
                .withOptions(options)
                .start(activity, requestCode);
    }

    @Nullable
    @Override
    public TXImageModel parseCropResult(int resultCode, Intent intent) {
        TXImageModel imageModel = null;
        // 96 is the UCrop error result code
        if (96 != resultCode && null != intent) {
            Uri output = UCrop.getOutput(intent);
            if (output != null) {
                // The current time in milliseconds becomes the new model's id, and width and
                // height fall back to 0 when the extras are absent.
                imageModel = new TXImageModel(String.valueOf(System.currentTimeMillis()), output.getPath());
                imageModel.setWidth(intent.getIntExtra("com.yalantis.ucrop.ImageWidth", 0));
                imageModel.setHeight(intent.getIntExtra("com.yalantis.ucrop.ImageHeight", 0));
            }
        }
        return imageModel;
    }
}
