/*
 * Singleton that forwards requests to the RequestSender given to init. dispatch passes its four
 * arguments through unchanged. Before init, dispatch does nothing, so the callback is never
 * invoked.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

public class ImRequestDispatcher {

    private RequestSender requestSender;

    private ImRequestDispatcher() {}

    static final class Holder {
        private static final ImRequestDispatcher INSTANCE = new ImRequestDispatcher();
    }

    public static ImRequestDispatcher getInstance() {
        return Holder.INSTANCE;
    }

    public void init(@NonNull Context context, @NonNull RequestSender requestSender) {
        // Only the sender is stored. A later init replaces it for all subsequent dispatches.
        this.requestSender = requestSender;
    }

    public void dispatch(ApiResult apiResult, String url, RequestDumper requestDumper, ResponseCallback callback) {
        if (requestSender != null) {
            requestSender.request(apiResult, url, requestDumper, callback);
        }
    }
}
