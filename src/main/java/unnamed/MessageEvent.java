/*
 * Plain data holder wrapping one message model.
 */
package unnamed;

import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMessageModel;

public class MessageEvent {

    public TXWLMessageModel message;
}
