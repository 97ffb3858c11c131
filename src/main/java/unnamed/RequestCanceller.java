/*
 * Adapts a network RequestCall to the Cancelable type that NetworkManager tracks; cancel forwards
 * to the call when one is present and always returns true.
 */
package unnamed;

import com.baijiahulian.common.network.RequestCall;

public class RequestCanceller implements NetworkManager.Cancelable {

    public int requestId;

    private RequestCall call;

    public RequestCanceller(int requestId, RequestCall call) {
        this.requestId = requestId;
        this.call = call;
    }

    @Override
    public boolean cancel() {
        if (null != call) {
            call.cancel();
        }

        return true;
    }
}
