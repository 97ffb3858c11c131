/*
 * Data binding class for the txc_activity_third_dial layout; it exposes the layout's nine child
 * views as public final fields and binds no variables. The constructor maps the tagged views under
 * the root into a ten-slot array and keeps slot 0 as the root FrameLayout. It then calls
 * setRootTag on the root and schedules a first rebind. The dirty-flag field only records whether a
 * rebind is pending, and executeBindings clears it without touching any view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.tianxiao.R;
import com.trinea.AutoScrollViewPager;

public class ThirdDialBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts bindingComponentStub = null;
    /**
     * Maps each child view id to its slot in the array that mapBindings fills; slots 1 to 9 are
     * these views, and slot 0 is the root.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.iv_bg, 1);
        viewIdMap.put(R.id.tv_back, 2);
        viewIdMap.put(R.id.tv_name_short, 3);
        viewIdMap.put(R.id.tv_name, 4);
        viewIdMap.put(R.id.iv_fail, 5);
        viewIdMap.put(R.id.tv_timeout, 6);
        viewIdMap.put(R.id.vp_tip, 7);
        viewIdMap.put(R.id.tv_cancel, 8);
        viewIdMap.put(R.id.tv_repeat, 9);
    }

    public final CommonImageView backgroundImage;
    public final ImageView failImage;
    public final TextView backText;
    public final TextView cancelText;
    public final TextView nameText;
    public final TextView shortNameText;
    public final TextView repeatText;
    public final TextView timeoutText;
    public final AutoScrollViewPager tipPager;

    private final FrameLayout rootLayout;

    /**
     * Starts at -1, so hasPendingBindings reports true until the first executeBindings clears it
     * to 0.
     */
    private long dirtyFlags = -1L;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0)
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single flag bit and then asks for a rebind; the write is synchronized, like
            // the clear in executeBindings.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public ThirdDialBinding(DataBindingComponent bindingComponent, View root) {
        // The final 0 tells the base class that no observable fields are tracked, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, bindingComponentStub, viewIdMap);
        this.backgroundImage = (CommonImageView) bindings[1];
        this.failImage = (ImageView) bindings[5];
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the root's layout tag once mapBindings has read it.
        this.rootLayout.setTag(null);
        this.backText = (TextView) bindings[2];
        this.cancelText = (TextView) bindings[8];
        this.nameText = (TextView) bindings[4];
        this.shortNameText = (TextView) bindings[3];
        this.repeatText = (TextView) bindings[9];
        this.timeoutText = (TextView) bindings[6];
        this.tipPager = (AutoScrollViewPager) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0x0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    public static ThirdDialBinding inflate(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException naming the actual tag when the view does not carry this
        // layout's tag, e.g. a view inflated from a different layout.
        if (!"layout/txc_activity_third_dial_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ThirdDialBinding(bindingComponent, view);
    }
}
