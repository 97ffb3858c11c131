package unnamed;

import com.baijiahulian.common.event.EventUtils;
import android.view.View;
import android.widget.AdapterView;

import com.baijiahulian.tianxiao.account.sdk.model.TXARoleModel;
import com.baijiahulian.tianxiao.account.sdk.ui.TXASelectStaffActivity;
import com.baijiahulian.tianxiao.model.TXUserAccountDataModel;

/**
 * A tapped staff account becomes the signed-in user; a FinishEvent then closes the login and
 * selection screens.
 */
public class StaffItemClickListener implements AdapterView.OnItemClickListener {

    private final TXASelectStaffActivity activity;
    private final TXASelectStaffActivity.StaffAdapter adapter;

    public StaffItemClickListener(TXASelectStaffActivity activity, TXASelectStaffActivity.StaffAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TXARoleModel role = adapter.getRole(position);
        if (role == null) {
            return;
        }
        TXUserAccountDataModel user = new TXUserAccountDataModel();
        user.userId = role.userId;
        user.userNumber = role.userNumber;
        user.authToken = role.authToken;
        user.shortName = role.shortName;
        user.avatar = role.avatar;
        user.homePage = role.homePage;
        user.role = role.role;
        user.type = role.type;
        user.dataAccountType = role.dataAccountType;
        user.nickName = role.nickName;
        user.mobile = role.mobile;
        user.usablePermissionList = role.usablePermissionList;
        user.subAvatarUrl = role.subAvatarUrl;
        user.subId = role.subId;
        AccountManager.getInstance().login(user, 2);
        EventUtils.postEvent(new FinishEvent());
        activity.finish();
    }
}
