/*
 * Drop-down filter panel that lists classrooms, with search and refresh but no load-more. Search
 * text arrives through convert, which stores the keyword and loads rooms. Refresh calls
 * onComplete, which reloads with the last keyword, and initData clears the keyword whenever the
 * menu opens. An unsearched result list starts with a no-limit entry, and each request handle is
 * registered with the panel.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgRoomListModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 教室选择菜单
 *
 */

public class RoomFilterMenu extends FilterListPanel implements Completable, StringConverter {

    /**
     * Last search text; reset to an empty string on each initData and reused by refresh.
     */
    private String keyword;
    private RoomApi roomRepository = ServiceFactory.getInstance().getRoomApi();

    public RoomFilterMenu(Context context, TXDropDownMenu parent) {
        super(context, parent);
        setUpdateTitleEnabled(true);
        setSearchEnabled(true);
        setLoadMoreEnabled(false);
        // The panel calls back into this class for both searching and refreshing.
        setOnSearchListener(this);
        setOnRefreshListener(this);
    }

    @Override
    public void initData(int openType, Object filterData) {
        // Cleared before the base init so a reopened menu starts unfiltered.
        keyword = "";
        super.initData(openType, filterData);
    }

    public RequestHandle loadRooms(final String text) {
        RequestHandle handle = roomRepository.loadRoomList(this, text, 0L, new TXDataService.ModelCallback<TXOrgRoomListModel>() {
            @Override
            public void onModelResult(ApiError error, TXOrgRoomListModel model, Object currPage) {
                if (error.code == 0L) {
                    List<TXFilterDataModel> temp = new ArrayList<>();
                    // A null or empty list gives an empty panel, with no no-limit entry.
                    if (model != null && model.list != null && model.list.size() > 0) {
                        // The no-limit entry is added only when the search text is null or empty,
                        // so search results never show it.
                        if (TextUtils.isEmpty(text)) {
                            temp.add(createAllFilter());
                        }
                        temp.addAll(model.list);
                    }
                    setAllData(temp);
                } else {
                    showRefreshError(error.code, error.msg);
                }
            }
        }, null);
        // The handle is registered with the panel so it can track the request.
        appendRequest(handle);
        return handle;
    }

    @Override
    public RequestHandle convert(String keyword) {
        this.keyword = keyword;
        return loadRooms(this.keyword);
    }

    @Override
    public void onComplete() {
        loadRooms(keyword);
    }

    /**
     * Builds the no-limit entry: id -1 and type -1, titled with the no-limit string, with the
     * classroom label as its tab title.
     */
    private TXFilterDataModel createAllFilter() {
        return new TXFilterDataModel() {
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
                return getContext().getString(R.string.txe_class_room);
            }
        };
    }
}
