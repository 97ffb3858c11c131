package unnamed;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.model.TXFileUploadModel;
import com.baijiahulian.tianxiao.person.sdk.model.TXPOrgCardModel;

/**
 * Edits the org card: loads the saved card, keeps the edits in a working copy, uploads a new
 * logo, and hands a complete card to the preview. Leaving compares the edits with the saved card.
 */
public class OrgCardEditPresenter implements OrgCardEditContract.Presenter {

    private OrgCardEditContract.View2 view;
    private TXPOrgCardModel original = new TXPOrgCardModel();
    private TXPOrgCardModel card = new TXPOrgCardModel();

    public OrgCardEditPresenter(OrgCardEditContract.View2 view) {
        this.view = view;
        view.setPresenter(this);
        PersonRepository.getInstance().getOrgCardRepository().getCard(this, new ServiceCallback<TXPOrgCardModel>() {
            @Override
            public void onSuccess(ApiResult result, TXPOrgCardModel data, Object tag) {
                if (OrgCardEditPresenter.this.view != null && data != null) {
                    original = data;
                    card = data.clone();
                    OrgCardEditPresenter.this.view.showCard(card);
                }
            }

            @Override
            public void onError(ApiError error, Object tag) {
                if (OrgCardEditPresenter.this.view != null) {
                    OrgCardEditPresenter.this.view.showErrorMessage(error.msg);
                }
            }
        });
    }

    @Override
    public void loadCard(TXPOrgCardModel saved) {
        card = saved;
        view.showCard(card);
    }

    @Override
    public TXPOrgCardModel getCard() {
        return card;
    }

    @Override
    public void onSave(String name, String slogan) {
        card.name = name;
        card.slogan = slogan;
        if (card.isLogoEmpty()) {
            view.showLogoEmptyTip();
        } else if (TextUtils.isEmpty(name)) {
            view.showNameEmptyTip();
        } else {
            view.onSaveSuccess(card.clone());
        }
    }

    @Override
    public void onChanged(String name, String slogan) {
        card.name = name;
        card.slogan = slogan;
        if (card.equals(original)) {
            view.showNoChange();
        } else {
            view.showChanged();
        }
    }

    @Override
    public void uploadLogo(String path) {
        view.showUploadLoading();
        PersonRepository.getInstance().getOrgCardRepository().uploadLogo(this, path, new ServiceCallback<TXFileUploadModel>() {
            @Override
            public void onSuccess(ApiResult result, TXFileUploadModel data, Object tag) {
                if (view == null) {
                    return;
                }
                view.hideUploadLoading();
                if (data != null) {
                    card.logoUrl = data.fileUrl;
                    card.storageId = data.fileId;
                    view.showCard(card);
                }
            }

            @Override
            public void onError(ApiError error, Object tag) {
                if (view != null) {
                    view.hideUploadLoading();
                    view.showErrorMessage(error.msg);
                }
            }
        });
    }

    @Override
    public void release() {
        view = null;
    }
}
