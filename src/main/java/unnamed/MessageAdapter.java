package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.hermes.IMConstants;
import com.baijiahulian.hermes.dao.IMMessage;

import java.util.List;

/**
 * Rows of the chat list: the text of each message (other kinds as a short label such as
 * "[图片]"), with a "重发" button on messages that failed to send. A tap on a row goes to the
 * OnMessageClickListener, a long press and the resend button to the OnMessageViewListener.
 */
public class MessageAdapter extends BaseAdapter {

    public interface OnMessageClickListener {
        void onMessageClick(IMMessage message);
    }

    public interface OnMessageViewListener {
        void onMessageLongClick(IMMessage message, View itemView);

        void onResendClick(IMMessage message, View itemView);
    }

    public interface OnMessageCheckListener {
        void onMessageChecked(IMMessage message, boolean checked);
    }

    private final Context context;
    private final List<IMMessage> messages;
    private OnMessageClickListener clickListener;
    private OnMessageViewListener viewListener;
    private OnMessageCheckListener checkListener;

    public MessageAdapter(Context context, List<IMMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    public void setOnMessageClickListener(OnMessageClickListener listener) {
        clickListener = listener;
    }

    public void setOnMessageViewListener(OnMessageViewListener listener) {
        viewListener = listener;
    }

    public void setOnMessageCheckListener(OnMessageCheckListener listener) {
        checkListener = listener;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public IMMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private static String textOf(IMMessage message) {
        IMConstants.IMMessageType type = message.getMsg_t();
        if (type == null || type == IMConstants.IMMessageType.TXT) {
            return message.getBody() == null ? "" : message.getBody();
        }
        switch (type) {
            case IMG:
                return "[图片]";
            case AUDIO:
                return "[语音]";
            case LOCATION:
                return "[位置]";
            case CARD:
                return "[名片]";
            case EMOJI:
                return "[表情]";
            default:
                return "[通知]";
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        TextView textView;
        TextView resendView;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
            textView = (TextView) row.getChildAt(0);
            resendView = (TextView) row.getChildAt(1);
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(12), dp(6), dp(12), dp(6));
            textView = new TextView(context);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setBackgroundColor(Color.parseColor("#F2F2F2"));
            textView.setPadding(dp(10), dp(8), dp(10), dp(8));
            row.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            resendView = new TextView(context);
            resendView.setText("重发");
            resendView.setTextColor(Color.parseColor("#FF5A5F"));
            resendView.setPadding(dp(8), 0, 0, 0);
            row.addView(resendView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        final IMMessage message = getItem(position);
        final View itemView = row;
        textView.setText(textOf(message));
        resendView.setVisibility(message.getStatus() == IMConstants.IMMessageStatus.SEND_FAIL ? View.VISIBLE : View.GONE);
        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onResendClick(message, itemView);
                }
            }
        });
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onMessageClick(message);
                }
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (viewListener != null) {
                    viewListener.onMessageLongClick(message, itemView);
                    return true;
                }
                return false;
            }
        });
        return row;
    }
}
