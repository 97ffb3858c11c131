package unnamed;

import android.text.TextUtils;

public class ImageHostReplacer {

    static class InstanceHolder {
        public static final ImageHostReplacer instance = new ImageHostReplacer();
    }

    public static ImageHostReplacer getInstance() {
        return InstanceHolder.instance;
    }

    public String replaceImgHost(String url) {
        // The old host is empty here, and an empty one names no URL: replacing "" would put the
        // new host between every two characters (a stored message's JSON could no longer be read).
        String oldHost = "";
        if (!TextUtils.isEmpty(url) && !oldHost.isEmpty() && url.contains(oldHost)) {
            String replacement = "imgs.tutorsite.example";
            return url.replace(oldHost, replacement);
        }
        return url;
    }
}
