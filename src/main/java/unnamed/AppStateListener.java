package unnamed;

/** Told by AppForegroundMonitor when the app comes to the foreground or goes to the background. */
public interface AppStateListener {
    void onShow();

    void onHide();
}
