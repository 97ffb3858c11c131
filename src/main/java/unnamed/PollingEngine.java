/*
 * Timer-driven engine: start creates a java.util.Timer whose task asks the listener to sync, and
 * stop cancels the timer and resets the running flag, both latency windows and the request
 * counter. Its speed level comes from pullLatencies through the base class.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * IM engine that asks the listener for a message sync every five seconds.
 */
public class PollingEngine extends AbstractImEngine {

    private Timer timer;
    private boolean running;
    /**
     * Number of sync requests fired since start
     */
    private int heartbeatCount;

    @Override
    public void start() {
        if (!isRunning()) {
            timer = new Timer();
            // First run after 1000 ms, then 5000 ms between runs; schedule uses fixed delay, so a
            // late run pushes the later ones back.
            timer.schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            if (isRunning()) {
                                // Same monitor as setListener. The count rises only when a
                                // listener is actually notified.
                                synchronized (PollingEngine.this) {
                                    if (listener != null) {
                                        heartbeatCount++;
                                        listener.onSyncRequested();
                                    }
                                }

                            }
                        }
                    },
                    1000L, 5000L
            );
            running = true;
        }
    }

    @Override
    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        running = false;
        // A restart therefore begins with an empty latency average.
        pullLatencies.clear();
        pushLatencies.clear();
        heartbeatCount = 0;
    }

    public boolean isRunning() {
        return running;
    }

    public int getHeartbeatCount() {
        return heartbeatCount;
    }
}
