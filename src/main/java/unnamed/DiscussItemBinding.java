/*
 * Binds one discussion message (TXWLMessageModel) to an item layout with avatar, name, time,
 * content and an on-wall status label. setMessage stores the model, sets dirty bit 1 and requests
 * a rebind. executeBindings then snapshots the flags and, when bit 1 or bit 2 (set by
 * invalidateAll) is on, reads the model once and writes all five views. The operate text and the
 * divider carry no expression and are only found by id through sViewsWithIds.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMessageModel;

public class DiscussItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only slots 6 and 7 are mapped by id here. Slots 0 to 5 are the views with binding
     * expressions, whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CommonImageView avatar;
    public final TextView contentText;
    public final TextView nameText;
    public final TextView operateText;
    public final TextView timeText;
    public final TextView statusText;
    private final RelativeLayout rootLayout;
    /**
     * Bit 1 means the message changed and bit 2 comes from invalidateAll. -1 keeps everything
     * pending until the first bind.
     */
    private long dirtyFlags = -1L;
    private TXWLMessageModel message;
    public final View divider;

    static {
        sViewsWithIds.put(R.id.tv_operate, 6);
        sViewsWithIds.put(R.id.line, 7);
    }

    public DiscussItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots, from the root at 0 to the divider at 7.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.avatar = (CommonImageView) bindings[1];
        this.avatar.setTag(null);
        this.divider = (View) bindings[7];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentText = (TextView) bindings[4];
        this.contentText.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.operateText = (TextView) bindings[6];
        this.timeText = (TextView) bindings[3];
        this.timeText.setTag(null);
        this.statusText = (TextView) bindings[5];
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static DiscussItemBinding bind(View view, DataBindingComponent component) {
        if (!"layout/txwl_item_discuss_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new DiscussItemBinding(component, view);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all flags with bit 2, which executeBindings' mask 3 accepts, so a full
            // invalidation refreshes every view even with no message set.
            this.dirtyFlags = 2L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void setMessage(TXWLMessageModel message) {
        // A null message is allowed. The next bind then writes null texts and avatar url, and an
        // enabled status with the txwl_on_wall string.
        this.message = message;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The snapshot and reset happen under the lock, so a setMessage arriving during the
            // bind sets fresh bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        String textMessageNameJavaLangString = null;
        String textMessageSenderAvatarUrlJavaLangString = null;
        boolean case1LeadMessageIsOnWall = false;
        boolean statusEnabled = false;
        String stringValueOfTxwlHadOnWall = null;
        String timeStringJavaLangString = null;
        TXWLMessageModel messageJavaLangString = this.message;
        String textMessageContent = null;

        // Mask 3 covers bit 1 from setMessage and bit 2 from invalidateAll.
        if ((3L & dirtyFlags) != 0L) {
            DateValue messageCreateTime = null;
            if (messageJavaLangString != null) {
                // read message.textContent
                textMessageContent = messageJavaLangString.getTextContent();
                // read message.createTime
                messageCreateTime = messageJavaLangString.createTime;
                // read message.senderAvatarUrl
                textMessageSenderAvatarUrlJavaLangString = messageJavaLangString.senderAvatarUrl;
                // read message.senderName
                textMessageNameJavaLangString = messageJavaLangString.senderName;
                // read message.isOnWall
                case1LeadMessageIsOnWall = messageJavaLangString.isOnWall;
            }
            if ((3L & dirtyFlags) != 0L) {
                if (case1LeadMessageIsOnWall) {
                    dirtyFlags |= 8L;
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 4L;
                    dirtyFlags |= 16L;
                }
            }

            // With no createTime the time text is bound as null.
            if (messageCreateTime != null) {
                // read message.createTime.toDisplayTime()
                timeStringJavaLangString = messageCreateTime.toDisplayTime();
            }

            // read !message.isOnWall
            statusEnabled = !case1LeadMessageIsOnWall;
            // read message.isOnWall ? @string/txwl_had_on_wall : @string/txwl_on_wall
            stringValueOfTxwlHadOnWall = case1LeadMessageIsOnWall ?
                    statusText.getResources().getString(R.string.txwl_had_on_wall) :
                    statusText.getResources().getString(R.string.txwl_on_wall);
        }

        // Same mask as above, so the views are written only from the values read in this pass and
        // never from stale locals.
        if ((dirtyFlags & 3L) != 0L) {
            ImageUtils2.displayImage(this.avatar, textMessageSenderAvatarUrlJavaLangString);
            TextViewHelper.setTextIfChanged(this.contentText, textMessageContent);
            TextViewHelper.setTextIfChanged(this.nameText, textMessageNameJavaLangString);
            TextViewHelper.setTextIfChanged(this.timeText, timeStringJavaLangString);
            this.statusText.setEnabled(statusEnabled);
            TextViewHelper.setTextIfChanged(this.statusText, stringValueOfTxwlHadOnWall);
        }
    }
}
