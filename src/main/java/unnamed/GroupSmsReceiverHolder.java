/*
 * Mutable holder with one public TXMGroupSmsReceiverModel field, which stays null until assigned.
 */
package unnamed;

import com.baijiahulian.tianxiao.marketing.sdk.model.TXMGroupSmsReceiverModel;

public class GroupSmsReceiverHolder {
    public TXMGroupSmsReceiverModel receiver;
}
