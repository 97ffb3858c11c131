/*
 * Data binding class for a dialog layout holding an image frame, a detail text and a close icon.
 * It has no bound variables. The constructor maps views through mapBindings, with slot 0 as the
 * root and slots 1 to 3 taken from sViewsWithIds. It then marks everything dirty, and
 * executeBindings only clears that flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;

public class DialogGuideBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array that mapBindings fills.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final FrameLayout flIv;
    public final ImageView ivClose;
    private final LinearLayout root;
    public final TextView tvDetail;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.fl_iv, 1);
        sViewsWithIds.put(R.id.tv_detail, 2);
        sViewsWithIds.put(R.id.iv_close, 3);
    }

    public DialogGuideBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 4 is the slot count: the root plus the three id-mapped views.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.flIv = (FrameLayout) bindings[1];
        this.ivClose = (ImageView) bindings[3];
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.tvDetail = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value means a rebind is pending; executeBindings resets it to 0.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long j;
        synchronized (this) {
            // The flag is read and cleared under the lock, so a concurrent invalidateAll is not
            // lost.
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static DialogGuideBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DialogGuideBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (DialogGuideBinding) DataBindingUtil.inflateWithComponent(inflater, R.layout.tx_fragment_dialog_guide, root, attachToRoot, bindingComponent);
    }

    public static DialogGuideBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a view whose tag names this layout; any other view throws a
        // RuntimeException.
        if ("layout/tx_fragment_dialog_guide_0".equals(view.getTag())) {
            return new DialogGuideBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
