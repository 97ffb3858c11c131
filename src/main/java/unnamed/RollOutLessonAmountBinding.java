/*
 * Gives typed access to the roll-out lesson amount cell. The constructor takes a two-slot view
 * array from mapBindings, keeps slot 0 as the private root LinearLayout and slot 1 as the public
 * tvAmount, and then marks the binding dirty. No values are ever written into the views here. A
 * rebind only clears the dirty flag under the object lock, after which hasPendingBindings reports
 * false.
 */
package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.R;

public class RollOutLessonAmountBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Puts this id in slot 1 of the array that mapBindings returns. Slot 0 holds the root, so
        // the constructor asks for 2 slots.
        sViewsWithIds.put(R.id.tv_amount, 1);
    }
    // Non-zero while a rebind is pending
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.LinearLayout rootLayout;
    public final com.baijiahulian.tianxiao.style.TXMoneyView tvAmount;

    public RollOutLessonAmountBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvAmount = (com.baijiahulian.tianxiao.style.TXMoneyView) bindings[1];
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
        // This binding watches no fields, so a field change never schedules a rebind.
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

    public static RollOutLessonAmountBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view tagged with this layout can be bound
        if (!"layout/txe_cell_transfer_roll_out_lesson_amount_0".equals(view.getTag())) {
            // A view whose tag is null or belongs to another layout fails the equals test and ends
            // here. The exception text includes the tag that was found.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RollOutLessonAmountBinding(bindingComponent, view);
    }
}
