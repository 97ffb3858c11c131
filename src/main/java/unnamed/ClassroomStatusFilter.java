/*
 * Fills a drop-down filter panel with classroom status options built from two parallel resource
 * arrays. It registers itself as the panel's refresh listener, and onComplete rebuilds the option
 * list and passes it to setAllData.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.ArrayList;
import java.util.List;

public class ClassroomStatusFilter extends FilterListPanel implements Completable {
    private Context context;

    public ClassroomStatusFilter(Context context, TXDropDownMenu menu) {
        super(context, menu);
        this.context = context;
        setUpdateTitleEnabled(true);
        setOnRefreshListener(this);
    }

    @Override
    public void onComplete() {
        this.setAllData(buildStatusFilters());
    }

    public List<TXFilterDataModel> buildStatusFilters() {
        List<TXFilterDataModel> ret = new ArrayList<>();
        final String[] statusList = context.getResources().getStringArray(R.array.txe_classroom_status);
        final int[] statusValues = context.getResources().getIntArray(R.array.txe_classroom_status_values);
        // If either array is missing, the names are empty, or the two arrays differ in length, no
        // options are returned.
        if (statusList == null || statusList.length <= 0 || statusValues == null || statusValues.length != statusList.length) {
            return ret;
        }
        for (int i = 0; i < statusList.length; i++) {
            final int pos = i;
            ret.add(new TXFilterDataModel() {
                @Override
                public String getTitle() {
                    return statusList[pos];
                }

                // Each option uses its status value as both id and type, and its own name as the
                // tab title.
                @Override
                public long getId() {
                    return statusValues[pos];
                }

                @Override
                public int getType() {
                    return statusValues[pos];
                }

                @Override
                public String getTabTitle() {
                    return statusList[pos];
                }
            });
        }
        return ret;
    }
}
