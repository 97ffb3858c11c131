package unnamed;

/**
 * The sign-in request the login screen has in flight, so that it can be stopped when its
 * loading dialog is cancelled.
 */
public class PhoneLoginRequest {

    private RequestHandle handle;
    private boolean finished;

    public synchronized void attach(RequestHandle handle) {
        this.handle = handle;
    }

    public synchronized void finish() {
        finished = true;
        handle = null;
    }

    public synchronized void cancel() {
        if (!finished && handle != null) {
            handle.cancel();
        }
        finish();
    }
}
