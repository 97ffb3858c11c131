/*
 * Fills a drop-down filter panel with classroom ordering options read from resource arrays,
 * choosing the deleted-classroom set or the default set by the current status. The constructor
 * registers the filter as its own refresh listener, and onComplete rebuilds the whole option list
 * through buildFilterData and hands it to setAllData. setStatus only stores the status, so the new
 * option set appears only after a later onComplete.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.ArrayList;
import java.util.List;

public class ClassroomOrderFilter extends FilterListPanel implements Completable {

    private Context context;
    /**
     * Defaults to USING, so the non-deleted arrays are used until setStatus is given DELETED.
     */
    private TXErpModelConst.ClassroomStatus status = TXErpModelConst.ClassroomStatus.USING;

    public ClassroomOrderFilter(Context context, TXDropDownMenu menu) {
        super(context, menu);
        this.context = context;
        setUpdateTitleEnabled(true);
        setOnRefreshListener(this);
    }

    @Override
    public void onComplete() {
        this.setAllData(buildFilterData());
    }

    public List<TXFilterDataModel> buildFilterData() {
        if (status == TXErpModelConst.ClassroomStatus.DELETED) {
            // In each branch the three arrays are matched by index: display name, tab label and
            // numeric value.
            return buildFilters(context.getResources().getStringArray(R.array.txe_classroom_deleted_order_types),
                    context.getResources().getStringArray(R.array.txe_classroom_deleted_order_types_tab),
                    context.getResources().getIntArray(R.array.txe_classroom_deleted_order_type_values));

        } else {
            return buildFilters(context.getResources().getStringArray(R.array.txe_classroom_order_types),
                    context.getResources().getStringArray(R.array.txe_classroom_order_types_tab),
                    context.getResources().getIntArray(R.array.txe_classroom_order_type_values));
        }
    }

    public void setStatus(TXErpModelConst.ClassroomStatus status) {
        this.status = status;
    }

    private List<TXFilterDataModel> buildFilters(final String[] types, final String[] typesTab, final int[] typeValues) {
        List<TXFilterDataModel> ret = new ArrayList<>();
        // Any missing or length-mismatched array yields an empty list rather than a partial one;
        // e.g. 3 names, 3 tab labels and 2 values give no options at all.
        if (types == null || types.length <= 0 || typesTab == null || typesTab.length != types.length || typeValues == null || typeValues.length != types.length) {
            return ret;
        }
        for (int i = 0; i < types.length; i++) {
            final int pos = i;
            ret.add(new TXFilterDataModel() {
                @Override
                public String getTitle() {
                    return types[pos];
                }

                // The same resource value serves as both id and type.
                @Override
                public long getId() {
                    return typeValues[pos];
                }

                @Override
                public int getType() {
                    return typeValues[pos];
                }

                @Override
                public String getTabTitle() {
                    // The first option shows a generic order label on the tab instead of its own
                    // tab string.
                    if (pos == 0) {
                        return context.getResources().getString(R.string.txe_classroom_order);
                    }
                    return typesTab[pos];
                }
            });
        }
        return ret;
    }
}
