/*
 * Lets list cells read and change a follower selection keyed by id, without knowing where it is
 * stored.
 */
package unnamed;

import java.util.Map;

public interface WeixinFansSelection {
    void select(Long userId, Map<String, Object> item);

    void deselect(Long userId);

    boolean isSelected(Long userId);

    void selectAll(boolean isSelectAll);

    boolean isAllSelected();

    Map<Long, Map<String, Object>> getSelectedMap();
}
