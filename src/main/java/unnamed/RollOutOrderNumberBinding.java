/*
 * Gives code typed access to the two number text views of the order count row, tvLeftNumber and
 * tvRollOutNumber, under a private LinearLayout root. The constructor fills them from a three-slot
 * array and leaves the binding dirty. executeBindings and hasPendingBindings only read and reset
 * that flag, both under the same lock.
 */
package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.R;

public class RollOutOrderNumberBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_left_number, 1);
        // Here tv_roll_out_number takes slot 2, while other bindings in this package give the same
        // id a different slot. Each class's casts follow only its own table.
        sViewsWithIds.put(R.id.tv_roll_out_number, 2);
    }
    // Non-zero while a rebind is pending
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView tvLeftNumber;
    public final android.widget.TextView tvRollOutNumber;

    public RollOutOrderNumberBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 3 is the root plus both mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvLeftNumber = (android.widget.TextView) bindings[1];
        this.tvRollOutNumber = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing the flag happen in one synchronized block. An invalidateAll on
            // another thread therefore lands either before the swap and is consumed by it, or
            // after it and leaves the flag set.
            mDirtyFlags = 0;
        }
    }

    public static RollOutOrderNumberBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view tagged with this layout can be bound
        if (!"layout/txe_cell_transfer_roll_out_order_number_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RollOutOrderNumberBinding(bindingComponent, view);
    }
}
