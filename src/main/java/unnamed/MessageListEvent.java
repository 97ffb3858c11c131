/*
 * Plain data holder wrapping a list of message models.
 */
package unnamed;

import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMessageModel;

import java.util.List;

public class MessageListEvent {

    public List<TXWLMessageModel> messages;
}
