/*
 * Binds the SMS-detail layout to typed fields without any model. Six view ids map to slots 1–6 of
 * the mapBindings array, and slot 0 is the RelativeLayout root, which is also exposed as a plain
 * View. The error ViewStub is wrapped in a proxy so it can be inflated on demand. A rebind only
 * clears the dirty flag and, once the stub has produced a binding, runs that binding's pending
 * work.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;

public class TxmActivityGroupSmsDetailBinding
        extends
        ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots of the array mapBindings returns; slot 0 is the root, so the size 7
     * used in the constructor must exceed the highest slot, 6.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.stub_error, 1);
        sViewsWithIds.put(R.id.tv_loading, 2);
        sViewsWithIds.put(R.id.ll_content, 3);
        sViewsWithIds.put(R.id.tv_time_and_count, 4);
        sViewsWithIds.put(R.id.tv_sms_content, 5);
        sViewsWithIds.put(R.id.tv_receivers, 6);
    }

    public final ViewStubProxy errorStub;
    public final LinearLayout llContent;
    public final TextView tvLoading;
    public final TextView tvReceivers;
    public final TextView tvSmsContent;
    public final TextView tvTimeAndCount;
    private final RelativeLayout rootLayout;
    public final View rootView;
    /**
     * Holds -1 only until the constructor's invalidateAll sets it to 0x1; any nonzero value counts
     * as pending.
     */
    private long mDirtyFlags = -1L;

    public TxmActivityGroupSmsDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.llContent = (LinearLayout) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Wrapping the stub instead of casting it keeps a handle that stays valid after inflation
        // replaces the stub in the tree.
        this.errorStub = new ViewStubProxy((ViewStub) bindings[1]);
        this.errorStub.setContainingBinding(this);
        this.tvLoading = (TextView) bindings[2];
        this.tvReceivers = (TextView) bindings[6];
        this.tvSmsContent = (TextView) bindings[5];
        this.tvTimeAndCount = (TextView) bindings[4];
        // rootView and rootLayout are the same slot-0 object, one typed as RelativeLayout and one
        // as View.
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
            // The flag is read and cleared under the lock, so an invalidateAll arriving from
            // another thread during the rebind leaves a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Null until the stub is inflated; once it has been, its binding's pending work runs as
        // part of this rebind.
        if (errorStub.getBinding() != null) {
            executeBindingsOn(errorStub.getBinding());
        }
    }

    public static TxmActivityGroupSmsDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        final Object tagAttr = view.getTag();
        // A null or differently tagged root fails the equals test and throws rather than being
        // bound as this layout.
        if (!"layout/txm_activity_group_sms_detail_0".equals(tagAttr)) {
            throw new RuntimeException("view tag isn't correct on view:" + tagAttr);
        }
        return new TxmActivityGroupSmsDetailBinding(bindingComponent, view);
    }
}
