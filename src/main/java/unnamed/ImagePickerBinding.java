package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;

/**
 * Binding for the image picker layout, including the empty and loading stubs.
 */
public class ImagePickerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Each value is the slot in the bindings array the constructor reads that view from. Slot 0 is
     * the root.
     */
    private static final SparseIntArray sViewIds = new SparseIntArray();

    static {
        sViewIds.put(R.id.rl_title, 1);
        sViewIds.put(R.id.iv_back, 2);
        sViewIds.put(R.id.dropDownMenu, 3);
        sViewIds.put(R.id.rl_multi_picker, 4);
        sViewIds.put(R.id.tv_preview, 5);
        sViewIds.put(R.id.tv_confirm, 6);
        sViewIds.put(R.id.rv_list, 7);
        sViewIds.put(R.id.viewStubEmpty, 8);
        sViewIds.put(R.id.viewStubLoading, 9);
    }

    public final TXDropDownMenu dropDownMenu;
    public final ImageView backButton;
    private final RelativeLayout rootLayout;
    public final RelativeLayout multiPickerLayout;
    public final RelativeLayout titleLayout;
    public final RecyclerView recyclerView;
    public final TextView confirmText;
    public final TextView previewText;
    public final ViewStubProxy emptyStub;
    public final ViewStubProxy loadingStub;

    public ImagePickerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 10 slots: the root plus the nine ids above. The count must be greater than the largest
        // slot value, 9.
        Object[] bindings = mapBindings(bindingComponent, root, 10, includes, sViewIds);
        this.dropDownMenu = (TXDropDownMenu) bindings[3];
        this.backButton = (ImageView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The layout tag is cleared here, so calling inflate on this root again throws.
        this.rootLayout.setTag(null);
        this.multiPickerLayout = (RelativeLayout) bindings[4];
        this.titleLayout = (RelativeLayout) bindings[1];
        this.recyclerView = (RecyclerView) bindings[7];
        this.confirmText = (TextView) bindings[6];
        this.previewText = (TextView) bindings[5];
        // Slots 8 and 9 must still hold ViewStub instances at this point, or these casts throw.
        this.emptyStub = new ViewStubProxy((ViewStub) bindings[8]);
        this.emptyStub.setContainingBinding(this);
        this.loadingStub = new ViewStubProxy((ViewStub) bindings[9]);
        this.loadingStub.setContainingBinding(this);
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

    // runs the pending bindings, including those of inflated stubs
    @Override
    protected void executeBindings() {
        // Read and cleared under the same lock as invalidateAll(), so a mark made around this point is either
        // seen here or kept for the next run.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Each stub is checked on its own. A null from getBinding() skips only that stub.
        if (emptyStub.getBinding() != null) {
            executeBindingsOn(emptyStub.getBinding());
        }
        if (loadingStub.getBinding() != null) {
            executeBindingsOn(loadingStub.getBinding());
        }
    }

    /**
     * All bits are set until the constructor's invalidateAll() call sets this to 1. hasPendingBindings() treats any nonzero
     * value as dirty.
     */
    private long dirtyFlags = 0xffffffffffffffffL;

    public static ImagePickerBinding bind(View root, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's name is accepted. Any other tag, including null,
        // throws.
        if (!"layout/tx_activity_image_picker_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ImagePickerBinding(bindingComponent, root);
    }

}
