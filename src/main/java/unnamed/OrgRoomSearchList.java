/*
 * Lists rooms in a multi-choice drop-down by querying the room service with the search text. It
 * passes itself as both the search and the refresh listener. convert handles a typed query and
 * onComplete reloads with an empty query, and both go through search, whose callback either
 * replaces the items or hands the error to loadList.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgRoomListModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;

import java.util.ArrayList;

public class OrgRoomSearchList extends MultiChoiceFilterMenu implements Completable, StringConverter {

    private RoomApi repository;
    
    public OrgRoomSearchList(Context context, TXDropDownMenu menu) {
        super(context, menu);
        this.repository = ServiceFactory.getServiceManager().getRoomApi();
        setLoadMoreEnabled(false);
        setSearchEnabled(true);
        setOnSearchListener(this);
        setOnRefreshListener(this);
    }

    public RequestHandle search(String text) {
        return repository.searchRooms(this, text,
                0, new TXDataService.ModelCallback<TXOrgRoomListModel>() {
                    @Override
                    public void onResult(ApiError error, TXOrgRoomListModel model, Object data) {
                        // The code reads error.code without a null check, so the callback must
                        // always receive a non-null error object; a code of 0 counts as success.
                        if (error.code == 0) {
                            // new ArrayList copies the returned rooms, so setItems gets its own
                            // list rather than the model's.
                            setItems(new ArrayList(model.list));
                        } else {
                            loadList(error.code, error.message);
                        }
                    }
                }, null);
    }

    @Override
    public RequestHandle convert(String text) {
        return search(text);
    }

    @Override
    public void onComplete() {
        search("");
    }
}
