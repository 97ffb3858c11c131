package unnamed;

import com.dralania.org.sdk.api.model.ShareContentModel;
import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;
import com.jockeyjs.JockeyHandler;

import java.util.Map;

/**
 * Page event "setShareInfo": what the page wants shared (title, content, url, pic) becomes the screen's share content.
 */
public class SetShareInfoHandler extends JockeyHandler {

    private final WebViewWithJockeyActivity activity;

    public SetShareInfoHandler(WebViewWithJockeyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doPerform(Map<Object, Object> payload) {
        ShareContentModel model = new ShareContentModel();
        model.data = new ShareContentModel.Result();
        model.data.title = text(payload.get("title"));
        model.data.content = text(payload.get("content"));
        model.data.url = text(payload.get("url"));
        model.data.pic = text(payload.get("pic"));
        activity.setShareContent(model);
        activity.showShareButton();
    }

    private static String text(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
