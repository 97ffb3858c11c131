/*
 * Presents and edits the current room. Construction binds the view and loads the room details. A
 * logo change uploads the image, puts its URL on the room and then saves it, restoring the
 * previous URL if the save fails. Name and description edits only change the local model and
 * redraw it.
 */
package unnamed;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMediaModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLRoomModel;

public class RoomInfoPresenter implements RoomInfoContract.Presenter {
  /**
   * Empty until loadRoom succeeds, then replaced by the fetched details.
   */
  private TXWLRoomModel room = new TXWLRoomModel();
  private RoomInfoContract.View2 view;
  private TXWLService dataManager = TXWLService.getInstance();
  private RequestHandle request;
  private Object lock = new Object();
  /**
   * Logo URL from before the last upload, used to roll back when setRoomLogo fails.
   */
  private String previousLogoUrl;

  public RoomInfoPresenter(RoomInfoContract.View2 view) {
    this.view = view;
    view.onBind(this);
    start();
  }

  @Override
  public void start() {
    loadRoom();
  }

  public void loadRoom() {
    view.showLoading();
    request = dataManager.fetchRoomDetail(lock, new ApiCallbacks.ApiCallback<TXWLRoomModel>() {
      @Override
      public void onModelResult(ApiError error, TXWLRoomModel details, Object requestId) {
        view.hideLoading();
        // Loading is hidden on every outcome, and a success with null details is reported as an
        // error.
        if (0 == error.code && details != null) {
          room = details;
          view.showRoom(room);
        } else {
          view.showError(error.message);
        }
      }
    });
  }

  @Override
  public TXWLRoomModel getRoom() {
    return room;
  }

  @Override
  public void uploadLogo(String localPath) {
    if (!StringUtils.isEmpty(localPath)) {
      view.showLoading();
      RepositoryProvider.getInstance().getRepository().uploadImage(lock, localPath, new ServiceDataHelper.ModelCallback<TXWLMediaModel>() {
        @Override
        public void onModelResult(ApiError error, TXWLMediaModel temp, Object o) {
          // destroy sets lock to null, so an upload that finishes afterwards stops here. On
          // success, loading stays shown until updateRoomLogo's callback hides it.
          if (lock == null) return;
          if (0 == error.code) {
            // The new URL is set before it is saved, so getRoom returns it while the save is
            // pending.
            previousLogoUrl = room.logoUrl;
            room.logoUrl = temp.url;
            updateRoomLogo();
          } else {
            view.hideLoading();
            view.showError(error.message);
          }
        }
      });
    }
  }

  private void updateRoomLogo() {
    request = dataManager.setRoomLogo(lock, room.logoUrl, new ServiceDataHelper.DataBackCallback() {
      @Override
      public void onDataBack(ApiError error, Object requestId) {
        view.hideLoading();
        if (0 == error.code) {
          view.showRoom(room);
        } else {
          room.logoUrl = previousLogoUrl;
          view.showError(error.message);
        }
      }
    });
  }

  @Override
  public void setName(String name) {
    // Nothing is sent to the service here; only the local model and the view change.
    room.name = name;
    view.showRoom(room);
  }

  @Override
  public void setDescription(String info) {
    room.description = info;
    view.showRoom(room);
  }

  @Override
  public void destroy() {
    if (request != null) request.cancel();
    lock = null;
  }
}
