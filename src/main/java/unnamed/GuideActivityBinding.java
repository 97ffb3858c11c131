/*
 * Data-binding holder for the guide screen layout. It exposes the start text, the fragment
 * container and the root view. No variables are bound. The field named currentTimeMillis only
 * holds the pending flag: invalidateAll sets it to 1 and executeBindings clears it to 0.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;

/**
 * 引导启动页面
 */
public class GuideActivityBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_start, 1);
        sViewsWithIds.put(R.id.fragment_container, 2);
    }

    /**
     * Slot 2, found by the fragment_container id.
     */
    public final FrameLayout fragmentContainer;
    private final RelativeLayout rootLayout;
    public final TextView startText;
    /**
     * The same slot-0 object as rootLayout, typed as a plain View.
     */
    public final View rootView;
    /**
     * -1 keeps the binding pending until the first executeBindings.
     */
    private long currentTimeMillis = -1;

    public GuideActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Three slots: the root, the start text and the fragment container.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.fragmentContainer = (FrameLayout) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.startText = (TextView) bindings[1];
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static GuideActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // The view's tag must equal this string exactly, spelling included; anything else throws a
        // RuntimeException.
        if (!"layout/txwl_acitivty_guide_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new GuideActivityBinding(bindingComponent, view);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.currentTimeMillis = 1L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.currentTimeMillis != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int index, Object observable, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared under the lock; there is nothing to write to the views.
            long currentTimeMillis = this.currentTimeMillis;
            this.currentTimeMillis = 0L;
        }
    }
}
