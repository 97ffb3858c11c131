/*
 * Data-binding class for the help-guide layout that only holds typed references to its views. The
 * constructor maps the inflated tree into six slots and casts each one to a field. The dirty-flag
 * methods keep the rebind cycle working even though no variables are bound, and bind() is the
 * tag-checked entry point from an existing view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.tianxiao.R;

public class ActivityHelpGuideBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_principal, 1);
        sViewsWithIds.put(R.id.iv_market, 2);
        sViewsWithIds.put(R.id.iv_teacher, 3);
        sViewsWithIds.put(R.id.iv_finance, 4);
        sViewsWithIds.put(R.id.btn_not_see, 5);
    }
    /**
     * Starts with all bits set, so the object reports pending bindings until the first
     * executeBindings clears the flags.
     */
    private long mDirtyFlags = -1L;
    // views
    public final Button btnNotSee;
    public final CommonImageView ivFinance;
    public final CommonImageView ivMarket;
    public final CommonImageView ivPrincipal;
    public final CommonImageView ivTeacher;
    private final LinearLayout rootLayout;

    public ActivityHelpGuideBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnNotSee = (Button) bindings[5];
        this.ivFinance = (CommonImageView) bindings[4];
        this.ivMarket = (CommonImageView) bindings[2];
        this.ivPrincipal = (CommonImageView) bindings[1];
        this.ivTeacher = (CommonImageView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this class sets; any nonzero value makes
                // hasPendingBindings return true.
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the flags under the lock; no view is written because this layout binds
        // no expressions.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    
    public static ActivityHelpGuideBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view whose tag does not equal this layout's tag string, throwing a
        // RuntimeException that names the actual tag.
        if (!"layout/txp_activity_help_guide_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHelpGuideBinding(bindingComponent, view);
    }
}
