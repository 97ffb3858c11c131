package unnamed;

import com.baijiahulian.tianxiao.person.sdk.model.TXPOrgCardModel;

/**
 * Contract between the org card preview and its presenter.
 */
public class OrgCardContract {

    public interface View2 {

        void setPresenter(Presenter presenter);

        void showOrgCard(TXPOrgCardModel card);

        /**
         * Asks before saving; the text differs for a card without a slogan.
         */
        void showSloganDialog(boolean haveSlogan);

        void showLoading();

        void hideLoading();

        void onSaveSuccess(TXPOrgCardModel card);

        void showErrorMessage(String message);
    }

    public interface Presenter {

        void onSaveClick();

        void onConfirmClick();
    }
}
