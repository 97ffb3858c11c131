/*
 * Pairs a room presenter, which uploads a logo, edits name and description and exposes the room,
 * with a view that shows the room, errors and loading.
 */
package unnamed;

import com.baijiahulian.tianxiao.welive.sdk.model.TXWLRoomModel;

public class RoomInfoContract {
  public interface Presenter extends BasePresenter2 {
    void uploadLogo(String localPath);

    void setName(String name);

    void setDescription(String info);

    TXWLRoomModel getRoom();
  }

  public interface View2 extends unnamed.Presenter<Presenter> {
    void showRoom(TXWLRoomModel model);

    void showError(String error);

    void showLoading();

    void hideLoading();
  }
}
