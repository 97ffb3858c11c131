/*
 * Binds a layout's view tree to typed fields and has no model to bind. The static table maps four
 * view ids to slots 1–4 of the array that mapBindings returns, and slot 0 is the FrameLayout root.
 * The constructor resolves the fields from that array, wraps the error ViewStub so the stub can be
 * inflated later, and queues a first rebind. A rebind only clears the dirty flag and forwards into
 * the stub's own binding once one exists.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.baijiahulian.tianxiao.R;

public class FragmentGroupSmsSearchAllReceiversBinding
        extends
        ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers index the array from mapBindings; slot 0 is kept for the root, so the size 5
     * passed in the constructor must exceed the highest slot, 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.sv_content, 1);
        sViewsWithIds.put(R.id.ll_students, 2);
        sViewsWithIds.put(R.id.ll_class, 3);
        sViewsWithIds.put(R.id.vb_error, 4);
    }

    public final LinearLayout llClass;
    public final LinearLayout llStudents;
    public final ScrollView svContent;
    public final ViewStubProxy vbError;
    private final FrameLayout rootView;
    /**
     * The -1 start (all bits set) is replaced by 0x1 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FragmentGroupSmsSearchAllReceiversBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.llClass = (LinearLayout) bindings[3];
        this.llStudents = (LinearLayout) bindings[2];
        this.rootView = (FrameLayout) bindings[0];
        this.rootView.setTag(null);
        this.svContent = (ScrollView) bindings[1];
        // The stub is wrapped rather than cast to its final view, because its content exists only
        // after inflation; setContainingBinding links it back to this binding.
        this.vbError = new ViewStubProxy((ViewStub) bindings[4]);
        this.vbError.setContainingBinding(this);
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
            mDirtyFlags = 0;
        }
        // getBinding stays null until the stub has been inflated, so nothing is forwarded before
        // then.
        if (vbError.getBinding() != null) {
            executeBindingsOn(vbError.getBinding());
        }
    }

    public static FragmentGroupSmsSearchAllReceiversBinding bind(View view, DataBindingComponent bindingComponent) {
        final Object tagAttr = view.getTag();
        // equals is called on the constant, so a null tag also fails here and throws instead of
        // building a binding for another layout.
        if (!"layout/txm_fragment_group_sms_search_all_receivers_0".equals(tagAttr)) {
            throw new RuntimeException("view tag isn't correct on view:" + tagAttr);
        }
        return new FragmentGroupSmsSearchAllReceiversBinding(bindingComponent, view);
    }
}
