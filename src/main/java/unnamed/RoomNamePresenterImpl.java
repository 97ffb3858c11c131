/*
 * Drives the room-name editor in the same way as the description presenter. The constructor binds
 * to the view and calls start, which shows the room and records its name as the baseline. saveName
 * checks for empty text, skips the request for an unchanged name, and otherwise strips newlines,
 * stores the result in room and sends it. stop cancels the pending request.
 */
package unnamed;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLRoomModel;

public class RoomNamePresenterImpl implements RoomNameContract.RoomNamePresenter {

    private Object lock = new Object();
    private RequestHandle requestHandle;

    private String savedName;

    private RoomNameContract.RoomNameView view;
    private TXWLRoomModel room;

    public RoomNamePresenterImpl(RoomNameContract.RoomNameView view, TXWLRoomModel room) {
        this.view = view;
        this.room = room;
        this.view.onBind(this);
        this.start();
    }

    @Override
    public void start() {
        if (room != null) {
            this.view.showRoom(room);
            savedName = room.name;
        } else {
            room = new TXWLRoomModel();
        }

    }

    @Override
    public void saveName(final String name) {
        if (StringUtils.isEmpty(name)) {
            view.showEmpty();
        } else {
            view.showLoading();
            // The comparison uses the raw input before newlines are removed, so "a\nb" against a
            // saved "ab" still sends a request.
            if (name.equals(savedName)) {
                view.hideLoading();
                view.showName(name);
            } else {
                // Newlines are removed, so the value sent and later shown on success is the
                // single-line form.
                room.name = name.replace("\n", "");
                requestHandle = TXWLService.getInstance().updateRoomName(lock, room.name, new ApiCallbacks.DataCallback() {
                    @Override
                    public void onDataBack(ApiError apiError, Object data) {
                        view.hideLoading();
                        if (0 == apiError.code) {
                            view.showName(room.name);
                        } else {
                            view.showError(apiError.message);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void stop() {
        if (requestHandle != null) {
            requestHandle.cancel();
        }
        lock = null;
    }

}
