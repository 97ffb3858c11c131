package unnamed;

import android.content.Context;

import com.baijiahulian.common.cache.sp.SharePreferenceUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Preferences: one common file for the whole app, and one file per signed-in user (chosen by
 * switchUserCache) for models and values of that user, stored as JSON text.
 */
public class PrefManager {

    private static final PrefManager INSTANCE = new PrefManager();

    private SharePreferenceUtil commonCache;
    private SharePreferenceUtil userCache;

    private PrefManager() {
    }

    public static PrefManager getInstance() {
        return INSTANCE;
    }

    private static Context appContext() {
        return AppContextHolder.getInstance().getAppContext();
    }

    public synchronized SharePreferenceUtil getCommonCache() {
        if (commonCache == null) {
            commonCache = new SharePreferenceUtil(appContext(), "tx_common_pref");
        }
        return commonCache;
    }

    public synchronized void switchUserCache(Context context, String cacheId) {
        userCache = new SharePreferenceUtil(context, "tx_user_pref_" + cacheId);
    }

    private synchronized SharePreferenceUtil getUserCache() {
        if (userCache == null) {
            userCache = new SharePreferenceUtil(appContext(), "tx_user_pref");
        }
        return userCache;
    }

    public boolean hasKey(String key) {
        return getUserCache().contains(key);
    }

    /**
     * Returns whether the key was there.
     */
    public boolean remove(String key) {
        boolean had = hasKey(key);
        getUserCache().remove(key);
        return had;
    }

    public String getCachedString(String key, String defaultValue) {
        return getUserCache().getString(key, defaultValue);
    }

    public void putModel(String key, Object model) {
        getUserCache().putString(key, JsonUtils2.toJson(model));
    }

    public <T> T getModel(String key, Class<T> clazz) {
        String json = getUserCache().getString(key, null);
        try {
            return json == null ? null : JsonUtils2.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void putModelList(String key, List<?> list) {
        getUserCache().putString(key, JsonUtils2.toJson(list));
    }

    public <T> List<T> getModelList(String key, TypeToken<List<T>> typeToken) {
        String json = getUserCache().getString(key, null);
        try {
            return json == null ? null : JsonUtils2.<List<T>>fromJson(json, typeToken.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
