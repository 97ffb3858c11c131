/*
 * Binds the student comment row, a LinearLayout root, to five typed child views through six slots:
 * slot 0 for the root and slots 1 to 5 from sViewsWithIds. Rebind state lives in one dirty-flag
 * word that is read and written under the object's lock. It is set at construction and by
 * invalidateAll, and cleared by executeBindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import com.baijiahulian.tianxiao.R;

public class CellCommentStudentBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Field names can differ from the ids: R.id.iv_avatar at slot 1 becomes the avatar field.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_avatar, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.iv_weixin_unbind, 3);
        sViewsWithIds.put(R.id.tv_teacher_comment, 4);
        sViewsWithIds.put(R.id.tv_student_comment, 5);
    }
    private long mDirtyFlags = -1L;
    // views
    public final com.baijiahulian.tianxiao.core.sdk.uikit.avatar.TXAvatarView avatar;
    public final android.widget.ImageView ivWeixinUnbind;
    private final android.widget.LinearLayout root;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvStudentComment;
    public final android.widget.TextView tvTeacherComment;


    public CellCommentStudentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.avatar = (com.baijiahulian.tianxiao.core.sdk.uikit.avatar.TXAvatarView) bindings[1];
        this.ivWeixinUnbind = (android.widget.ImageView) bindings[3];
        this.root = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag after inflate's check means a second inflate on this root throws.
        this.root.setTag(null);
        this.tvName = (android.widget.TextView) bindings[2];
        this.tvStudentComment = (android.widget.TextView) bindings[5];
        this.tvTeacherComment = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until executeBindings swaps the flags to zero.
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static CellCommentStudentBinding inflate(View root, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged for the student comment layout; any other tag, or none,
        // throws before construction.
        if (!"layout/txe_cell_comment_student_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new CellCommentStudentBinding(bindingComponent, root);
    }

}
