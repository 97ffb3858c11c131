package unnamed;

import android.graphics.Bitmap;

/**
 * Screen that shows a QR code under the title bar; it keeps the code's picture once drawn.
 */
public class BaseQrCodeActivity extends BaseTitleActivity {

    private Bitmap qrBitmap;

    public void setQrBitmap(Bitmap bitmap) {
        this.qrBitmap = bitmap;
    }

    public Bitmap getQrBitmap() {
        return qrBitmap;
    }
}
