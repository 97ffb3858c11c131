package com.baijiahulian.common.cache.memory;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Memory cache whose values are held through references made by the subclass (weak, soft ...).
 */
public abstract class BaseMemoryCache<K, V> {

    private final Map<K, Reference<V>> softMap = Collections.synchronizedMap(new HashMap<K, Reference<V>>());

    public V get(K key) {
        Reference<V> reference = softMap.get(key);
        return reference == null ? null : reference.get();
    }

    public boolean put(K key, V value) {
        softMap.put(key, createReference(value));
        return true;
    }

    public V remove(K key) {
        Reference<V> reference = softMap.remove(key);
        return reference == null ? null : reference.get();
    }

    public Collection<K> keys() {
        synchronized (softMap) {
            return new ArrayList<K>(softMap.keySet());
        }
    }

    public void clear() {
        softMap.clear();
    }

    protected abstract Reference<V> createReference(V value);
}
