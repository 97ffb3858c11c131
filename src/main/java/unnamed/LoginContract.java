package unnamed;

import com.baijiahulian.tianxiao.account.sdk.model.TXAAccountModel;

import java.util.List;

/**
 * Contract between the mobile and password login screen and its presenter.
 */
public class LoginContract {

    public interface View {

        void setPresenter(Presenter presenter);

        void showAccount(String account);

        /**
         * 0 shows the apply entry, any other value the free trial entry.
         */
        void setExperienceMode(int mode);

        void showEmptyAccountTip();

        void showInvalidPhoneTip();

        void showEmptyPasswordTip();

        void showMessage(String message);

        void showLoginError();

        void showLoading();

        void hideLoading();

        void finishWithSuccess();

        void startCampusSelect();

        void showCampusCards(List<TXAAccountModel> accounts);
    }

    public interface Presenter {

        void start();

        void refresh();

        void destroy();

        void login(String account, String password);

        void onCampusChosen(String code, String name);
    }
}
