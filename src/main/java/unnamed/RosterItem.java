/*
 * Pairs a roster data model with its list index, as a plain mutable holder.
 */
package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.model.TXRosterInfoDataModel;

public class RosterItem {

    public int index = 0;
    public TXRosterInfoDataModel roster;

    public RosterItem(int index, TXRosterInfoDataModel model) {
        this.index = index;
        this.roster = model;
    }
}
