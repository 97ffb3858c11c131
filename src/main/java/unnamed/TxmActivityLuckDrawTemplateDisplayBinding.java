/*
 * Binds a layout with a single named FrameLayout child to typed fields, with no model bound. The
 * child sits in slot 1 of the mapBindings array and the RelativeLayout root in slot 0. The dirty
 * flag only records whether a rebind is pending, and the rebind clears it without touching any
 * view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baijiahulian.tianxiao.R;

public class TxmActivityLuckDrawTemplateDisplayBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only one id is listed, so mapBindings is sized 2: the root in slot 0 and this child in slot
     * 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.fragment_container, 1);
    }

    public final FrameLayout fragmentContainer;
    private final RelativeLayout rootLayout;
    public final View rootView;
    /**
     * The -1 start is overwritten with 0x1 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public TxmActivityLuckDrawTemplateDisplayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.fragmentContainer = (FrameLayout) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // rootView and rootLayout refer to the same slot-0 object under two types.
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing under one lock means a concurrent invalidateAll is never lost;
            // nothing else is bound.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static TxmActivityLuckDrawTemplateDisplayBinding bind(View view, DataBindingComponent bindingComponent) {
        final Object tagAttr = view.getTag();
        // A root without exactly this layout's tag, including a null tag, makes bind throw.
        if (!"layout/txm_activity_luck_draw_template_display_0".equals(tagAttr)) {
            throw new RuntimeException("view tag isn't correct on view:" + tagAttr);
        }
        return new TxmActivityLuckDrawTemplateDisplayBinding(bindingComponent, view);
    }
}
