/*
 * Binds the party-list layout's views to typed fields without binding any model. Nine ids map to
 * slots 1–9 of the mapBindings array, and slot 0 is the RelativeLayout root, which is kept only in
 * a private field. invalidateAll marks the binding pending and executeBindings clears the mark, so
 * the views change only through the public fields.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;

public class TxmFragmentMyPartyListBinding
        extends
        ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots; with slot 0 for the root, the array size 10 passed to mapBindings
     * holds slots 0–9.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rv, 1);
        sViewsWithIds.put(R.id.ll_bottom, 2);
        sViewsWithIds.put(R.id.ll_filter, 3);
        sViewsWithIds.put(R.id.tv_filter, 4);
        sViewsWithIds.put(R.id.ll_popular, 5);
        sViewsWithIds.put(R.id.tv_popular, 6);
        sViewsWithIds.put(R.id.ll_time, 7);
        sViewsWithIds.put(R.id.tv_time, 8);
        sViewsWithIds.put(R.id.line, 9);
    }

    public final View line;
    public final LinearLayout llBottom;
    public final LinearLayout llFilter;
    public final LinearLayout llPopular;
    public final LinearLayout llTime;
    public final RecyclerView recyclerView;
    private final RelativeLayout rootLayout;
    public final TextView tvFilter;
    public final TextView tvPopular;
    public final TextView tvTime;
    /**
     * Set to 0x1 by the constructor's invalidateAll, replacing the -1 start.
     */
    private long mDirtyFlags = -1L;

    public TxmFragmentMyPartyListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.line = (View) bindings[9];
        this.llBottom = (LinearLayout) bindings[2];
        this.llFilter = (LinearLayout) bindings[3];
        this.llPopular = (LinearLayout) bindings[5];
        this.llTime = (LinearLayout) bindings[7];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // recyclerView is the view with id rv, taken from slot 1.
        this.recyclerView = (RecyclerView) bindings[1];
        this.tvFilter = (TextView) bindings[4];
        this.tvPopular = (TextView) bindings[6];
        // Slots 2–9 cover the bottom bar, the three filter groups with their labels, and the view
        // with id line.
        this.tvTime = (TextView) bindings[8];
        // The root is held only as the private rootLayout; callers reach it through the root
        // passed in, not through a public field.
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
            dirtyFlags = mDirtyFlags;
            // No model is bound, so the rebind only clears the flag and leaves every view as it
            // is.
            mDirtyFlags = 0;
        }
    }

    public static TxmFragmentMyPartyListBinding bind(View view, DataBindingComponent bindingComponent) {
        final Object tagAttr = view.getTag();
        // Throws on a null tag or any other layout's tag instead of casting the wrong tree.
        if (!"layout/txm_fragment_my_party_list_0".equals(tagAttr)) {
            throw new RuntimeException("view tag isn't correct on view:" + tagAttr);
        }
        return new TxmFragmentMyPartyListBinding(bindingComponent, view);
    }
}
