/*
 * Declares a Map that can also add and remove listeners; the listener base class shown here
 * declares no callbacks.
 */
package unnamed;

import java.util.Map;

/**
 * 可监听更改的Map
 */
public interface ListenableMap<K, V> extends Map<K, V> {
    void addListener(Listener<? extends ListenableMap<K, V>, K, V> listener);

    void removeListener(Listener<? extends ListenableMap<K, V>, K, V> listener);

    static abstract class Listener<T extends ListenableMap<K, V>, K, V> {
    }
}
