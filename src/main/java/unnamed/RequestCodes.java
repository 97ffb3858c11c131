/*
 * Holds two boxed Integer codes. Compare them with equals or after unboxing, not ==, because both
 * values lie outside the Integer cache range.
 */
package unnamed;

public final class RequestCodes {
    public static final Integer CODE_PRIMARY = 18972;

    public static final Integer CODE_SECONDARY = 32386;
}
