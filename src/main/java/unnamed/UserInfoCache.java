package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.baijiahulian.common.utils.JsonUtils;

/**
 * Users last loaded for the user detail screen, kept on disk per account so the screen can show
 * them at once.
 */
public class UserInfoCache {

    private static UserInfoCache instance;

    public static synchronized UserInfoCache getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoCache();
        }
        return instance;
    }

    private String key(long userId) {
        return AccountManager2.getInstance().getCachePrefix() + "user_info_" + userId;
    }

    /** The cached user, or null when none is cached or the entry cannot be read. */
    public UserInfo getUser(long userId) {
        String cache = DiskCache.getString(key(userId));
        if (TextUtils.isEmpty(cache)) {
            return null;
        }
        try {
            return JsonUtils.parseString(cache, UserInfo.class);
        } catch (Exception e) {
            DiskCache.delete(key(userId));
            return null;
        }
    }

    public void putUser(UserInfo user) {
        if (user != null) {
            DiskCache.put(key(user.id), JsonUtils.toString(user));
        }
    }
}
