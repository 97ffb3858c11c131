package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.baijiahulian.common.cropperv2.uikit.zoonview.PhotoView;
import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.views.TXProgressBar;

/**
 * Binding for one preview page: a photo view over a progress bar.
 */
public class FragmentImagePreviewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Each value is the slot in the bindings array the constructor reads that view from. Slot 0 is
     * the root.
     */
    private static final SparseIntArray sViewIds = new SparseIntArray();

    static {
        sViewIds.put(R.id.photoView, 1);
        sViewIds.put(R.id.pb, 2);
    }

    private final FrameLayout rootLayout;
    public final TXProgressBar progressBar;
    public final PhotoView photoView;
    
    public FragmentImagePreviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 slots: the root plus the two ids above.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, sViewIds);
        this.rootLayout = (FrameLayout) bindings[0];
        // The layout tag is cleared here, so calling inflate on this root again throws.
        this.rootLayout.setTag(null);
        this.progressBar = (TXProgressBar) bindings[2];
        this.photoView = (PhotoView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    // marks all bindings dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // whether any binding is still dirty
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // runs the pending bindings
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read and cleared under the same lock as invalidateAll(), so a mark made around this point is either
        // seen here or kept for the next run.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    /**
     * All bits are set until the constructor's invalidateAll() call sets this to 1. hasPendingBindings() treats any nonzero
     * value as dirty.
     */
    private long dirtyFlags = 0xffffffffffffffffL;

    public static FragmentImagePreviewBinding bind(View root, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's name is accepted. Any other tag, including null,
        // throws.
        if (!"layout/tx_fragment_image_preview_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new FragmentImagePreviewBinding(bindingComponent, root);
    }

}
