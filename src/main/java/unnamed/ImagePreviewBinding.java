/*
 * Binds an image-preview screen's layout to typed fields. The static bind checks the root view's
 * tag and then runs the constructor. mapBindings fills an array of views: slot 0 is the root, and
 * slots 1 to 9 are the ids listed in sViewIds. Each field casts its slot. dirtyFlags records
 * whether a rebind is pending: invalidateAll sets it, hasPendingBindings reads it, and
 * executeBindings clears it. No data fields are observed.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.cropperv2.uikit.GFViewPager;
import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.views.TXProgressBar;

public class ImagePreviewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewIds = new SparseIntArray();

    static {
        // The number given to each id is the slot mapBindings fills for it. The count of 10 passed
        // in the constructor is these nine ids plus the root.
        sViewIds.put(R.id.vp_preview, 1);
        sViewIds.put(R.id.rl_title, 2);
        sViewIds.put(R.id.iv_back, 3);
        sViewIds.put(R.id.tv_title, 4);
        sViewIds.put(R.id.tv_confirm, 5);
        sViewIds.put(R.id.rl_check, 6);
        sViewIds.put(R.id.iv_check, 7);
        sViewIds.put(R.id.tv_check, 8);
        sViewIds.put(R.id.pb, 9);
    }

    public final ImageView backImage;
    public final ImageView checkImage;
    private final RelativeLayout rootLayout;
    public final TXProgressBar progressBar;
    public final RelativeLayout checkLayout;
    public final RelativeLayout titleLayout;
    public final TextView checkText;
    public final TextView confirmText;
    public final TextView titleText;
    public final GFViewPager viewPager;
    
    public ImagePreviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array indices below must match the slot numbers in sViewIds. A mismatch gives a
        // ClassCastException or a wrong view.
        Object[] bindings = mapBindings(bindingComponent, root, 10, includes, sViewIds);
        this.backImage = (ImageView) bindings[3];
        this.checkImage = (ImageView) bindings[7];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (TXProgressBar) bindings[9];
        this.checkLayout = (RelativeLayout) bindings[6];
        this.titleLayout = (RelativeLayout) bindings[2];
        this.checkText = (TextView) bindings[8];
        this.confirmText = (TextView) bindings[5];
        this.titleText = (TextView) bindings[4];
        this.viewPager = (GFViewPager) bindings[1];
        setRootTag(root);
        // This runs last, after every field is set, so the first rebind sees all the views.
        invalidateAll();
    }

    // marks all bindings dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 1 is the single bit in use. Any nonzero value counts as pending.
            dirtyFlags = 0x1L;
        }
        // requestRebind is called outside the lock, after the flag is set.
        requestRebind();
    }

    // whether any binding is still dirty
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the all-ones starting value.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // false is returned for every change, since this layout observes no fields.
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

    public static ImagePreviewBinding bind(View root, DataBindingComponent bindingComponent) {
        // The literal is compared against the tag, so a null tag fails the check and throws this
        // RuntimeException instead of a NullPointerException.
        if (!"layout/tx_activity_image_preview_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ImagePreviewBinding(bindingComponent, root);
    }

}
