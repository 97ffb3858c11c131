package unnamed;

import android.graphics.BitmapFactory;

import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXWeixinConsultActivity;

/**
 * Sends a chosen picture into the weixin consult chat with its pixel size.
 */
public class ImagePickCallback {
    private final TXWeixinConsultActivity activity;

    public ImagePickCallback(TXWeixinConsultActivity activity) {
        this.activity = activity;
    }

    public void onImagePicked(String path) {
        if (activity.isFinishing() || path == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        activity.sendImageWithSize(path, options.outWidth, options.outHeight);
    }
}
