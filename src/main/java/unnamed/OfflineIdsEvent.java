/*
 * Ids list that SocketEngine posts for msgType 4 with areaType 0.
 */
package unnamed;

import java.util.List;

public class OfflineIdsEvent {

    public List<Long> ids;
}
