package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.activity.TXLoginActivity;

/**
 * Answer of a sub-account sign-in; handled as a phone sign-in (PhoneLoginCallback).
 */
public class UsernameLoginCallback extends PhoneLoginCallback {

    public UsernameLoginCallback(TXLoginActivity activity, UsernameLoginRequest request, TXDialog dialog) {
        super(activity, dialog, request);
    }

}
