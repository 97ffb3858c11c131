/*
 * Shows a sign-up card message. The superclass bind runs first, then bindContent copies the
 * NotificationMessage text into the content view, and the card's click is forwarded to the
 * listener with the bound model. The views come from attachView, so it must be called before
 * bindData.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageModel;

/**
 * Description :活动报名消息
 */
public class PartySignupMessageCell extends SendingMessageCell {

    public RelativeLayout cardLayout;
    public TextView titleView;
    public TextView contentView;
    public RelativeLayout phoneLayout;

    public PartySignupMessageCell(Context context, MessageEventListener listener, MessageInfoProvider provider) {
        super(context, listener, provider);
    }

    @Override
    public void bindData(final TXIMMessageModel model, boolean isPaused) {
        super.bindData(model, isPaused);
        if (model != null) {
            bindContent(model);
            // A new handler is set on each bind, capturing the current model so the click reports
            // the message shown now. A null listener drops the click.
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onContentClick(model, v);
                }
            });
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txc_cell_message_send_party_signup_u2;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        cardLayout = (RelativeLayout) view.findViewById(R.id.rl_card);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        phoneLayout = (RelativeLayout) view.findViewById(R.id.rl_phone);
    }

    private void bindContent(final TXIMMessageModel message) {
        // Throws ClassCastException if the model's content is not a NotificationMessage.
        NotificationMessage msgContent = (NotificationMessage) message.getContent();
        contentView.setText(msgContent.text);
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
