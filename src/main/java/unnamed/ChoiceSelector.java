/*
 * Selection interface a cell can query and a host can bulk-change, keyed by Long id.
 */
package unnamed;

import java.util.Map;

public interface ChoiceSelector {

    void selectAll(boolean selected);

    boolean isSelected(Long key);

    Map<Long, Map<String, Object>> getSelectedMap();

    boolean isAllSelected();
}
