/*
 * Maps a protocol value of type T to a RequestHandle.
 */
package unnamed;

public interface Converter<T> {

    RequestHandle convert(T protocol);
}
