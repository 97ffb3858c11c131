package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMMessage;

/**
 * Row of the notification list: title, text and time of a notification message; unread ones show
 * their title in black, read ones in gray. The delete button hands the message to the listener.
 */
public class NotificationCell implements Cell<TXIMMessage>, View.OnClickListener {

    public interface NotificationDeleteListener {
        void onDeleteNotification(TXIMMessage message);
    }

    private final NotificationDeleteListener listener;
    private TextView titleText;
    private TextView contentText;
    private TextView timeText;
    private View deleteView;
    private TXIMMessage message;

    public NotificationCell(NotificationDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void attachView(View parent) {
        titleText = (TextView) parent.findViewById(R.id.txc_cell_notification_title);
        contentText = (TextView) parent.findViewById(R.id.txc_cell_notification_content);
        timeText = (TextView) parent.findViewById(R.id.txc_cell_notification_time);
        deleteView = parent.findViewById(R.id.txc_cell_notification_delete);
        if (deleteView != null) {
            deleteView.setOnClickListener(this);
        }
    }

    @Override
    public void bindData(TXIMMessage data, boolean changed) {
        message = data;
        if (data == null) {
            return;
        }
        String title = "";
        String text = "";
        MessageContent content = data.getContent();
        if (content instanceof ActionMessageContent) {
            title = ((ActionMessageContent) content).title;
            text = ((ActionMessageContent) content).text;
        } else if (content instanceof NotificationMessage) {
            title = ((NotificationMessage) content).title;
            text = ((NotificationMessage) content).text;
        } else if (content instanceof TextMessageContent) {
            text = ((TextMessageContent) content).text;
        }
        titleText.setText(title == null ? "" : title);
        contentText.setText(text == null ? "" : text);
        timeText.setText(data.getTimestamp() == null ? "" : new LessonTimeHelper(data.getTimestamp()).getDateText());
        boolean read = data.getRead() != null && data.getRead() == 1;
        titleText.setTextColor(read ? Color.GRAY : Color.BLACK);
    }

    @Override
    public int getCount2() {
        return R.layout.txc_cell_notification;
    }

    @Override
    public void onClick(View v) {
        if (message != null && listener != null) {
            listener.onDeleteNotification(message);
        }
    }
}
