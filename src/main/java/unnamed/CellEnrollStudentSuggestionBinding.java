/*
 * Binds the student suggestion row to its name and mobile text views and two divider views, using
 * five slots with the RelativeLayout root in slot 0. The lock-guarded dirty-flag word marks a
 * rebind as pending from construction or invalidateAll until executeBindings clears it. inflate
 * checks the root's tag before building.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import com.baijiahulian.tianxiao.R;

public class CellEnrollStudentSuggestionBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * view_first_divider and view_divider take slots 3 and 4, which are read into viewFirstDivider
     * and viewDivider.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_name, 1);
        sViewsWithIds.put(R.id.tv_mobile, 2);
        sViewsWithIds.put(R.id.view_first_divider, 3);
        sViewsWithIds.put(R.id.view_divider, 4);
    }
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.RelativeLayout root;
    public final android.widget.TextView tvMobile;
    public final android.widget.TextView tvName;
    public final android.view.View viewDivider;
    public final android.view.View viewFirstDivider;


    public CellEnrollStudentSuggestionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.root = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that inflate checked, so a second inflate on this root throws.
        this.root.setTag(null);
        this.tvMobile = (android.widget.TextView) bindings[2];
        this.tvName = (android.widget.TextView) bindings[1];
        this.viewDivider = (android.view.View) bindings[4];
        this.viewFirstDivider = (android.view.View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Nonzero marks a rebind as pending, and requestRebind runs after the lock is
                // released.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Reports false for any field, leaving invalidateAll as the only way to mark the binding
        // dirty.
        return false;
    }

    public static CellEnrollStudentSuggestionBinding inflate(View root, DataBindingComponent bindingComponent) {
        if (!"layout/txe_cell_enroll_student_suggestion_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new CellEnrollStudentSuggestionBinding(bindingComponent, root);
    }

}
