package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageModel;

/**
 * Row of a message this side sent: time label, avatar and name, and the send state (progress while
 * sending, a failed icon that sends the message again when tapped); the subclass binds the
 * content after calling bindData.
 */
public abstract class SendingMessageCell extends BaseMessageCell {

    public TextView nameView;
    public ProgressBar sendingProgress;
    public ImageView sendFailedIcon;

    public SendingMessageCell(Context context, MessageEventListener listener, MessageInfoProvider provider) {
        super(context, listener, provider);
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        View name = view.findViewById(R.id.tv_name);
        nameView = name instanceof TextView ? (TextView) name : null;
        View progress = view.findViewById(R.id.pb_loading);
        sendingProgress = progress instanceof ProgressBar ? (ProgressBar) progress : null;
        View status = view.findViewById(R.id.iv_status);
        sendFailedIcon = status instanceof ImageView ? (ImageView) status : null;
    }

    @Override
    public void bindData(TXIMMessageModel model, boolean isPaused) {
        super.bindData(model, isPaused);
        if (model == null) {
            return;
        }
        if (nameView != null && provider != null) {
            nameView.setText(provider.getDisplayName(model));
        }
        if (sendingProgress != null && sendFailedIcon != null) {
            ConsultMessageHelper.bindSendStatus(model, sendingProgress, sendFailedIcon);
        }
        ConsultMessageHelper.bindImageClick(model, sendFailedIcon, listener);
    }
}
