package unnamed;

import android.text.TextUtils;

/**
 * Makes image addresses safe to load: a plain-http address is rewritten to https.
 */
public class Encryptor {

    private static final Encryptor INSTANCE = new Encryptor();

    public static Encryptor getInstance() {
        return INSTANCE;
    }

    public String replaceImgHost(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http://")) {
            return url;
        }
        return "https://" + url.substring("http://".length());
    }
}
