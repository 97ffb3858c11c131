/*
 * Singleton that routes storage to two backends. Strings and longs go to the ObjectCache
 * singleton. Models, model lists, booleans and cached strings go to a per-user ModelCache named
 * "model_cache" plus the user id. init creates a shared "common_cache" once. switchUserCache
 * replaces the per-user cache, and getModelCache builds one lazily if no switch has happened.
 * hasKey and removeModel consult both backends.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.baijiahulian.common.cache.modelcache.IBaseCacheModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ModelCacheManager {

    private static final String TAG = ModelCacheManager.class.getSimpleName();

    private Context appContext;
    private String userId;
    private ModelCache modelCache;
    private ModelCache commonCache;

    static class Holder {
        public static final ModelCacheManager INSTANCE = new ModelCacheManager();
    }

    public static ModelCacheManager getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Context context) {
        // Only the first call takes effect. Later calls keep the existing context and common
        // cache.
        if (commonCache == null) {
            appContext = context.getApplicationContext();
            commonCache = new ModelCache(appContext, "common_cache");
        }
    }

    public ModelCache getCommonCache() {
        return commonCache;
    }

    public boolean switchUserCache(Context context, String userId) {
        ChunkedLogger.debug(TAG, "setUserCache " + userId);
        this.appContext = context.getApplicationContext();
        this.userId = userId;

        // A new ModelCache is built on every call, even for the same user. For example, user id
        // "42" gives the name "model_cache42".
        modelCache = new ModelCache(appContext, "model_cache" + this.userId);

        return true;
    }

    private ModelCache getModelCache() {
        // Uses whatever appContext and userId are current, so a later switchUserCache replaces
        // this cache.
        if (modelCache == null) {
            modelCache = new ModelCache(appContext, "model_cache" + userId);
        }

        return modelCache;
    }

    @Nullable
    public String getString(@Nullable String key) {
        // A null or empty key gives null without touching the store. Otherwise the stored value is
        // returned, with "" passed as the default.
        return TextUtils.isEmpty(key) ? null : ObjectCache.getInstance().getString(key, "");
    }

    @Nullable
    public Long getLong(@Nullable String key) {
        // An empty key gives null rather than 0. Otherwise the stored long is boxed, with 0 passed
        // as the default.
        return TextUtils.isEmpty(key) ? null : Long.valueOf(ObjectCache.getInstance().getLong(key, 0L));
    }

    public boolean hasKey(String key) {
        // An empty key is false without querying either store. Otherwise the result is true if
        // ObjectCache or the user's ModelCache holds the key.
        return !TextUtils.isEmpty(key) && (ObjectCache.getInstance().contains(key) || getModelCache().contains(key));
    }

    public void putString(String key, String value) {
        ObjectCache.getInstance().putString(key, value);
    }

    public void putLong(String key, long value) {
        ObjectCache.getInstance().putLong(key, value);
    }

    public boolean removeModel(String key) {
        // The key is cleared from ObjectCache too, but the returned value reflects only the
        // ModelCache removal.
        ObjectCache.getInstance().remove(key);
        return getModelCache().remove(key);
    }

    public <T extends IBaseCacheModel> boolean putModel(String key, T obj) {
        return getModelCache().putModel(key, obj);
    }

    public <T extends IBaseCacheModel> boolean putModelList(String key, List<T> obj) {
        return getModelCache().putModelList(key, obj);
    }

    public <T extends IBaseCacheModel> T getModel(String key, Class<T> dataClass) {
        // Any exception thrown by the read is swallowed and reported as null.
        try {
            return getModelCache().getModel(key, dataClass);
        } catch (Exception e) {
            return null;
        }
    }

    public <T extends IBaseCacheModel> List<T> getModelList(String key, TypeToken<List<T>> dataTT) {
        try {
            // As with getModel, any exception during the list read turns into null.
            return getModelCache().getModelList(key, dataTT);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean hasModel(String cacheKey) {
        return getModelCache().remove(cacheKey);
    }

    public boolean putBoolean(String key, boolean value) {
        return getModelCache().putBoolean(key, value);
    }

    public boolean putCachedString(String key, String value) {
        return getModelCache().putString(key, value);
    }

    public boolean putCachedBoolean(String key, boolean value) {
        return getModelCache().getBoolean(key, value);
    }

    public String getCachedString(String key, String defValue) {
        // The value is read from the per-user cache, not ObjectCache, so it pairs with
        // putCachedString rather than putString.
        return getModelCache().getString(key, defValue);
    }

}
