/*
 * Receives a single value of type T through set.
 */
package unnamed;

/**
 * 泛型赋值器
 */
public interface ValueSetter<T> {
    void set(T value);
}
