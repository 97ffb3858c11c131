package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.ImageLoader;

import java.util.List;

/**
 * Rows of a chat: the customer's messages on the left, the account's on the right, notices
 * (type 6) centred. Taps on a bubble, an avatar or the resend mark go to the listeners.
 */
public class ChatAdapter extends BaseAdapter {

    public interface OnMessageClickListener {
        void onMessageClick(ChatMessage msg, View view);

        void onMessageLongClick(ChatMessage msg, View view);
    }

    public interface OnAvatarClickListener {
        void onAvatarClick(ChatMessage msg, boolean isLeft);
    }

    public interface OnResendListener {
        void onResend(ChatMessage msg);
    }

    private final Context context;
    private final List<ChatMessage> messages;
    private OnMessageClickListener messageClickListener;
    private OnAvatarClickListener avatarClickListener;
    private OnResendListener resendListener;

    public ChatAdapter(Context context, List<ChatMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    public void setOnMessageClickListener(OnMessageClickListener listener) {
        this.messageClickListener = listener;
    }

    public void setOnAvatarClickListener(OnAvatarClickListener listener) {
        this.avatarClickListener = listener;
    }

    public void setOnResendListener(OnResendListener listener) {
        this.resendListener = listener;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public ChatMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Text shown for a message: the text itself, or a short label for other content.
     */
    public static String describe(ChatMessage msg) {
        MessageContent content = msg.getContent();
        if (content instanceof TextMessageContent) {
            return ((TextMessageContent) content).text;
        } else if (content instanceof LinkContent) {
            LinkContent link = (LinkContent) content;
            return TextUtils.isEmpty(link.title) ? link.url : link.title;
        } else if (content instanceof ImageContent) {
            return "[图片]";
        } else if (content instanceof AudioContent) {
            return "[语音] " + ((AudioContent) content).length + "\"";
        } else if (content instanceof NotificationMessage) {
            return ((NotificationMessage) content).title;
        }
        return "";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChatMessage msg = getItem(position);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(dp(10), dp(6), dp(10), dp(6));

        if (msg.getTime() != null) {
            TextView time = new TextView(context);
            time.setText(msg.getTime().getDateText() + " " + msg.getTime().getTimeText());
            time.setTextSize(12);
            time.setTextColor(Color.GRAY);
            time.setGravity(Gravity.CENTER);
            row.addView(time, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        Integer type = msg.getMsgType();
        if (type != null && type == 6) {
            TextView notice = new TextView(context);
            notice.setText(describe(msg));
            notice.setTextSize(12);
            notice.setTextColor(Color.GRAY);
            notice.setGravity(Gravity.CENTER);
            row.addView(notice, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return row;
        }

        final boolean isLeft = MessageManager.getInstance().isIncoming(msg);
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(isLeft ? Gravity.START : Gravity.END);

        ImageView avatar = new ImageView(context);
        avatar.setBackgroundColor(Color.LTGRAY);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (avatarClickListener != null) {
                    avatarClickListener.onAvatarClick(msg, isLeft);
                }
            }
        });

        TextView bubble = new TextView(context);
        bubble.setText(describe(msg));
        bubble.setPadding(dp(10), dp(8), dp(10), dp(8));
        bubble.setBackgroundColor(isLeft ? Color.WHITE : Color.rgb(0xA0, 0xE7, 0x5A));
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageClickListener != null) {
                    messageClickListener.onMessageClick(msg, v);
                }
            }
        });
        bubble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (messageClickListener != null) {
                    messageClickListener.onMessageLongClick(msg, v);
                }
                return true;
            }
        });
        MessageContent content = msg.getContent();
        if (content instanceof ImageContent) {
            ImageContent image = (ImageContent) content;
            String source = !TextUtils.isEmpty(image.url) ? image.url : image.fileName;
            if (!TextUtils.isEmpty(source)) {
                ImageView picture = new ImageView(context);
                picture.setAdjustViewBounds(true);
                picture.setMaxWidth(dp(150));
                picture.setMaxHeight(dp(150));
                // ImageLoader loads network addresses as well as local paths; a placeholder shows
                // until the picture arrives, and a fail image if it cannot.
                ImageLoader.displayImage(source, picture, ImageOptionsFactory.defaultOptions());
                bubble.setVisibility(View.GONE);
                line.addView(picture);
            }
        }

        TextView resend = new TextView(context);
        resend.setText("!");
        resend.setTextColor(Color.RED);
        resend.setPadding(dp(6), 0, dp(6), 0);
        resend.setVisibility(View.GONE);
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resendListener != null) {
                    resendListener.onResend(msg);
                }
            }
        });

        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(dp(40), dp(40));
        if (isLeft) {
            line.addView(avatar, 0, avatarParams);
            line.addView(bubble);
        } else {
            line.addView(resend);
            line.addView(bubble);
            line.addView(avatar, avatarParams);
        }
        row.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
