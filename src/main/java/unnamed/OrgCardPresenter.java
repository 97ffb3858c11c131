package unnamed;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.model.TXBooleanDataModel;
import com.baijiahulian.tianxiao.model.TXUserAccountDataModel;
import com.baijiahulian.tianxiao.person.sdk.model.TXPOrgCardModel;

/**
 * Shows the card being previewed and saves it once the user confirms.
 */
public class OrgCardPresenter implements OrgCardContract.Presenter {

    private final OrgCardContract.View2 view;
    private final TXPOrgCardModel card;

    public OrgCardPresenter(OrgCardContract.View2 view, TXPOrgCardModel card) {
        this.view = view;
        this.card = card;
        view.setPresenter(this);
        view.showOrgCard(card);
    }

    @Override
    public void onSaveClick() {
        view.showSloganDialog(!TextUtils.isEmpty(card.slogan));
    }

    @Override
    public void onConfirmClick() {
        view.showLoading();
        PersonRepository.getInstance().getOrgCardRepository().saveCard(this, card, new ServiceCallback<TXBooleanDataModel>() {
            @Override
            public void onSuccess(ApiResult result, TXBooleanDataModel data, Object tag) {
                view.hideLoading();
                TXUserAccountDataModel user = AccountManager.getInstance().getUserAccount();
                if (user != null) {
                    user.hasSetOrgCard = true;
                }
                view.onSaveSuccess(card);
            }

            @Override
            public void onError(ApiError error, Object tag) {
                view.hideLoading();
                view.showErrorMessage(error.msg);
            }
        });
    }
}
