/*
 * Gives typed access to a list row with a selection icon, an avatar, a name, a status text and a
 * divider, using the Android data binding library. The constructor walks the row once through
 * mapBindings, using the id-to-slot table, and casts each slot to its field. A single dirty flag
 * tracks whether a rebind is pending. bind() guards construction by checking the root view's
 * layout tag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.core.sdk.uikit.avatar.TXAvatarView;

public class CommentNotifyStudentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Five ids take slots 1 to 5; the root view is not listed because mapBindings puts it in slot
     * 0.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_select, 1);
        sViewsWithIds.put(R.id.iv_avatar, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.tv_status, 4);
        sViewsWithIds.put(R.id.vwDivider, 5);
    }

    public final TXAvatarView ivAvatar;
    public final ImageView ivSelect;
    private long mDirtyFlags;
    private final RelativeLayout rootLayout;
    public final TextView tvName;
    public final TextView tvStatus;
    public final View vwDivider;

    public CommentNotifyStudentBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // 6 slots: five id-mapped views plus the root, so every index used below is in range.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, CommentNotifyStudentBinding.sIncludes, CommentNotifyStudentBinding.sViewsWithIds);
        this.ivAvatar = (TXAvatarView) bindings[2];
        this.ivSelect = (ImageView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag now that mapBindings has consumed it; setRootTag then attaches
        // this binding to the root.
        this.rootLayout.setTag((Object) null);
        this.tvName = (TextView) bindings[3];
        this.tvStatus = (TextView) bindings[4];
        this.vwDivider = (View) bindings[5];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value means a rebind is pending; 1 is the only flag bit this binding
            // uses.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable fields exist (the super call passed 0), so false tells the framework
        // nothing changed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long dirtyFlags = this.mDirtyFlags;
            // The flag is read and reset under the same lock that invalidateAll takes, so a
            // concurrent invalidate is never half-seen.
            this.mDirtyFlags = 0L;
        }
    }

    public static CommentNotifyStudentBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // Throws, and includes the actual tag in the message, when the view was inflated from a
        // different layout or was already bound.
        if (!"layout/txe_cell_comment_notify_student_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommentNotifyStudentBinding(bindingComponent, view);
    }
}
