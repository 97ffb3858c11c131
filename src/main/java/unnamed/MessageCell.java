/*
 * Base for welive message rows. attachView looks up the shared views by id: time, name, avatar,
 * loading spinner and status icon. bindData fills those views and makes a tap on the status icon
 * request a resend, but only for status 3. Subclasses call super.attachView and super.bindData
 * first and then bind their own body views. getCount2 returns 0 here; each subclass returns its
 * own layout.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMessageModel;

public class MessageCell implements Cell<TXWLMessageModel> {
    public interface CellLoadListener {
        void onResend(TXWLMessageModel message);
    }

    public interface CellActionListener {
        void onMessageLongClick(View view, TXWLMessageModel message);
    }

    public TextView timeText;
    public TextView nameText;
    public CommonImageView avatar;
    public View loadingView;
    public View statusView;
    /**
     * Stays null when the single-argument constructor is used, and then taps on the status icon do
     * nothing.
     */
    public CellLoadListener resendListener;
    public CellActionListener longClickListener;

    public MessageCell(CellActionListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public MessageCell(CellLoadListener resendListener, CellActionListener longClickListener) {
        this.resendListener = resendListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public void bindData(final TXWLMessageModel message, boolean isLast) {
        if (message != null) {
            bindTime(message);
            nameText.setText(message.senderName);
            ImageLoader.displayImage(message.senderAvatarUrl,
                    avatar, ImageOptionsFactory.studentHeadOptions());
            bindStatus(message, loadingView, statusView);

            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 3 is also the only status for which bindStatus shows this icon.
                    if (message.getStatus() == 3 && resendListener != null) {
                        resendListener.onResend(message);
                    }
                }
            });
        }
    }

    @Override
    public int getCount2() {
        return 0;
    }

    @Override
    public void attachView(View view) {
        timeText = (TextView) view.findViewById(R.id.tv_timestamp);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        avatar = (CommonImageView) view.findViewById(R.id.iv_avatar);
        loadingView = view.findViewById(R.id.pb_loading);
        statusView = view.findViewById(R.id.iv_status);
    }

    private void bindTime(TXWLMessageModel message) {
        // When showTime is false the timestamp is GONE, so it takes no space in the row.
        if (message.showTime) {
            timeText.setText(message.createTime.getDisplayTime());
            timeText.setVisibility(View.VISIBLE);
        } else {
            timeText.setVisibility(View.GONE);
        }
    }

    private void bindStatus(TXWLMessageModel message, View loadingView, View statusView) {
        // 1 and 4 show the spinner, 2 and 5 show neither view, and 3 shows the status icon. Any
        // other value leaves both views as last set, which on a reused row may come from an
        // earlier message.
        switch (message.getStatus()) {
            case 1:
            case 4:
                loadingView.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                break;
            case 2:
            case 5:
                loadingView.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                break;
            case 3:
                loadingView.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
