/*
 * Data-binding class for the login guide layout. It finds the pager, the indicator image and the
 * login image in one pass over the inflated views and exposes them as fields. No variables are
 * bound, so the dirty-flag methods only track whether a rebind was requested, and executeBindings
 * just clears that flag.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baijiahulian.tianxiao.R;

public class ActivityLoginGuideBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, so the three views
     * take slots 1 to 3 and mapBindings needs 4 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // views
    public final ImageView loginButton;
    public final ImageView indicatorImage;
    private final RelativeLayout rootView;

    public final ViewPager viewPager;
    /**
     * Starts as -1, with all bits set, so the binding counts as pending until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.vp, 1);
        sViewsWithIds.put(R.id.iv_indicator, 2);
        sViewsWithIds.put(R.id.btn_login, 3);
    }

    public ActivityLoginGuideBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // 登录按钮
        this.loginButton = (ImageView) bindings[3];
        // 指示器
        this.indicatorImage = (ImageView) bindings[2];
        this.rootView = (RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        // viewpager
        this.viewPager = (ViewPager) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 marks the binding as dirty; hasPendingBindings() returns true until executeBindings() resets the flags to 0.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityLoginGuideBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout carries this tag. Any other view, including one
        // with no tag, throws.
        if (!"layout/txa_activity_login_guide_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginGuideBinding(bindingComponent, view);
    }
}
