/*
 * Drop-down filter panel offering two entries, normal and deleted teachers, with names from a
 * string array. Paging and search are off, the panel registers itself as its own refresh listener,
 * and onComplete replaces the list with what buildItems returns.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETeacherMainStatusModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.ArrayList;
import java.util.List;

public class TeacherUsingStatusMenu extends FilterListPanel implements Completable {

    private String statusNames[];

    public TeacherUsingStatusMenu(Context context, TXDropDownMenu dropDownMenu) {
        super(context, dropDownMenu);
        setLoadMoreEnabled(false);
        setSearchEnabled(false);
        setUpdateTitleEnabled(true);
        setOnRefreshListener(this);
        statusNames = context.getResources().getStringArray(R.array.txe_activity_teacher_main_using_status);

    }

    @Override
    public void onComplete() {
        setAllData(buildItems());
    }

    public List<TXFilterDataModel> buildItems() {
        List<TXFilterDataModel> models = new ArrayList<>();

        // With fewer than two names the method returns null rather than a partial list.
        if (statusNames != null && statusNames.length >= 2) {
            TXETeacherMainStatusModel model;

            model = new TXETeacherMainStatusModel();
            // The status value serves both as the index into statusNames and as the entry's type,
            // so the array order must follow those values.
            model.text = statusNames[TXErpModelConst.TeacherStatus.NORMAL.getValue()];
            model.type = TXErpModelConst.TeacherStatus.NORMAL.getValue();
            models.add(model);

            model = new TXETeacherMainStatusModel();
            model.text = statusNames[TXErpModelConst.TeacherStatus.DELETED.getValue()];
            model.type = TXErpModelConst.TeacherStatus.DELETED.getValue();
            models.add(model);

        } else {
            models = null;
        }

        return models;
    }

}
