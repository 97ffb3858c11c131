package unnamed;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.account.sdk.model.TXAAccountModel;
import com.baijiahulian.tianxiao.account.sdk.model.TXAExperienceDisplayModel;

import java.util.List;

/**
 * Checks the typed mobile and password, signs in through the account service and tells the view
 * where to go: one account signs in at once, several accounts open the campus cards.
 */
public class LoginPresenter implements LoginContract.Presenter {

    private LoginContract.View view;

    public LoginPresenter(LoginContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        refresh();
        AppServices.getInstance().getMessageService().fetchDisplayInfo(this, new DataCallbacks.ModelDataCallback<TXAExperienceDisplayModel>() {
            @Override
            public void onResult(ApiError error, TXAExperienceDisplayModel model, Object object) {
                if (view != null && error.code == 0 && model != null) {
                    view.setExperienceMode(model.getExperienceType());
                }
            }
        });
    }

    @Override
    public void refresh() {
        if (view != null) {
            view.showAccount(AppServices.getInstance().getRoomService().getMobile());
        }
    }

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public void login(final String account, String password) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(account)) {
            view.showEmptyAccountTip();
            return;
        }
        if (!account.matches("[0-9]{11}")) {
            view.showInvalidPhoneTip();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            view.showEmptyPasswordTip();
            return;
        }
        view.showLoading();
        final RoomService service = AppServices.getInstance().getRoomService();
        service.login(this, account, password, new RoomService.AccountListCallback() {
            @Override
            public void onResult(ApiError error, List<TXAAccountModel> accounts) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                if (error.code != 0) {
                    if (!TextUtils.isEmpty(error.msg)) {
                        view.showMessage(error.msg);
                    } else {
                        view.showLoginError();
                    }
                    return;
                }
                if (accounts == null || accounts.isEmpty()) {
                    view.showLoginError();
                    return;
                }
                service.saveMobile(account);
                if (accounts.size() == 1) {
                    service.signIn(accounts.get(0));
                    view.finishWithSuccess();
                } else {
                    view.showCampusCards(accounts);
                }
            }
        });
    }

    @Override
    public void onCampusChosen(String code, String name) {
        AppServices.getInstance().getRoomService().saveCampus(code, name);
    }
}
