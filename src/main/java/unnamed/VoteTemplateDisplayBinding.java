/*
 * Holds references to the vote template display layout's root and its fragment container, binding
 * no data. The constructor maps two slots, clears the root tag and schedules a pass;
 * executeBindings only resets the dirty flag, and bind checks the layout tag first.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baijiahulian.tianxiao.R;

public class VoteTemplateDisplayBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Single id entry: the container fills slot 1, and slot 0 is the root.
        sViewsWithIds.put(R.id.fragment_container, 1);
    }

    public final FrameLayout fragmentContainer;
    private final RelativeLayout rootLayout;
    public final View rootView;
    private long dirtyFlags = -1;

    public VoteTemplateDisplayBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, matching onFieldChange always returning false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.fragmentContainer = (FrameLayout) bindings[1];
        // Slot 0 is cast to both rootLayout and rootView, the same root object.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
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
     * No expressions to evaluate; the pass only clears the flag, so hasPendingBindings turns
     * false.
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
     * Throws a RuntimeException naming the actual tag when the root lacks this layout's marker.
     */
    public static VoteTemplateDisplayBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/txm_activity_vote_template_display_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VoteTemplateDisplayBinding(bindingComponent, view);
    }
}
