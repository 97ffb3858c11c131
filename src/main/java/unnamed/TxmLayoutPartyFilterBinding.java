/*
 * Binds a layout holding two grid views to typed fields and binds no model. The type grid sits in
 * slot 1 and the status grid in slot 2 of the mapBindings array, and the LinearLayout root sits in
 * slot 0. The dirty flag only tracks whether a rebind is pending; the rebind clears it without
 * writing to any view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.views.TXGridView;

public class TxmLayoutPartyFilterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Two ids map to slots 1 and 2, so mapBindings is sized 3 to include the root in slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.gv_type, 1);
        sViewsWithIds.put(R.id.gv_status, 2);
    }

    public final TXGridView gvStatus;
    public final TXGridView gvType;
    private final LinearLayout rootLayout;
    /**
     * The -1 start becomes 0x1 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public TxmLayoutPartyFilterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // The fields are cast by slot, not by declaration order: gvStatus comes from slot 2 and
        // gvType from slot 1.
        this.gvStatus = (TXGridView) bindings[2];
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
            // Copying and clearing under the lock keeps a concurrent invalidateAll from being
            // lost; no view is written.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static TxmLayoutPartyFilterBinding bind(View view, DataBindingComponent bindingComponent) {
        final Object tagAttr = view.getTag();
        // A root without exactly this layout's tag, including a null tag, makes bind throw.
        if (!"layout/txm_layout_party_filter_0".equals(tagAttr)) {
            throw new RuntimeException("view tag isn't correct on view:" + tagAttr);
        }
        return new TxmLayoutPartyFilterBinding(bindingComponent, view);
    }
}
