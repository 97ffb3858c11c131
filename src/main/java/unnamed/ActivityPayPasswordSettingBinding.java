/*
 * Binds the pay-password setting layout to typed fields. The constructor resolves each view once
 * from the inflated hierarchy, and the dirty-flag methods then follow the data-binding rebind
 * cycle. No variables are bound, so a rebind only clears the pending flag. The class mainly holds
 * the code and password inputs and the two text views.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;

public class ActivityPayPasswordSettingBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root,
     * which is why the array size passed below is 5.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_code, 1);
        sViewsWithIds.put(R.id.tv_get_code, 2);
        sViewsWithIds.put(R.id.et_password, 3);
        sViewsWithIds.put(R.id.submit, 4);
    }

    /**
     * Starts with all bits set, so hasPendingBindings reports true before the first rebind.
     * invalidateAll then narrows it to the single bit 0x1.
     */
    private long dirtyFlags = -1;

    public final EditText codeInput;
    public final EditText passwordInput;
    public final View rootView;
    private final LinearLayout rootLayout;

    public final TextView submitButton;

    public final TextView getCodeButton;

    public ActivityPayPasswordSettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.codeInput = (EditText) bindings[1];

        this.passwordInput = (EditText) bindings[3];

        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];

        this.rootLayout.setTag(null);

        this.submitButton = (TextView) bindings[4];

        this.getCodeButton = (TextView) bindings[2];
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and cleared under the lock, so a concurrent invalidateAll is
            // either seen here or left for the next pass. Nothing else is done with them because
            // the layout has no bound variables.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ActivityPayPasswordSettingBinding inflate(View root, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout's first variant. Any other tag, including
        // null, raises a RuntimeException that names the tag.
        if (!"layout/txa_activity_pay_password_setting_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityPayPasswordSettingBinding(bindingComponent, root);
    }
}
