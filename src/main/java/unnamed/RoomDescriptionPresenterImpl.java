/*
 * Drives the room-description editor. The constructor binds itself to the view and calls start,
 * which shows the room and records its description as the saved baseline. saveDescription checks
 * for empty text, skips the request when the text equals that baseline, and otherwise sends the
 * update with lock as the request tag. stop cancels any pending request and drops the lock.
 */
package unnamed;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLRoomModel;

public class RoomDescriptionPresenterImpl implements RoomDescriptionContract.RoomDescriptionPresenter {

    private Object lock = new Object();
    private RequestHandle requestHandle;

    private String savedDescription;

    private RoomDescriptionContract.RoomDescriptionView view;
    private TXWLRoomModel room;

    public RoomDescriptionPresenterImpl(RoomDescriptionContract.RoomDescriptionView view, TXWLRoomModel room) {
        this.view = view;
        this.room = room;
        this.view.onBind(this);
        this.start();
    }

    @Override
    public void start() {
        if (room != null) {
            this.view.showRoom(room);
            // Baseline for the unchanged check in saveDescription; when no room was given it stays
            // null, so any non-empty text is sent.
            savedDescription = room.description;
        } else {
            // A blank model is created so saveDescription can write into room without a null
            // check.
            room = new TXWLRoomModel();
        }

    }

    @Override
    public void saveDescription(final String description) {
        if (StringUtils.isEmpty(description)) {
            view.showEmpty();
        } else {
            view.showLoading();
            // Example: with a saved description "abc", saving "abc" shows and hides loading
            // immediately and displays it without any request.
            if (description.equals(savedDescription)) {
                view.hideLoading();
                view.showDescription(description);
            } else {
                // The room is updated before the request, so the success callback displays
                // room.description, which is the text that was sent.
                room.description = description;
                requestHandle = TXWLService.getInstance().updateRoomDescription(lock, room.description, new ApiCallbacks.DataCallback() {
                    @Override
                    public void onDataBack(ApiError apiError, Object data) {
                        view.hideLoading();
                        if (0 == apiError.code) {
                            view.showDescription(room.description);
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
        // Runs after the cancel; the lock is only used as the tag for the request sent by
        // saveDescription.
        lock = null;
    }

}
