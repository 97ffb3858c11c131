/*
 * Exposes the six id-bearing views of a roll-out order cell as fields: a TXMoneyView for the
 * amount and five text views, each looked up once when the binding is built. The constructor's
 * order matters: it maps the views, assigns the fields, sets the root tag and then calls
 * invalidateAll, so every new instance starts with a pending rebind. After that nothing here
 * writes to the views. A rebind only swaps the dirty flag back to zero under the lock.
 */
package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.R;

public class RollOutOrderBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_lesson_number, 1);
        sViewsWithIds.put(R.id.tv_order_detail, 2);
        // These pairs assign slots 1 to 6, and the constructor's casts read views by those
        // numbers. Changing a slot here without changing the matching index there casts the wrong
        // view, which throws ClassCastException whenever the two types differ.
        sViewsWithIds.put(R.id.tv_lesson_roll_out_lable, 3);
        sViewsWithIds.put(R.id.tv_roll_out_number, 4);
        sViewsWithIds.put(R.id.tv_roll_out_hour, 5);
        sViewsWithIds.put(R.id.tv_amount, 6);
    }
    // Non-zero while a rebind is pending
    private long mDirtyFlags = -1L;
    // views
    public final com.baijiahulian.tianxiao.style.TXMoneyView tvAmount;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView tvLessonNumber;
    /**
     * Holds the view with id tv_lesson_roll_out_lable. The field name and the id are spelled
     * differently, so search for both when tracing its uses.
     */
    public final android.widget.TextView tvLessonRollOutLabel;
    public final android.widget.TextView tvOrderDetail;
    public final android.widget.TextView tvRollOutHour;
    public final android.widget.TextView tvRollOutNumber;

    public RollOutOrderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root at 0 and the six ids registered above.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvAmount = (com.baijiahulian.tianxiao.style.TXMoneyView) bindings[6];
        this.tvLessonNumber = (android.widget.TextView) bindings[1];
        this.tvLessonRollOutLabel = (android.widget.TextView) bindings[3];
        this.tvOrderDetail = (android.widget.TextView) bindings[2];
        this.tvRollOutHour = (android.widget.TextView) bindings[5];
        this.tvRollOutNumber = (android.widget.TextView) bindings[4];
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
            mDirtyFlags = 0;
        }
    }

    public static RollOutOrderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view tagged with this layout can be bound
        if (!"layout/txe_cell_transfer_roll_out_order_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RollOutOrderBinding(bindingComponent, view);
    }
}
