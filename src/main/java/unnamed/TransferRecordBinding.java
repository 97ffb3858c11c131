/*
 * Binds a transfer record row: four text views with ids tv_date, tv_time, tv_title and tv_sub
 * under a private LinearLayout root, fetched once into public fields. Like the other cell bindings
 * in this package, it holds no model. Its single dirty bit is set by invalidateAll during
 * construction and cleared by executeBindings, and bind accepts only a view that carries this
 * layout's tag.
 */
package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.R;

public class TransferRecordBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers: the casts below read tvDate from 1, tvTime from 2, tvTitle from 3 and
        // tvSub from 4, so these values and those indices must change together.
        sViewsWithIds.put(R.id.tv_date, 1);
        sViewsWithIds.put(R.id.tv_time, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_sub, 4);
    }
    // Non-zero while a rebind is pending
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView tvDate;
    public final android.widget.TextView tvSub;
    public final android.widget.TextView tvTime;
    public final android.widget.TextView tvTitle;

    public TransferRecordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 5 is the root slot plus the four registered ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvDate = (android.widget.TextView) bindings[1];
        this.tvSub = (android.widget.TextView) bindings[4];
        this.tvTime = (android.widget.TextView) bindings[2];
        this.tvTitle = (android.widget.TextView) bindings[3];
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
            // Any non-zero value counts as pending, including the initial -1 and the 1 that
            // invalidateAll sets.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: no fields are watched, so a field change never schedules a rebind.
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

    public static TransferRecordBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view tagged with this layout can be bound
        if (!"layout/txe_cell_transfer_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TransferRecordBinding(bindingComponent, view);
    }
}
