package unnamed;

import com.dralania.org.sdk.activity.UploadImageActivity;
import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;
import com.jockeyjs.JockeyHandler;

import java.util.Map;

/**
 * Page event "uploadImage": picks and uploads a picture; the result is kept under payload "param" for the page to read.
 */
public class UploadImageHandler extends JockeyHandler {

    private final WebViewWithJockeyActivity activity;

    public UploadImageHandler(WebViewWithJockeyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doPerform(Map<Object, Object> payload) {
        Object param = payload.get("param");
        String path = activity.getCacheDir() + java.io.File.separator + "jockey_upload_" + System.currentTimeMillis() + ".jpg";
        activity.startActivityForResult(UploadImageActivity.createIntentWithParam(activity, path, false,
                param == null ? "" : String.valueOf(param)), 1002);
    }
}
