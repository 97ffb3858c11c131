/*
 * Mutable holder exposing one public TXMGroupSmsReceiverModel field, null until assigned.
 */
package unnamed;

import com.baijiahulian.tianxiao.marketing.sdk.model.TXMGroupSmsReceiverModel;

public class GroupSmsReceiverCarrier {
    public TXMGroupSmsReceiverModel receiver;
}
