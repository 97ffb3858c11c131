package unnamed;

import com.baijiahulian.tianxiao.account.sdk.model.TXAAccountModel;
import com.baijiahulian.tianxiao.person.sdk.ui.card.TXPOrgCardSettingActivity;

import java.util.List;

/**
 * Shows the accounts handed over by the login, or loads the signed-in mobile's accounts, and signs
 * in with the one picked. Both entries (from the login, or switching campus later) sign in the
 * same way.
 */
public class CampusCardPresenter implements CampusCardContract.Presenter {

    private final CampusCardContract.View view;

    public CampusCardPresenter(CampusCardContract.View view, List<TXAAccountModel> accounts, boolean fromLogin) {
        this.view = view;
        view.setPresenter(this);
        if (accounts != null) {
            view.showAccounts(accounts);
        } else {
            load();
        }
    }

    private void load() {
        view.showLoading();
        AppServices.getInstance().getRoomService().getAccountList(this, new RoomService.AccountListCallback() {
            @Override
            public void onResult(ApiError error, List<TXAAccountModel> accounts) {
                view.hideLoading();
                if (error.code == 0) {
                    view.showAccounts(accounts);
                } else {
                    view.showLoadError(error.code, error.msg);
                }
            }
        });
    }

    @Override
    public void selectAccount(TXAAccountModel account) {
        if (account == null) {
            return;
        }
        markSelected(account);
        AppServices.getInstance().getRoomService().signIn(account);
        view.closePage();
    }

    @Override
    public void handleAccountAction(TXAAccountModel account) {
        if (account == null) {
            return;
        }
        selectAccount(account);
        if (account.showOrgCardSetting && view instanceof android.content.Context) {
            TXPOrgCardSettingActivity.start((android.content.Context) view);
        }
    }

    private void markSelected(TXAAccountModel account) {
        account.isSelected = true;
        view.updateAccount(account);
    }
}
