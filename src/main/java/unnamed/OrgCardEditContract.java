package unnamed;

import com.baijiahulian.tianxiao.person.sdk.model.TXPOrgCardModel;

/**
 * Contract between the org card setting screen and its presenter.
 */
public class OrgCardEditContract {

    public interface View2 {

        void setPresenter(Presenter presenter);

        void showCard(TXPOrgCardModel card);

        /**
         * The card is complete and goes to the preview.
         */
        void onSaveSuccess(TXPOrgCardModel card);

        void showLogoEmptyTip();

        void showNameEmptyTip();

        void showUploadLoading();

        void hideUploadLoading();

        void showNoChange();

        void showChanged();

        void showErrorMessage(String message);
    }

    public interface Presenter {

        void loadCard(TXPOrgCardModel card);

        TXPOrgCardModel getCard();

        void onSave(String name, String slogan);

        void onChanged(String name, String slogan);

        void uploadLogo(String path);

        void release();
    }
}
