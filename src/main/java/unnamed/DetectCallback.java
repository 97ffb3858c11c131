package unnamed;

import android.widget.Toast;

import com.baijiahulian.hermes.AppDetector;
import com.baijiahulian.hermes.engine.BJIMEngineInterface;

/**
 * Tells the user whether the chat database reached the server; a sent database closes the
 * detector.
 */
public class DetectCallback implements BJIMEngineInterface.PostDbFileCallback {

    private final AppDetector detector;

    public DetectCallback(AppDetector detector) {
        this.detector = detector;
    }

    @Override
    public void onPostDbFile(int code, String message) {
        if (code == 0) {
            Toast.makeText(detector, "上传成功", Toast.LENGTH_SHORT).show();
            detector.finish();
        } else {
            Toast.makeText(detector, message == null || message.isEmpty() ? "上传失败" : message, Toast.LENGTH_SHORT).show();
        }
    }
}
