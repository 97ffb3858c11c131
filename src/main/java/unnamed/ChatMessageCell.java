package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.crm.sdk.R;

import java.io.File;

/**
 * One chat message row of ChatMessageListAdapter: a notice centred as a hint, a received message
 * with the sender's name, or a sent message with its time and, for an image, the picture.
 */
public class ChatMessageCell implements BaseListCell<ChatMessage> {

    public static final int TYPE_RECEIVED = 0;
    public static final int TYPE_SENT = 1;
    public static final int TYPE_NOTICE = 2;

    private final int type;
    private TextView timeView;
    private TextView nameView;
    private TextView contentView;
    private CommonImageView imageView;

    public ChatMessageCell(int type) {
        this.type = type;
    }

    @Override
    public int getCellResource() {
        if (type == TYPE_NOTICE) {
            return R.layout.txc_cell_message_hint_u2;
        }
        return type == TYPE_SENT ? R.layout.txc_cell_message_send_txt_u2 : R.layout.txc_cell_message_rcv_txt_u2;
    }

    @Override
    public void initialChildViews(View view) {
        timeView = (TextView) view.findViewById(R.id.tv_timestamp);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        View image = view.findViewById(R.id.iv_content);
        imageView = image instanceof CommonImageView ? (CommonImageView) image : null;
    }

    @Override
    public void setData(ChatMessage msg, int position) {
        if (timeView != null) {
            if (msg.getTime() != null) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(msg.getTime().getDateText() + " " + msg.getTime().getTimeText());
            } else {
                timeView.setVisibility(View.GONE);
            }
        }
        if (nameView != null) {
            nameView.setVisibility(View.GONE);
        }
        contentView.setText(ChatAdapter.describe(msg));
        if (imageView == null) {
            return;
        }
        MessageContent content = msg.getContent();
        String source = null;
        if (content instanceof ImageContent) {
            ImageContent picture = (ImageContent) content;
            source = !TextUtils.isEmpty(picture.url) ? picture.url : picture.fileName;
        }
        if (TextUtils.isEmpty(source)) {
            imageView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageURI(source.startsWith("http") ? Uri.parse(source) : Uri.fromFile(new File(source)));
            contentView.setVisibility(View.GONE);
        }
    }
}
