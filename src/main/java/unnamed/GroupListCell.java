package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.hermes.dao.Group;
import com.baijiahulian.tianxiao.crm.sdk.R;

/**
 * Row of the group list: avatar and name (the remark name when one is set).
 */
public class GroupListCell implements BaseListCell<Group> {
    private final Context context;
    private ImageView avatarView;
    private TextView nameText;

    public GroupListCell(Context context) {
        this.context = context;
    }

    @Override
    public void setData(Group data, int index) {
        if (data == null) {
            return;
        }
        nameText.setText(!TextUtils.isEmpty(data.getRemark_name()) ? data.getRemark_name() : data.getGroup_name());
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
