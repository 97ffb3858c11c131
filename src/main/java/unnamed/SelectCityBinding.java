package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.views.listview.TXListView;

/**
 * Binding for the select-city layout. bind checks the root's layout tag before building it.
 */
public class SelectCityBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Each value is the slot in the bindings array the constructor reads that view from. Slot 0 is
     * the root.
     */
    private static final SparseIntArray sViewIds = new SparseIntArray();

    static {
        sViewIds.put(R.id.tv_location_city, 1);
        sViewIds.put(R.id.tv_location, 2);
        sViewIds.put(R.id.listView, 3);
    }

    public final View root;
    public final TXListView listView;
    private final LinearLayout rootContainer;
    public final TextView locationText;
    public final TextView locationCityText;

    public SelectCityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 4 slots: the root plus the three ids above. The count must be greater than the largest
        // slot value.
        Object[] bindings = mapBindings(bindingComponent, root, 4, includes, sViewIds);
        this.root = (View) bindings[0];
        // root and rootContainer are both slot 0. Once its tag is cleared, inflate on this root
        // throws.
        this.root.setTag(null);
        this.listView = (TXListView) bindings[3];
        this.rootContainer = (LinearLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.locationText = (TextView) bindings[2];
        this.locationCityText = (TextView) bindings[1];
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

    public static SelectCityBinding bind(View root, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's name is accepted. Any other tag, including null,
        // throws.
        if (!"layout/tx_activity_select_city_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new SelectCityBinding(bindingComponent, root);
    }

}
