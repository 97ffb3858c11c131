package com.baijiahulian.common.cache.disk;

import unnamed.CacheManager;

/**
 * Text cache of the org screens (last answers kept as JSON under a key). It is the app's
 * key-value cache, CacheManager, under the static form these callers use.
 */
public class DiskCache {

    private DiskCache() {
    }

    public static void put(String key, String value) {
        CacheManager.getInstance().putString(key, value);
    }

    /** The text under key, or null when none is kept. */
    public static String getString(String key) {
        return CacheManager.getInstance().getString(key, null);
    }

    public static void delete(String key) {
        CacheManager.getInstance().remove(key);
    }
}
