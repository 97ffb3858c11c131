/*
 * A single-method callback that receives any number of untyped arguments.
 */
package unnamed;

public interface VarargsCallback {
    void call(Object... param);
}
