/*
 * Ids list that SocketEngine posts for msgType 4 with areaType 1.
 */
package unnamed;

import java.util.List;

public class OnlineIdsEvent {

    public List<Long> ids;
}
