package unnamed;

import com.baijiahulian.tianxiao.account.sdk.model.TXAAccountModel;

import java.util.List;

/**
 * Contract between the campus card list (the accounts a mobile may sign in with) and its presenter.
 */
public class CampusCardContract {

    public interface View {

        void setPresenter(Presenter presenter);

        void showAccounts(List<TXAAccountModel> list);

        void showLoadError(long errorCode, String errorMsg);

        void updateAccount(TXAAccountModel account);

        void showLoading();

        void hideLoading();

        void closePage();
    }

    public interface Presenter {

        /**
         * Signs in with the account.
         */
        void selectAccount(TXAAccountModel account);

        /**
         * The account's own action, shown on its card: signs in with it and opens the org card
         * settings when its card is not filled in yet.
         */
        void handleAccountAction(TXAAccountModel account);
    }
}
