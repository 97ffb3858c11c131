/*
 * Fills a teacher filter menu from the server: each refresh asks the comment repository for the
 * organization's teachers, sets each to type 2 and lists them after a no-limit entry. The menu is
 * its own refresh listener, so reload and a list refresh both run onComplete. Search is left at
 * the panel's default, but requests always go out with a null search.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEBaseFilterDataModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgTeacherModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgTeacherListModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.ArrayList;

public class TeacherFilterMenu extends FilterListPanel implements Completable {
    private CommentRepository repository;

    public TeacherFilterMenu(Context context, TXDropDownMenu dropDownMenu) {
        super(context, dropDownMenu);
        this.repository = ServiceLocator.getInstance().getCommentRepository();
        setLoadMoreEnabled(false);
        setUpdateTitleEnabled(false);
        // The teachers are loaded again each time the menu opens (its list reloads).
        setOnRefreshListener(this);
        // "No limit" is selected until the user picks another.
        initFilterData(createAllTeacherFilter());
    }

    public void reload() {
        onComplete();
    }

    @Override
    public void onComplete() {
        loadTeachers(null);
    }

    private RequestHandle loadTeachers(String search) {
        // This menu is passed as the repository's first argument.
        return repository.getOrgTeachers(this, search, new ApiCallbacks.ApiCallback<TXOrgTeacherListModel>() {
            @Override
            public void onModelResult(ApiResult apiResult, TXOrgTeacherListModel data, Object cls) {
                // A nonzero code or null data shows the refresh error; on success data.list must
                // be non-null.
                if (0L == apiResult.code && data != null) {
                    for (TXEOrgTeacherModel model : data.list)
                        model.type = 2;
                    ArrayList<TXFilterDataModel> list = new ArrayList<TXFilterDataModel>();
                    list.add(createAllTeacherFilter());
                    list.addAll(data.list);
                    setAllData(list);
                } else
                    showRefreshError(apiResult.code, apiResult.msg);
            }
        });
    }

    public TXEBaseFilterDataModel createAllTeacherFilter() {
        TXEBaseFilterDataModel model = new TXEBaseFilterDataModel();
        model.title = getContext().getString(R.string.tx_filter_no_limit);
        model.type = 2;
        model.id = -1L;
        return model;
    }
}
