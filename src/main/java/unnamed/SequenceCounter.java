/*
 * Hands out a falling sequence of numbers stored in ModelCacheManager under this class's simple
 * name: with nothing stored, the first call returns -1, the next -2, and so on.
 */
package unnamed;

public class SequenceCounter {

    private final static byte[] LOCKER = new byte[0];

    public static long decrement() {
        Long number = 0L;
        // The lock covers both the read and the write, so no two callers of this method get the
        // same number.
        synchronized (LOCKER) {
            Long oldNumber = ModelCacheManager.getInstance().getLong(SequenceCounter.class.getSimpleName());
            oldNumber = oldNumber == null ? 0 : oldNumber;
            number = --oldNumber;
            ModelCacheManager.getInstance().putLong(SequenceCounter.class.getSimpleName(), number);
        }
        return number;
    }
}
