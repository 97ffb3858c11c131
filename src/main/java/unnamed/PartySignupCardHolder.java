/*
 * Shows a received party sign-up card: body text from a NotificationMessage, a card tap reported
 * to onContentClick, and a phone area that dials through ConsultMessageHelper.dialThirdParty.
 * attachView must run before bind, because renderPartySignup and both handlers use the views it
 * finds.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageModel;

public class PartySignupCardHolder extends AvatarMessageCell {
    public RelativeLayout cardLayout;
    public TextView titleView;
    public TextView contentView;
    public RelativeLayout phoneLayout;

    public PartySignupCardHolder(Context ctx, MessageEventListener l, MessageInfoProvider p) {
        super(ctx, l, p);
    }

    @Override
    public void bind(final TXIMMessageModel messageModel, boolean isGroup) {
        super.bind(messageModel, isGroup);
        // A null model leaves the card and phone handlers unset for this bind.
        if (messageModel != null) {
            renderPartySignup(messageModel);
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onContentClick(messageModel, v);
                }
            });
        }
    }

    @Override
    public int getCount2() {
        // Layout resource id for this cell; attachView expects rl_card, tv_title, tv_content and
        // rl_phone in it.
        return R.layout.txc_cell_message_rcv_party_signup_u2;
    }

    @Override
    public void attachView(View itemView) {
        super.attachView(itemView);
        cardLayout = (RelativeLayout) itemView.findViewById(R.id.rl_card);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        contentView = (TextView) itemView.findViewById(R.id.tv_content);
        phoneLayout = (RelativeLayout) itemView.findViewById(R.id.rl_phone);
    }

    private void renderPartySignup(final TXIMMessageModel messageModel) {
        // Captured as final so the phone handler can read its action later, at tap time.
        final NotificationMessage contentModel = (NotificationMessage) messageModel.getContent();
        contentView.setText(contentModel.text);
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials using the card's action and the sender's id and type. The display name is
                // null when this holder has no provider.
                ConsultMessageHelper.dialThirdParty(context, contentModel.action, messageModel.getSenderId(),
                        messageModel.getSenderType(), provider == null ? null : provider.getDisplayName(messageModel));
            }
        });
    }
}
