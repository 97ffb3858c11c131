package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.hermes.dao.User;
import com.baijiahulian.tianxiao.crm.sdk.R;

/**
 * Row of the teacher list: avatar and name (the remark name when one is set).
 */
public class TeacherListCell implements BaseListCell<User> {
    private final Context context;
    private ImageView avatarView;
    private TextView nameText;

    public TeacherListCell(Context context) {
        this.context = context;
    }

    @Override
    public void setData(User data, int index) {
        if (data == null) {
            return;
        }
        nameText.setText(!TextUtils.isEmpty(data.getRemark_name()) ? data.getRemark_name() : data.getName());
        if (!TextUtils.isEmpty(data.getAvatar())) {
            avatarView.setImageURI(android.net.Uri.parse(data.getAvatar()));
        } else {
            avatarView.setImageDrawable(null);
        }
    }

    @Override
    public int getCellResource() {
        return R.layout.tx_item_roster_contact;
    }

    @Override
    public void initialChildViews(View parent) {
        avatarView = (ImageView) parent.findViewById(R.id.tx_item_roster_contact_avatar);
        nameText = (TextView) parent.findViewById(R.id.tx_item_roster_contact_name);
    }
}
