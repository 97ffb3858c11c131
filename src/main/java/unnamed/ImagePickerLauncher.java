package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.baijiahulian.tianxiao.base.gallery.config.TXImagePickerConfig;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;

import java.util.ArrayList;

/**
 * Starts the image picker screen for a result. The picker reads its config from HandlerRegistry,
 * which with() fills, and returns the picked images under "TXImagePicker.intent.result".
 */
public class ImagePickerLauncher {

    private Intent intent;

    private ImagePickerLauncher() {
    }

    public static ImagePickerLauncher with(TXImagePickerConfig config) {
        HandlerRegistry.getInstance().setConfig(config);
        return new ImagePickerLauncher();
    }

    public ImagePickerLauncher target(Context context, Class<? extends Activity> pickerActivity) {
        intent = new Intent(context, pickerActivity);
        return this;
    }

    public void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public void startForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

    @Nullable
    public static ArrayList<TXImageModel> getPickedImages(Intent data) {
        return data == null ? null : data.<TXImageModel>getParcelableArrayListExtra("TXImagePicker.intent.result");
    }
}
