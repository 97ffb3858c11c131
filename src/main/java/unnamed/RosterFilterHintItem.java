/*
 * Wraps an interval hint model as a checked filter entry for a dropdown filter menu, giving back
 * the title, hint model and position that the caller passed in.
 */
package unnamed;

import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterCheckedDataModel;

public class RosterFilterHintItem extends TXFilterCheckedDataModel{
    final CheckedFilterMenu.IntervalHint hintsDataModel;
    final RosterFilterMenu rosterFilterMenu;
    final String title;
    final int position;

    RosterFilterHintItem(RosterFilterMenu rosterFilterMenu, String title, CheckedFilterMenu.IntervalHint hintsDataModel, int position) {
        this.rosterFilterMenu = rosterFilterMenu;
        this.title = title;
        this.hintsDataModel = hintsDataModel;
        this.position = position;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Object getData() {
        return hintsDataModel;
    }

    @Override
    public long getId() {
        // The int position is widened to long, so this entry's id is the same number as the
        // position it was built with.
        return position;
    }
}
