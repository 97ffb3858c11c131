/*
 * Pairs the view and presenter interfaces for editing a room name: the view binds its presenter
 * and shows room, loading, error, empty and saved-name states.
 */
package unnamed;

import com.baijiahulian.tianxiao.welive.sdk.model.TXWLRoomModel;

public class RoomNameContract {
    public interface RoomNameView extends Presenter<RoomNamePresenter> {
        void showRoom(TXWLRoomModel room);

        void showError(String error);

        void showName(String name);

        void showLoading();

        void hideLoading();

        void showEmpty();
    }

    public interface RoomNamePresenter extends BasePresenter2 {
        void saveName(String name);
    }
}
