/*
 * Data binding for the scan-code login layout. It maps the inflated views to fields and tracks a
 * dirty flag, but binds no variables, so a rebind only clears the flag. bind() checks the root
 * view's layout tag before building the binding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.views.TXRoundImageView;

public class ScanCodeLoginBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    /**
     * Maps view ids to slots in the array that mapBindings fills. Slot 0 is the root, and slots 1
     * to 4 are set in the static block below.
     */
    private static final SparseIntArray viewsWithIds;
    public final Button loginButton;
    public final TXRoundImageView logoImage;
    private final LinearLayout rootLayout;
    public final TextView nameText;
    public final View rootView;
    public final ImageButton logoFrameButton;
    /**
     * Starts at -1, with all bits set, so bindings count as pending until the first
     * executeBindings clears them.
     */
    private long dirtyFlags = -1;

    public ScanCodeLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root at index 0 plus the four id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.loginButton = (Button) bindings[4];
        this.logoImage = (TXRoundImageView) bindings[2];
        this.logoFrameButton = (ImageButton) bindings[1];
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[3];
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
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        // Reads and clears the flag under the lock, so an invalidateAll that runs between the two
        // steps is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // batch finished
    }

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_logo_frame, 1);
        viewsWithIds.put(R.id.iv_logo, 2);
        viewsWithIds.put(R.id.tv_name, 3);
        viewsWithIds.put(R.id.btn_login, 4);
    }
    public static ScanCodeLoginBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag includes the layout.
        if (!"layout/txa_activity_scan_code_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ScanCodeLoginBinding(bindingComponent, view);
    }
}
