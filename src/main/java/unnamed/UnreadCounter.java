/*
 * Holder for an unread message count.
 */
package unnamed;

public class UnreadCounter {
    public int count;
}
