/*
 * Runs a searchable drop-down list of the organisation's teachers. Search text goes through
 * convert, which stores the keyword and requests a matching list; a refresh through onComplete
 * repeats the last keyword. An unfiltered, non-empty result gets a leading "no limit" item with id
 * -1. Each request is registered with the panel through appendRequest.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgTeacherListModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.ArrayList;
import java.util.List;

public class TeacherFilterMenu2 extends FilterListPanel implements Completable, StringConverter {
    private TeacherRequestManager dataSource = ServiceLocator.getInstance().getTeacherRequestManager();
    /**
     * Last search term; initData resets it to empty so a reopened menu lists every teacher.
     */
    private String keyword;

    /**
     * Registers itself as the search and refresh listener; both paths end in requestTeachers.
     */
    public TeacherFilterMenu2(Context context, TXDropDownMenu menuView) {
        super(context, menuView);
        setLoadMoreEnabled(false);
        setSearchEnabled(true);
        setUpdateTitleEnabled(true);
        setOnSearchListener(this);
        setOnRefreshListener(this);
    }

    @Override
    public void initData(int position, Object extra) {
        keyword = "";
        // Resets the keyword before the parent sets up data, so a refresh in between uses the
        // empty keyword.
        super.initData(position, extra);
    }

    /**
     * 查找老师
     */
    public RequestHandle requestTeachers(final String keyword) {
        // The 0L argument is fixed for every request here.
        RequestHandle call = dataSource.fetchOrgTeacherList(this, keyword, 0L, new DataCallbacks.ResultCallback<TXOrgTeacherListModel>() {

            @Override
            public void onModelResult(ApiResult result, TXOrgTeacherListModel model, Object extra) {
                if (result.code == 0L) {
                    List items = new ArrayList<>();
                    if (model != null && model.list != null && model.list.size() > 0) {
                        // The "no limit" item is added only for an unfiltered search with at least
                        // one teacher. An empty result leaves an empty list rather than one
                        // holding only that item.
                        if (TextUtils.isEmpty(keyword)) {
                            items.add(allTeachersItem());
                        }
                        items.addAll(model.list);
                    }
                    setAllData(items);
                } else {
                    // On failure the current list is kept and the panel shows the error code and
                    // message.
                    showRefreshError(result.code, result.msg);
                }
            }
        }, null);
        // Registered with the panel before returning, so the panel can track the request.
        appendRequest(call);
        return call;
    }

    /**
     * Id and type -1 mark this as the no-filter choice, apart from real teacher entries.
     */
    private TXFilterDataModel allTeachersItem() {
        TXFilterDataModel item = new TXFilterDataModel() {
            @Override
            public String getTitle() {
                return getContext().getString(R.string.tx_filter_no_limit);
            }

            @Override
            public long getId() {
                return -1L;
            }

            @Override
            public int getType() {
                return -1;
            }

            @Override
            public String getTabTitle() {
                return getContext().getString(R.string.txe_teacher);
            }
        };
        return item;
    }

    /**
     * Saves the keyword first so a later refresh repeats this search.
     */
    @Override
    public RequestHandle convert(String keyword) {
        this.keyword = keyword;
        return requestTeachers(keyword);
    }

    /**
     * Reruns the last search, or the full list when no keyword is stored.
     */
    @Override
    public void onComplete() {
        requestTeachers(keyword);
    }
}
