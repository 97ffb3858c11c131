/*
 * Data-binding class for the login screen layout. It maps each view with an id in the inflated
 * layout to a public final field and has no variables or observable fields to bind. Construction
 * collects the views through mapBindings using the id-to-index table, marks the binding dirty and
 * requests a rebind. executeBindings then only resets the dirty flags and, once the environment
 * stub has been inflated, runs the pending bindings of that stub's layout. bind accepts only a
 * root view tagged with the expected layout name.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import com.baijiahulian.tianxiao.R;

public class LoginActivityBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, which has no entry
     * here, so there are 18 slots in all.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_mobile, 1);
        sViewsWithIds.put(R.id.iv_mobile_delete, 2);
        sViewsWithIds.put(R.id.et_mobile, 3);
        sViewsWithIds.put(R.id.line_1, 4);
        sViewsWithIds.put(R.id.tv_password, 5);
        sViewsWithIds.put(R.id.iv_password_delete, 6);
        sViewsWithIds.put(R.id.et_password, 7);
        sViewsWithIds.put(R.id.line_2, 8);
        sViewsWithIds.put(R.id.tv_login, 9);
        sViewsWithIds.put(R.id.ll_content, 10);
        sViewsWithIds.put(R.id.tv_apply_experience, 11);
        sViewsWithIds.put(R.id.tv_free_experience, 12);
        sViewsWithIds.put(R.id.tv_forget_password, 13);
        sViewsWithIds.put(R.id.ll_homepage, 14);
        sViewsWithIds.put(R.id.tv_homepage, 15);
        sViewsWithIds.put(R.id.stub_environment, 16);
        sViewsWithIds.put(R.id.test_activities, 17);
    }
    public final android.widget.EditText etMobile;
    public final android.widget.EditText etPassword;
    public final android.widget.ImageView ivMobileDelete;
    public final android.widget.ImageView ivPasswordDelete;
    public final android.view.View line1;
    public final android.view.View line2;
    public final android.widget.LinearLayout llContent;
    public final android.widget.LinearLayout llHomepage;
    private final android.widget.RelativeLayout rootLayout;

    public final ViewStubProxy stubEnvironment;
    public final android.view.View testActivities;
    public final android.widget.TextView tvApplyExperience;
    public final android.widget.TextView tvForgetPassword;
    public final android.widget.TextView tvFreeExperience;
    public final android.widget.TextView tvHomepage;
    public final android.widget.TextView tvLogin;
    public final android.widget.TextView tvMobile;
    public final android.widget.TextView tvPassword;
    /**
     * Dirty bit mask. It starts at -1, all bits set, and invalidateAll narrows it to the single
     * bit 1.
     */
    private long mDirtyFlags = -1L;
    public final android.view.View rootView;
    public LoginActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 18 is one more than the highest index in sViewsWithIds (17), so every mapped slot
        // exists.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.etMobile = (android.widget.EditText) bindings[3];
        this.etPassword = (android.widget.EditText) bindings[7];
        this.ivMobileDelete = (android.widget.ImageView) bindings[2];
        this.ivPasswordDelete = (android.widget.ImageView) bindings[6];
        this.line1 = (android.view.View) bindings[4];
        this.line2 = (android.view.View) bindings[8];
        this.llContent = (android.widget.LinearLayout) bindings[10];
        this.llHomepage = (android.widget.LinearLayout) bindings[14];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Wraps the ViewStub in a proxy linked to this binding, so the stub's own binding can be
        // reached from executeBindings after inflation.
        this.stubEnvironment = new ViewStubProxy((android.view.ViewStub) bindings[16]);
        this.stubEnvironment.setContainingBinding(this);
        this.testActivities = (android.view.View) bindings[17];
        this.tvApplyExperience = (android.widget.TextView) bindings[11];
        this.tvForgetPassword = (android.widget.TextView) bindings[13];
        this.tvFreeExperience = (android.widget.TextView) bindings[12];
        this.tvHomepage = (android.widget.TextView) bindings[15];
        this.tvLogin = (android.widget.TextView) bindings[9];
        this.tvMobile = (android.widget.TextView) bindings[1];
        this.tvPassword = (android.widget.TextView) bindings[5];
        // Same object as rootLayout; both are read from slot 0.
        this.rootView = (android.view.View) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Writes under the instance lock, which hasPendingBindings and executeBindings also take.
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero mask means a rebind is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and reset together under the lock before any binding work.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Until the stub is inflated getBinding is null and nothing runs.
        if (stubEnvironment.getBinding() != null) {
            executeBindingsOn(stubEnvironment.getBinding());
        }
    }

    public static LoginActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag must equal the layout's tag string; otherwise a RuntimeException reports
        // the actual tag.
        if (!"layout/txa_activity_login_v2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoginActivityBinding(bindingComponent, view);
    }
}
