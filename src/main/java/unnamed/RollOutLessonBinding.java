/*
 * Wraps a lesson row: a RelativeLayout root with a select checkbox and three text views, each
 * fetched once in the constructor from the slots that mapBindings fills. The constructor ends with
 * invalidateAll, which sets the flag to 1 and requests a rebind. executeBindings then reads the
 * flag and zeroes it under the lock, and that flag is all hasPendingBindings checks. Every view is
 * a public field, so callers set its contents directly rather than through a model.
 */
package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.R;

public class RollOutLessonBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These values fix each view's slot: cb_select 1, tv_lesson_free 2, tv_lesson_name 3,
        // tv_lesson_time 4. The casts in the constructor read the same indices, so a value and its
        // index must change together.
        sViewsWithIds.put(R.id.cb_select, 1);
        sViewsWithIds.put(R.id.tv_lesson_free, 2);
        sViewsWithIds.put(R.id.tv_lesson_name, 3);
        sViewsWithIds.put(R.id.tv_lesson_time, 4);
    }
    // Non-zero while a rebind is pending
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.CheckBox cbSelect;
    public final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView tvLessonFree;
    public final android.widget.TextView tvLessonName;
    public final android.widget.TextView tvLessonTime;

    public RollOutLessonBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size 5 covers slot 0 for the root plus the four mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cbSelect = (android.widget.CheckBox) bindings[1];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvLessonFree = (android.widget.TextView) bindings[2];
        this.tvLessonName = (android.widget.TextView) bindings[3];
        this.tvLessonTime = (android.widget.TextView) bindings[4];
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
        // Returns false for every field, because no model is attached to this binding.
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

    public static RollOutLessonBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view tagged with this layout can be bound
        if (!"layout/txe_cell_transfer_roll_out_lesson_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RollOutLessonBinding(bindingComponent, view);
    }
}
