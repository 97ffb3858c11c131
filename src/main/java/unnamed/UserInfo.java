package unnamed;

import com.dralania.org.sdk.api.model.UserDetailModel;

/**
 * What the chat user detail screen shows of a user: id, phone, home page and the current
 * account's remark for the user.
 */
public class UserInfo {
    public long id;
    public String phone;
    public String homeUrl;
    public String remark;

    /** The user of a user detail answer; null when the answer holds none. */
    public static UserInfo from(UserDetailModel model) {
        if (model == null || model.data == null) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.id = model.data.user_number;
        info.phone = model.data.mobile;
        info.homeUrl = model.data.home_page;
        info.remark = model.data.remark_name;
        return info;
    }
}
