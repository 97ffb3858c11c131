/*
 * Binds the SMS-editing layout's views to typed fields without binding any model. Six ids map to
 * slots 1–6 of the mapBindings array, slot 0 is the LinearLayout root, and each field is cast from
 * its slot. The flag handling exists only to meet the rebind cycle: invalidateAll marks the
 * binding pending and executeBindings clears it without writing to any view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;

public class TxmActivityGroupSmsEditSmsBinding
        extends
        ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to array slots; the root takes slot 0, so the size 7 given to mapBindings
     * leaves room for slots 1–6.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ll_receiver, 1);
        sViewsWithIds.put(R.id.receivers, 2);
        sViewsWithIds.put(R.id.iv_arrow, 3);
        sViewsWithIds.put(R.id.tv_receivers, 4);
        sViewsWithIds.put(R.id.et_content, 5);
        sViewsWithIds.put(R.id.tv_size_hint, 6);
    }

    public final EditText etContent;
    public final ImageView ivArrow;
    public final RelativeLayout llReceiver;
    public final TextView tvReceiversLabel;
    public final TextView tvReceivers;
    public final TextView tvSizeHint;
    private final LinearLayout llReceiverRoot;
    public final View rootView;
    /**
     * Replaced by 0x1 in the constructor's invalidateAll; after a rebind it is 0 and
     * hasPendingBindings reports false.
     */
    private long mDirtyFlags = -1L;

    public TxmActivityGroupSmsEditSmsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.etContent = (EditText) bindings[5];
        this.ivArrow = (ImageView) bindings[3];
        this.llReceiver = (RelativeLayout) bindings[1];
        this.llReceiverRoot = (LinearLayout) bindings[0];
        this.llReceiverRoot.setTag(null);
        // tvReceiversLabel comes from slot 2, the view with id receivers, while tvReceivers comes
        // from slot 4, the view with id tv_receivers.
        this.tvReceiversLabel = (TextView) bindings[2];
        this.tvReceivers = (TextView) bindings[4];
        this.tvSizeHint = (TextView) bindings[6];
        // rootView and llReceiverRoot are the same slot-0 object, typed two ways.
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flag is swapped out under the lock; since no model is bound, clearing it is the
            // whole of the rebind and every view is left as it is.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static TxmActivityGroupSmsEditSmsBinding bind(View view, DataBindingComponent bindingComponent) {
        final Object tagAttr = view.getTag();
        // Binding is refused with an exception unless the root's tag equals this layout's tag
        // string; a null tag fails too.
        if (!"layout/txm_activity_group_sms_edit_sms_0".equals(tagAttr)) {
            throw new RuntimeException("view tag isn't correct on view:" + tagAttr);
        }
        return new TxmActivityGroupSmsEditSmsBinding(bindingComponent, view);
    }
}
