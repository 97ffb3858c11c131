package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * A named SharedPreferences file that keeps models and model lists as JSON, beside plain strings
 * and booleans. ModelCacheManager keeps one shared file and one per signed-in user.
 */
public class ModelCache {

    private final SharedPreferences prefs;

    public ModelCache(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public boolean remove(String key) {
        return prefs.edit().remove(key).commit();
    }

    public boolean putModel(String key, Object model) {
        return prefs.edit().putString(key, JsonUtils.toJson(model)).commit();
    }

    public boolean putModelList(String key, List<?> list) {
        return prefs.edit().putString(key, JsonUtils.toJson(list)).commit();
    }

    /**
     * Null when the key is absent.
     */
    public <T> T getModel(String key, Class<T> clazz) {
        String json = prefs.getString(key, null);
        return json == null ? null : JsonUtils.fromJson(json, clazz);
    }

    /**
     * Null when the key is absent.
     */
    public <T> List<T> getModelList(String key, TypeToken<List<T>> typeToken) {
        String json = prefs.getString(key, null);
        return json == null ? null : JsonUtils.fromJson(json, typeToken);
    }

    public boolean putBoolean(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public boolean putString(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
