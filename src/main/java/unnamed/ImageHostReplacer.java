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
        // The host to replace is blank here; replacing a blank would put the replacement between
        // every two characters of the url (again on every call), so a blank host replaces nothing.
        String host = "";
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(host) && url.contains(host)) {
            String replacement = "imgs.tutorsite.example";
            return url.replace(host, replacement);
        }
        return url;
    }
}
