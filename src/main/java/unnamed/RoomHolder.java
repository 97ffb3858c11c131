/*
 * Holds one TXEOrgRoomModel room reference, which is null until a caller sets it.
 */
package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgRoomModel;

public class RoomHolder {
    public TXEOrgRoomModel room;
}
