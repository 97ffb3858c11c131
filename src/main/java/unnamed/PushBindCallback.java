package unnamed;

import android.util.Log;

import com.baijiahulian.tianxiao.push.PushReceiver;

/**
 * Hears the IM server's answer to a push channel bind made from the Baidu push receiver; the
 * result is only logged, a failed bind is bound again on the next channel report.
 */
public class PushBindCallback {

    private final PushReceiver receiver;

    public PushBindCallback(PushReceiver receiver) {
        this.receiver = receiver;
    }

    public void onBindResult(long code, String message) {
        if (code == 0) {
            Log.v(receiver.getClass().getSimpleName(), "bind push channel success");
        } else {
            Log.e(receiver.getClass().getSimpleName(), "bind push channel failed, code=" + code + " msg=" + message);
        }
    }
}
