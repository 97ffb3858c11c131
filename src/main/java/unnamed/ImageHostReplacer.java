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
        if (!TextUtils.isEmpty(url) && url.contains("")) {
            String replacement = "imgs.tutorsite.example";
            return url.replace("", replacement);
        }
        return url;
    }
}
