package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The last few values offered, oldest dropped first once the capacity is reached. The IM engines
 * keep their pull and push latencies in it to judge the connection's speed.
 */
public class LatencyWindow<T> {

    private final int capacity;
    private final LinkedList<T> values = new LinkedList<>();

    public LatencyWindow(int capacity) {
        this.capacity = capacity;
    }

    public synchronized void offer(T value) {
        values.addLast(value);
        while (values.size() > capacity) {
            values.removeFirst();
        }
    }

    public synchronized int size() {
        return values.size();
    }

    /**
     * A copy, oldest first, that stays unchanged while the window moves on.
     */
    public synchronized List<T> snapshot() {
        return new ArrayList<>(values);
    }

    public synchronized void clear() {
        values.clear();
    }
}
