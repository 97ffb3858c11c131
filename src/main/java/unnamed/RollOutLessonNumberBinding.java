/*
 * Holds typed references to the roll-out lesson count row: two checkboxes and two number text
 * views under a LinearLayout root that stays private. Callers reach the views only through the
 * public fields set in the constructor. No model is carried, so the dirty flag only records
 * whether invalidateAll has run since the last executeBindings.
 */
package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.R;

public class RollOutLessonNumberBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The put order fixes each view's slot: tv_left_number 1, cb_tips 2, tv_roll_out_number 3,
        // cb_select_all 4. The casts in the constructor must use the same numbers, or a view ends
        // up behind the wrong field.
        sViewsWithIds.put(R.id.tv_left_number, 1);
        sViewsWithIds.put(R.id.cb_tips, 2);
        sViewsWithIds.put(R.id.tv_roll_out_number, 3);
        sViewsWithIds.put(R.id.cb_select_all, 4);
    }
    // Non-zero while a rebind is pending
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.CheckBox cbSelectAll;
    public final android.widget.CheckBox cbTips;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView tvLeftNumber;
    public final android.widget.TextView tvRollOutNumber;

    public RollOutLessonNumberBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root at 0 plus the four mapped ids, which the casts below read as
        // indices 0 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cbSelectAll = (android.widget.CheckBox) bindings[4];
        this.cbTips = (android.widget.CheckBox) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvLeftNumber = (android.widget.TextView) bindings[1];
        this.tvRollOutNumber = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 1 replaces the initial -1. Both values are non-zero, so
                // hasPendingBindings reports true until executeBindings clears the flag.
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

    public static RollOutLessonNumberBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view tagged with this layout can be bound
        if (!"layout/txe_cell_transfer_roll_out_lesson_number_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RollOutLessonNumberBinding(bindingComponent, view);
    }
}
