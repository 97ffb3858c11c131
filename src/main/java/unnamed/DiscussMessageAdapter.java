/*
 * Shows discussion messages as rows with the sender's avatar and text content. The list is
 * replaced wholesale by setMessages or trimmed by removeMessage, and each change is followed by a
 * full refresh. Creation and binding pass through the protected hooks createMessageHolder and
 * bindMessage, which a subclass can override.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMessageModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLTextMessageBodyModel;

import java.util.ArrayList;
import java.util.List;

public class DiscussMessageAdapter extends RecyclerView.Adapter<DiscussViewHolder> {

    private List<TXWLMessageModel> messages = new ArrayList<>();


    public void setMessages(List<TXWLMessageModel> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }


    @Override
    public DiscussViewHolder onCreateViewHolder(ViewGroup parent, final int position) {
        return createMessageHolder(parent, position);
    }

    protected DiscussViewHolder createMessageHolder(ViewGroup parent, int position) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.txwl_item_lesson_live_disscuss, parent, false);
        return new DiscussViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiscussViewHolder holder, final int position) {
        bindMessage(holder, position);
    }

    protected void bindMessage(DiscussViewHolder holder, int position) {
        final TXWLMessageModel message = messages.get(position);
        if (message == null)
            return;
        // Every message body is cast to a text body, so only text messages may be placed in this
        // list.
        TXWLTextMessageBodyModel messageBodyModel = ((TXWLTextMessageBodyModel) message.messageBody);
        holder.contentView.setText(messageBodyModel.content);
        ImageLoader.displayImage(message.senderAvatarUrl, holder.avatarView, null);

    }


    @Override
    public int getItemCount() {
        // Tolerates a null list, which setMessages can store; removeMessage checks for the same
        // case.
        return messages == null ? 0 : messages.size();
    }

    public List<TXWLMessageModel> getMessages() {
        return messages;
    }

    public void removeMessage(TXWLMessageModel message) {
        if (messages != null) {
            this.messages.remove(message);
            notifyDataSetChanged();
        }
    }
}
