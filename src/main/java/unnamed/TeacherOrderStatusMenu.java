/*
 * Drop-down filter panel whose entries depend on the teacher status passed to setStatus: normal
 * teachers get eight entries from one string array and deleted teachers get two from another.
 * Paging and search are off, and the panel registers itself as its own refresh listener;
 * onComplete replaces the whole list with what buildItems returns. buildItems reads the status
 * field, so setStatus should come before the list is rebuilt.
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

public class TeacherOrderStatusMenu extends FilterListPanel implements Completable {

    /**
     * Compared against the TeacherStatus values; holds the int default of 0 until setStatus is
     * called.
     */
    private int status;
    private String usingStatusNames[];
    private String deletedStatusNames[];

    public TeacherOrderStatusMenu(Context context, TXDropDownMenu dropDownMenu) {
        super(context, dropDownMenu);
        setLoadMoreEnabled(false);
        setSearchEnabled(false);
        setUpdateTitleEnabled(true);
        setOnRefreshListener(this);
        usingStatusNames = context.getResources().getStringArray(R.array.txe_activity_teacher_main_order_status_of_using);
        deletedStatusNames = context.getResources().getStringArray(R.array.txe_activity_teacher_main_order_status_of_delete);

    }

    @Override
    public void onComplete() {
        setAllData(buildItems());
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Each entry's type equals its index in the array, so type 3 carries the fourth name; a status
     * matching neither value yields an empty list.
     */
    public List<TXFilterDataModel> buildItems() {
        List<TXFilterDataModel> models = new ArrayList<>();

        if (TXErpModelConst.TeacherStatus.NORMAL.getValue() == status) {
            // Fewer than eight names yields null instead of a partial list.
            if (usingStatusNames != null && usingStatusNames.length >= 8) {
                TXETeacherMainStatusModel model;

                model = new TXETeacherMainStatusModel();
                model.text = usingStatusNames[0];
                model.type = 0;
                models.add(model);

                model = new TXETeacherMainStatusModel();
                model.text = usingStatusNames[1];
                model.type = 1;
                models.add(model);

                model = new TXETeacherMainStatusModel();
                model.text = usingStatusNames[2];
                model.type = 2;
                models.add(model);

                model = new TXETeacherMainStatusModel();
                model.text = usingStatusNames[3];
                model.type = 3;
                models.add(model);

                model = new TXETeacherMainStatusModel();
                model.text = usingStatusNames[4];
                model.type = 4;
                models.add(model);

                model = new TXETeacherMainStatusModel();
                model.text = usingStatusNames[5];
                model.type = 5;
                models.add(model);

                model = new TXETeacherMainStatusModel();
                model.text = usingStatusNames[6];
                model.type = 6;
                models.add(model);

                model = new TXETeacherMainStatusModel();
                model.text = usingStatusNames[7];
                model.type = 7;
                models.add(model);
            } else {
                models = null;
            }
        } else if (TXErpModelConst.TeacherStatus.DELETED.getValue() == status) {
            // Fewer than two names yields null, the same as the normal branch.
            if (deletedStatusNames != null && deletedStatusNames.length >= 2) {
                TXETeacherMainStatusModel model;

                model = new TXETeacherMainStatusModel();
                model.text = deletedStatusNames[0];
                model.type = 0;
                models.add(model);

                model = new TXETeacherMainStatusModel();
                model.text = deletedStatusNames[1];
                model.type = 1;
                models.add(model);

            } else {
                models = null;
            }
        }

        return models;
    }


}
