/*
 * Supplies the options of a "recent" filter panel, chosen by clue type. Each type has a title
 * array from resources and a value array of its own whose first entry is -1. setClueType only
 * stores the type; refreshFilters must then be called to rebuild filterList and pass it to
 * setAllData. Mime, Invalid and Public each have their own set, and any other type uses the
 * underling set.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.ArrayList;
import java.util.List;

public class RecentFilterMenu extends FilterListPanel {

    private Context context;

    private TXCrmModelConst.ClueType clueType = TXCrmModelConst.ClueType.Mime;

    private String[] mineTitles;
    /**
     * Values pair with mineTitles by index, so the resource array must not hold more titles than
     * this array holds values.
     */
    private int[] mineValues = {-1,
            TXCrmModelConst.RecentValue.RECENT_SEE.getValue(),
            TXCrmModelConst.RecentValue.RECENT_FOLLOW.getValue()};

    private String[] invalidTitles;
    private int[] invalidValues = {-1,
            TXCrmModelConst.RecentValue.RECENT_DISABLE.getValue()};

    private String[] publicTitles;
    private int[] publicValues = {-1,
            TXCrmModelConst.RecentValue.RECENT_ROLL.getValue(),
            TXCrmModelConst.RecentValue.RECENT_MAKE.getValue()};

    private String[] underlingTitles;
    private int[] underlingValues = {-1,
            TXCrmModelConst.RecentValue.RECENT_SEE.getValue(),
            TXCrmModelConst.RecentValue.RECENT_FOLLOW.getValue()};

    /**
     * One list reused by every rebuild: it is cleared, refilled and passed again to setAllData.
     */
    private List<TXFilterDataModel> filterList = new ArrayList<>();

    public RecentFilterMenu(Context context, TXDropDownMenu dropDownMenu) {
        super(context, dropDownMenu);
        this.context = context;

        mineTitles = this.context.getResources().getStringArray(R.array.txc_consult_list_filter_recent_mine);
        invalidTitles = this.context.getResources().getStringArray(R.array.txc_consult_list_filter_recent_invalid);
        publicTitles = this.context.getResources().getStringArray(R.array.txc_consult_list_filter_recent_public);
        underlingTitles = this.context.getResources().getStringArray(R.array.txc_consult_list_filter_recent_underling);

        // The options are a fixed local list, so paging is off; updating the menu title from the
        // selection is turned off as well.
        setLoadMoreEnabled(false);
        setUpdateTitleEnabled(false);
    }

    public void refreshFilters() {
        if (clueType == TXCrmModelConst.ClueType.Mime) {
            buildFilters(mineTitles, mineValues, clueType);
        } else if (clueType == TXCrmModelConst.ClueType.Invalid) {
            buildFilters(invalidTitles, invalidValues, clueType);
        } else if (clueType == TXCrmModelConst.ClueType.Public) {
            buildFilters(publicTitles, publicValues, clueType);
        } else {
            buildFilters(underlingTitles, underlingValues, clueType);
        }
    }

    /**
     * Does not rebuild the options; refreshFilters must be called for the new type to show.
     */
    public void setClueType(TXCrmModelConst.ClueType type) {
        this.clueType = type;
    }

    /**
     * Makes one option per title, with ids taken from values at the same index. Every option
     * reports the clue type's value as its type, not its index. For Invalid this gives two
     * options, with ids -1 and RECENT_DISABLE's value, both typed with Invalid's value.
     */
    private void buildFilters(final String[] titles, final int[] values, final TXCrmModelConst.ClueType type) {
        filterList.clear();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TXFilterDataModel dataModel = new TXFilterDataModel() {
                @Override
                public String getTitle() {
                    return titles[index];
                }

                @Override
                public long getId() {
                    return (long) values[index];
                }

                @Override
                public int getType() {
                    return type.getValue();
                }
            };

            filterList.add(dataModel);
        }

        setAllData(filterList);
    }
}
