/*
 * Data-binding holder for one blackboard list item. It exposes the icon, the delete button and two
 * text views, taken by slot from the view tree. There are no bound variables, so the dirty flag
 * only records and clears one pending bit, and executeBindings writes nothing to the views.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.tianxiao.R;

public class BlackboardItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the four view ids to their slots 1 to 4 in the array built by mapBindings; slot 0 is
     * the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1 marks every bit pending before the first bind; invalidateAll narrows it to 1.
     */
    private long dirtyFlags = -1L;
    public final CommonImageView icon;
    public final ImageView deleteButton;
    private final RelativeLayout rootLayout;
    public final TextView sendText;
    public final TextView statusText;

    static {
        sViewsWithIds.put(R.id.iv, 1);
        sViewsWithIds.put(R.id.iv_delete, 2);
        sViewsWithIds.put(R.id.tv_send, 3);
        sViewsWithIds.put(R.id.tv_status, 4);
    }

    public BlackboardItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root plus the four ids mapped above.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.icon = (CommonImageView) bindings[1];
        this.deleteButton = (ImageView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sendText = (TextView) bindings[3];
        this.statusText = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            // Reads and clears the flags under the lock. With no variables there is nothing to
            // apply, so the read value goes unused.
            this.dirtyFlags = 0L;
        }
    }

    public static BlackboardItemBinding bind(View view, DataBindingComponent component) {
        // Accepts only a view whose tag equals this layout's tag string; any other tag, including
        // null, throws a RuntimeException.
        if (!"layout/txwl_item_blackboard_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new BlackboardItemBinding(component, view);
        }
    }
}
