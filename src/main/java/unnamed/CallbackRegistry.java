package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of callbacks and notifies them. Callbacks removed while a
 * notification is in progress are only marked and are dropped once the
 * outermost notification has finished.
 */
public class CallbackRegistry<C, T, A> implements Cloneable{

    /**
     * Removal marks for callbacks at index 64 and above, 64 per entry.
     */
    private long[] extraBits;

    /**
     * Removal marks for the first 64 callbacks.
     */
    private long flagBits = 0;

    /**
     * Entries at index i in this list line up with bit i of the removal marks. Indices must not
     * shift while notifying.
     */
    private List<C> callbacks = new ArrayList<>();

    private final Notifier<C, T, A> notifier;

    /**
     * Nesting depth of notifyCallbacks calls in progress.
     */
    private int iterationDepth;

    /**
     * Clones share the notifier but get their own list, without marks or pending entries.
     */
    @Override
    public Object clone() {
        return copy();
    }

    /**
     * An abstract class to notify a callback. Subclasses must implement
     * {@link #onNotify(Object, Object, int, Object)}.
     *
     * @see #notifyCallbacks(Object, int, Object)
     * @param <C> The callback type.
     * @param <T> The notification sender type.
     */
    public abstract static class Notifier<C, T, A> {
        /**
         * Called when the callback needs to be notified of the change.
         * @param callback The callback to notify.
         * @param sender The opaque sender of the change.
         * @param arg The opaque argument.
         */
        public abstract void onNotify(C callback, T sender, int arg, A arg2);
    }

    /**
     * Constructs the CallbackRegistry with the typical mechanism for notifying
     * callbacks.
     */
    public CallbackRegistry(Notifier<C, T, A> notifier) {
        this.notifier = notifier;
    }

    /**
     * Notify all callbacks.
     * @param arg An opaque object to pass along to all callbacks.
     */
    public synchronized void notifyCallbacks(T sender, int arg, A arg2) {
        // While the depth is above 0, remove() only marks entries, so the indices in use stay
        // valid.
        iterationDepth++;
        notifyRemaining(sender, arg, arg2);
        iterationDepth--;
        // Marked entries are removed only when the outermost call ends.
        if (iterationDepth == 0) {
            if (extraBits != null) {
                // Entries are removed from the highest index down, so each removal leaves the
                // lower marked indices where they are. Removing index 5 first would move index 70
                // to 69.
                for (int i = extraBits.length - 1; i >= 0; i--) {
                    final long bits = extraBits[i];
                    if (bits != 0) {
                        removeBits((i + 1) * 64, bits);
                        extraBits[i] = 0;
                    }
                }
            }
            if (flagBits != 0) {
                removeBits(0, flagBits);
                flagBits = 0;
            }
        }
    }

    private void notifyFirstChunk(T sender, int arg, A arg2) {
        final int maxNotified = Math.min(64, callbacks.size());

        notifyRange(sender, arg, arg2, 0, maxNotified, flagBits);
    }

    private void notifyRemaining(T sender, int arg, A arg2) {
        final int callbackCount = callbacks.size();
        int startIndex;
        if (extraBits == null) {
            startIndex = -1;
        } else {
            // Example: with two extra chunks this is 1. The chunks then cover indices 0 to 191,
            // and the tail range below starts at (1+2)*64 = 192. With no extra chunks it is -1,
            // and the tail starts at 64.
            startIndex = extraBits.length - 1;
        }
        notifyChunk(sender, arg, arg2, startIndex);
        startIndex += 2;
        // callbackCount is read once, so callbacks added during this pass are not reached in it.
        // The tail has no marks, so every entry there is notified.
        notifyRange(sender, arg, arg2, startIndex * 64, callbackCount, 0);
    }

    private void notifyChunk(T sender, int arg, A arg2, int chunkIndex) {
        if (chunkIndex < 0) {
            notifyFirstChunk(sender, arg, arg2);
        } else {
            final long bits = extraBits[chunkIndex];
            final int startIndex = (chunkIndex + 1) * 64;
            final int endIndex = Math.min(callbacks.size(), startIndex + 64);
            // Lower chunks go first, so callbacks are notified in ascending index order.
            notifyChunk(sender, arg, arg2, chunkIndex - 1);
            notifyRange(sender, arg, arg2, startIndex, endIndex, bits);
        }
    }

    private void notifyRange(T sender, int arg, A arg2, int start, int end, long bits) {
        // Bit 0 of bits stands for index start, so bits is always relative to its chunk.
        long bitMask = 1;
        for (int i = start; i < end; i++) {
            if ((bits & bitMask) == 0) {
                notifier.onNotify(callbacks.get(i), sender, arg, arg2);
            }
            bitMask <<= 1;
        }
    }

    public synchronized void add(C callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null");
        }
        final int callbackIndex = callbacks.lastIndexOf(callback);
        // A callback already present is added again only if its last copy is marked. Otherwise
        // that copy would vanish when the marks are applied.
        if (callbackIndex < 0 || isPending(callbackIndex)) {
            callbacks.add(callback);
        }
    }

    private boolean isPending(int index) {
        boolean isSet;
        if (index < 64) {
            final long bitMask = 1L << index;
            isSet = (flagBits & bitMask) != 0;
        } else if (extraBits == null) {
            isSet = false;
        } else {
            final int bitsIndex = (index / 64) - 1;
            // A chunk past the array's end has never been marked.
            if (bitsIndex >= extraBits.length) {
                isSet = false;
            } else {
                final long bitMask = 1L << (index % 64);
                isSet = (extraBits[bitsIndex] & bitMask) != 0;
            }
        }
        return isSet;
    }

    private void removeBits(int startIndex, long bits) {
        long bitMask = 1L << 63;
        // Walks from startIndex+63 down to startIndex, so a removal never shifts an index still to
        // be checked.
        for (int i = startIndex + 64 - 1; i >= startIndex; i--, bitMask >>>= 1) {
            if ((bits & bitMask) != 0) {
                callbacks.remove(i);
            }
        }
    }

    public synchronized void remove(C callback) {
        // Outside a notification the first equal entry is removed at once. During one, the last
        // equal entry is only marked.
        if (iterationDepth == 0) {
            callbacks.remove(callback);
        } else {
            final int index = callbacks.lastIndexOf(callback);
            if (index >= 0) {
                markPending(index);
            }
        }
    }

    private void markPending(int index) {
        if (index < 64) {
            final long bitMask = 1L << index;
            flagBits |= bitMask;
        } else {
            final int bitsIndex = (index / 64) - 1;
            if (extraBits == null) {
                // Sized to callbacks.size()/64, which always covers the slot. Example: size 130
                // and index 129 give slot 1 in an array of length 2.
                extraBits = new long[callbacks.size() / 64];
            } else if (extraBits.length <= bitsIndex) {
                final long[] tempBits = new long[callbacks.size() / 64];
                System.arraycopy(extraBits, 0, tempBits, 0, extraBits.length);
                extraBits = tempBits;
            }
            final long bitMask = 1L << (index % 64);
            extraBits[bitsIndex] |= bitMask;
        }
    }

    /**
     * The copy gets only unmarked callbacks, with no marks and a depth of 0, so it is ready for
     * use at once.
     */
    public synchronized CallbackRegistry<C, T, A> copy() {
        CallbackRegistry<C, T, A> copy = null;
        try {
            copy = (CallbackRegistry<C, T, A>) super.clone();
            copy.flagBits = 0;
            copy.extraBits = null;
            copy.iterationDepth = 0;
            copy.callbacks = new ArrayList<>();
            final int numListeners = callbacks.size();
            for (int i = 0; i < numListeners; i++) {
                if (!isPending(i)) {
                    copy.callbacks.add(callbacks.get(i));
                }
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

}
