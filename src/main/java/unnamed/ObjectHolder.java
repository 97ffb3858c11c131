/*
 * Holds one Object payload, which is null until a caller assigns it.
 */
package unnamed;

public class ObjectHolder {
    public Object payload;
}
