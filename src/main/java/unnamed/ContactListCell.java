package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCMessageContactListModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXWeixinConsultActivity;

/**
 * Row of the message contacts: avatar, name and type. A row that starts a new initial shows the
 * initial above it. A tap opens the chat with the contact.
 */
public class ContactListCell implements BaseListCell<TXCMessageContactListModel.DataItem>, View.OnClickListener {
    private final Activity activity;
    private final boolean showHeader;
    private TextView headerText;
    private ImageView avatarView;
    private TextView nameText;
    private TextView typeText;
    private TXCMessageContactListModel.DataItem data;

    public ContactListCell(Activity activity, boolean showHeader) {
        this.activity = activity;
        this.showHeader = showHeader;
    }

    @Override
    public void setData(TXCMessageContactListModel.DataItem data, int index) {
        this.data = data;
        if (data == null) {
            return;
        }
        headerText.setVisibility(showHeader ? View.VISIBLE : View.GONE);
        headerText.setText(data.initial == null ? "" : data.initial);
        nameText.setText(data.name == null ? "" : data.name);
        typeText.setText(data.userTypeString == null ? "" : data.userTypeString);
        // ImageLoader loads the web address; with none it clears the previous contact's avatar.
        ImageLoader.displayImage(data.avatarUrl, avatarView, null);
    }

    @Override
    public int getCellResource() {
        return R.layout.txc_cell_message_contact;
    }

    @Override
    public void initialChildViews(View parent) {
        headerText = (TextView) parent.findViewById(R.id.txc_cell_message_contact_header);
        avatarView = (ImageView) parent.findViewById(R.id.txc_cell_message_contact_avatar);
        nameText = (TextView) parent.findViewById(R.id.txc_cell_message_contact_name);
        typeText = (TextView) parent.findViewById(R.id.txc_cell_message_contact_type);
        parent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (data != null && data.userId > 0) {
            TXWeixinConsultActivity.start(activity, data.userId, data.userType, data.userRole);
        }
    }
}
