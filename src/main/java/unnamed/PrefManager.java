package unnamed;

import android.content.Context;

import com.baijiahulian.common.cache.modelcache.IBaseCacheModel;
import com.baijiahulian.common.cache.sp.SharePreferenceUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Preferences: one common file for the whole app; the values and models of the signed-in user are
 * ModelCacheManager's per-user cache (chosen by switchUserCache), the store the rest of the app
 * writes them to.
 */
public class PrefManager {

    private static final PrefManager INSTANCE = new PrefManager();

    private SharePreferenceUtil commonCache;

    private PrefManager() {
    }

    public static PrefManager getInstance() {
        return INSTANCE;
    }

    public synchronized SharePreferenceUtil getCommonCache() {
        if (commonCache == null) {
            commonCache = new SharePreferenceUtil(AppContextHolder.getInstance().getAppContext(), "tx_common_pref");
        }
        return commonCache;
    }

    public void switchUserCache(Context context, String cacheId) {
        ModelCacheManager.getInstance().switchUserCache(context, cacheId);
    }

    public boolean hasKey(String key) {
        return ModelCacheManager.getInstance().hasKey(key);
    }

    /**
     * Returns whether the key was there.
     */
    public boolean remove(String key) {
        return ModelCacheManager.getInstance().removeModel(key);
    }

    public String getCachedString(String key, String defaultValue) {
        return ModelCacheManager.getInstance().getCachedString(key, defaultValue);
    }

    public <T extends IBaseCacheModel> void putModel(String key, T model) {
        ModelCacheManager.getInstance().putModel(key, model);
    }

    public <T extends IBaseCacheModel> T getModel(String key, Class<T> clazz) {
        return ModelCacheManager.getInstance().getModel(key, clazz);
    }

    public <T extends IBaseCacheModel> void putModelList(String key, List<T> list) {
        ModelCacheManager.getInstance().putModelList(key, list);
    }

    public <T extends IBaseCacheModel> List<T> getModelList(String key, TypeToken<List<T>> typeToken) {
        return ModelCacheManager.getInstance().getModelList(key, typeToken);
    }
}
