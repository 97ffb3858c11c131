/*
 * Pairs the view and presenter interfaces for editing a room description: the view binds its
 * presenter and shows room, loading, error, empty and saved-description states.
 */
package unnamed;

import com.baijiahulian.tianxiao.welive.sdk.model.TXWLRoomModel;

public class RoomDescriptionContract {
    public interface RoomDescriptionView extends Presenter<RoomDescriptionPresenter> {
        void showRoom(TXWLRoomModel room);

        void showError(String error);

        void showDescription(String name);

        void showLoading();

        void hideLoading();

        void showEmpty();
    }

    public interface RoomDescriptionPresenter extends BasePresenter2 {
        void saveDescription(String description);
    }
}
