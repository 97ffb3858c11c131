/*
 * Holds one long timestamp, which is zero until a caller assigns it.
 */
package unnamed;

public class TimestampHolder {
    public long timestamp;
}
