package unnamed;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Once the QR image view has its size, draws the code of the url into it and keeps the picture on
 * the screen. Runs once.
 */
public class QrCodeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final BaseQrCodeActivity activity;
    private final ImageView qrCodeView;
    private final String url;

    public QrCodeLayoutListener(BaseQrCodeActivity activity, ImageView qrCodeView, String url) {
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
            activity.setQrBitmap(bitmap);
        }
    }
}
