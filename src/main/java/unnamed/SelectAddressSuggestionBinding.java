package unnamed;

import android.util.SparseIntArray;
import android.view.View;

/**
 * Binding for the layout of the address suggestion list (AddressSuggestionFragment) (tx_fragment_select_address_suggestion). Its screen reads its views itself, so the binding only
 * holds the root and has no observed fields.
 */
public class SelectAddressSuggestionBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private final View rootLayout;
    private long dirtyFlags = -1;

    public SelectAddressSuggestionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.rootLayout = (View) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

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
     * Only resets the flags. There are no expressions to apply.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * Throws unless the view carries the tx_fragment_select_address_suggestion layout tag.
     */
    public static SelectAddressSuggestionBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/tx_fragment_select_address_suggestion_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SelectAddressSuggestionBinding(bindingComponent, view);
    }
}
