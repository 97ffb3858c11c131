/*
 * Binds a layout with a single type grid view to typed fields and binds no model. The grid takes
 * slot 1 of the mapBindings array and the LinearLayout root takes slot 0. invalidateAll sets one
 * pending bit and executeBindings clears it, so hasPendingBindings turns false after each rebind.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.views.TXGridView;

public class TxmLayoutPartyFilterOnlyTypeBinding
        extends
        ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * One id maps to slot 1, so mapBindings is sized 2: the root plus this grid.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.gv_type, 1);
    }

    public final TXGridView gvType;
    private final LinearLayout rootLayout;
    /**
     * Overwritten with 0x1 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public TxmLayoutPartyFilterOnlyTypeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.gvType = (TXGridView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
            // With no model bound, clearing the flag under the lock is the whole rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static TxmLayoutPartyFilterOnlyTypeBinding bind(View view, DataBindingComponent bindingComponent) {
        final Object tagAttr = view.getTag();
        // A null tag or another layout's tag fails this check and throws.
        if (!"layout/txm_layout_party_filter_only_type_0".equals(tagAttr)) {
            throw new RuntimeException("view tag isn't correct on view:" + tagAttr);
        }
        return new TxmLayoutPartyFilterOnlyTypeBinding(bindingComponent, view);
    }
}
