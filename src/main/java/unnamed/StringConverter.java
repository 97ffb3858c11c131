/*
 * Like Converter but fixed to String: maps a string protocol to a RequestHandle.
 */
package unnamed;

public interface StringConverter {

    RequestHandle convert(String protocol);
}
