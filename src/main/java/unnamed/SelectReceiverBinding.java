/*
 * Holds typed references to the views of the receiver-selection layout without binding any data.
 * The constructor fetches six views through mapBindings and schedules a rebind; because no fields
 * are observed, executeBindings only clears the dirty flag, and hasPendingBindings turns false
 * after that pass. bind accepts only a root tagged for this layout.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;

public class SelectReceiverBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Five ids map to slots 1 to 5; slot 0 is the root, cast to both rootLayout and rootView.
        sViewsWithIds.put(R.id.ll_bottom, 1);
        sViewsWithIds.put(R.id.tv_select_all, 2);
        sViewsWithIds.put(R.id.tv_selected_count, 3);
        sViewsWithIds.put(R.id.tv_confirm, 4);
        sViewsWithIds.put(R.id.fl_content, 5);
    }

    public final FrameLayout fragmentContainer;
    public final TextView selectAllButton;
    public final TextView selectedCountView;
    public final TextView confirmButton;
    private final RelativeLayout rootLayout;
    public final View rootView;
    public final LinearLayout bottomBar;
    /**
     * Starts at -1, but the constructor's invalidateAll sets it to 0x1 right away.
     */
    private long dirtyFlags = -1;

    public SelectReceiverBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observed fields, which matches onFieldChange(int, Object, int) always returning false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.bottomBar = (LinearLayout) bindings[1];
        this.fragmentContainer = (FrameLayout) bindings[5];
        this.confirmButton = (TextView) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Only the root's tag is cleared; the other views keep theirs.
        this.selectAllButton = (TextView) bindings[2];
        this.selectedCountView = (TextView) bindings[3];
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The single bit 0x1 is enough here, since nothing reads individual bits.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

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

    /**
     * Only resets the flag; no view values are set here.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    /**
     * Throws a RuntimeException with the actual tag when the root lacks this layout's marker.
     */
    public static SelectReceiverBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/txm_activity_select_receiver_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SelectReceiverBinding(bindingComponent, view);
    }
}
