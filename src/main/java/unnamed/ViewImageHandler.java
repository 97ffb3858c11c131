package unnamed;

import com.baijiahulian.common.imagebrowser.BJPicturesBrowserActivity;

import java.util.List;
import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;
import com.jockeyjs.JockeyHandler;

import java.util.Map;

/**
 * Page event "toViewImage": shows the pictures of payload "urls" from "index" in the picture browser.
 */
public class ViewImageHandler extends JockeyHandler {

    private final WebViewWithJockeyActivity activity;

    public ViewImageHandler(WebViewWithJockeyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doPerform(Map<Object, Object> payload) {
        Object urls = payload.get("urls");
        if (!(urls instanceof List)) {
            return;
        }
        final List<?> list = (List<?>) urls;
        Object index = payload.get("index");
        int start = 0;
        if (index != null) {
            try {
                start = (int) Double.parseDouble(String.valueOf(index));
            } catch (NumberFormatException e) {
                start = 0;
            }
        }
        BJPicturesBrowserActivity.startBrowser(activity, new BJPicturesBrowserActivity.BJPicturesDataSource() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public String getItemImageUrl(int position) {
                return String.valueOf(list.get(position));
            }
        }, start);
    }
}
