package unnamed;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.dralania.org.sdk.activity.CourseQrCodeActivity;

/**
 * Once the QR image view of CourseQrCodeActivity has its size, draws the code of the url into it
 * and hands the picture to the screen for saving. Runs once.
 */
public class QrLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final CourseQrCodeActivity activity;
    private final ImageView qrCodeView;
    private final String url;

    public QrLayoutListener(CourseQrCodeActivity activity, ImageView qrCodeView, String url) {
        this.activity = activity;
        this.qrCodeView = qrCodeView;
        this.url = url;
    }

    @Override
    public void onGlobalLayout() {
        if (qrCodeView.getWidth() <= 0) {
            return;
        }
        qrCodeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        Bitmap bitmap = QrCodeGenerator.generate(url, qrCodeView);
        if (bitmap != null) {
            qrCodeView.setImageBitmap(bitmap);
            CourseQrCodeActivity.setQrBitmap(activity, bitmap);
        }
    }
}
