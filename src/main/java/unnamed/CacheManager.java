package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key-value cache of values and models, kept in memory and in a SharedPreferences file: a shared
 * file after init(context), and one file per signed-in user after init(context, cacheId, key),
 * whose entries are then encrypted with that key (AES). Every value is stored as JSON text.
 * ObjectCache is the same cache under another name.
 */
public class CacheManager {

    private final ConcurrentHashMap<String, String> memory = new ConcurrentHashMap<>();
    private SharedPreferences prefs;
    private SecretKeySpec secretKey;

    CacheManager() {
    }

    public static CacheManager getInstance() {
        return ObjectCache.getInstance();
    }

    public synchronized void init(Context context) {
        open(context, "tx_cache_common", null);
    }

    public synchronized void init(Context context, String cacheId, String key) {
        open(context, "tx_cache_" + cacheId, key);
    }

    private void open(Context context, String name, String key) {
        memory.clear();
        prefs = context == null ? null : context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        secretKey = null;
        if (!TextUtils.isEmpty(key)) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
                byte[] aesKey = new byte[16];
                System.arraycopy(digest, 0, aesKey, 0, 16);
                secretKey = new SecretKeySpec(aesKey, "AES");
            } catch (Exception e) {
                ChunkedLogger.error("TXCacheManager", "init key error, e:" + e.getLocalizedMessage());
            }
        }
    }

    // ---- raw storage ----

    private String read(String key) {
        if (key == null) {
            return null;
        }
        String value = memory.get(key);
        if (value == null && prefs != null) {
            String stored = prefs.getString(key, null);
            if (stored != null) {
                value = decrypt(stored);
                if (value != null) {
                    memory.put(key, value);
                }
            }
        }
        return value;
    }

    private void write(String key, String json) {
        if (key == null) {
            return;
        }
        if (json == null) {
            remove(key);
            return;
        }
        memory.put(key, json);
        if (prefs != null) {
            prefs.edit().putString(key, encrypt(json)).apply();
        }
    }

    private String encrypt(String text) {
        if (secretKey == null) {
            return text;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            ChunkedLogger.error("TXCacheManager", "encrypt error, e:" + e.getLocalizedMessage());
            return text;
        }
    }

    private String decrypt(String text) {
        if (secretKey == null) {
            return text;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            ChunkedLogger.error("TXCacheManager", "decrypt error, e:" + e.getLocalizedMessage());
            return null;
        }
    }

    // ---- keys ----

    public boolean hasKey(String key) {
        return read(key) != null;
    }

    public boolean has(String key) {
        return hasKey(key);
    }

    public boolean contains(String key) {
        return hasKey(key);
    }

    public boolean hasModel(String key) {
        return hasKey(key);
    }

    public boolean remove(String key) {
        if (key == null) {
            return false;
        }
        boolean had = hasKey(key);
        memory.remove(key);
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
        return had;
    }

    // ---- values ----

    public void put(String key, Object value) {
        write(key, value == null ? null : JsonUtils.toJson(value));
    }

    public <T> T get(String key, Class<T> clazz) {
        String json = read(key);
        try {
            return json == null ? null : JsonUtils.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public <T> T get(String key, Type type) {
        String json = read(key);
        try {
            return json == null ? null : JsonUtils.<T>fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String get(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public String getString(String key, String defaultValue) {
        String value = get(key, String.class);
        return value == null ? defaultValue : value;
    }

    public void put(String key, boolean value) {
        put(key, (Object) value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, (Object) value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Boolean value = get(key, Boolean.class);
        return value == null ? defaultValue : value;
    }

    public void put(String key, int value) {
        put(key, (Object) value);
    }

    public void putInt(String key, int value) {
        put(key, (Object) value);
    }

    public int getInt(String key, int defaultValue) {
        Integer value = get(key, Integer.class);
        return value == null ? defaultValue : value;
    }

    public void putLong(String key, long value) {
        put(key, (Object) value);
    }

    public long getLong(String key, long defaultValue) {
        Long value = get(key, Long.class);
        return value == null ? defaultValue : value;
    }

    // ---- models ----

    public void putModel(String key, Object model) {
        put(key, model);
    }

    public <T> T getModel(String key, Class<T> clazz) {
        return get(key, clazz);
    }

    public void putModelList(String key, List<?> list) {
        put(key, list);
    }

    public <T> T getModelList(String key, Type type) {
        return get(key, type);
    }
}
