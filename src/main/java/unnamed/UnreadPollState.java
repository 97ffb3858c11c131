package unnamed;

/**
 * Process-wide state of the feedback unread-count poll: when the count was last fetched, and how
 * long a fetch stays fresh. PersonMainFragment fetches again only once the interval has passed.
 */
public class UnreadPollState {
    // A fetched count stays fresh for five minutes.
    private static final long INTERVAL_MILLIS = 5 * 60 * 1000L;

    private static UnreadPollState instance;

    private long lastCheckTime;

    private UnreadPollState() {
    }

    public static synchronized UnreadPollState getInstance() {
        if (instance == null) {
            instance = new UnreadPollState();
        }
        return instance;
    }

    public long getLastCheckTime() {
        return lastCheckTime;
    }

    public void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    public long getIntervalMillis() {
        return INTERVAL_MILLIS;
    }
}
