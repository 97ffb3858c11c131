/*
 * Binds the comment-record search row, rooted at a ConstraintLayout, to seven typed child views.
 * sViewsWithIds gives each id a slot from 1 to 7. The constructor asks mapBindings for 8 slots,
 * with the root at 0, and casts each slot into its field. The dirty-flag word follows a
 * lock-guarded cycle: it is set at construction and by invalidateAll, and cleared by
 * executeBindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import com.baijiahulian.tianxiao.R;

public class CellCommentRecordSearchBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * avatarPlaceholder takes slot 1 here, which puts the avatar views at 2 and 3 and the text
     * views at 4 through 7.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.avatar_placeholder, 1);
        sViewsWithIds.put(R.id.iv_teacher, 2);
        sViewsWithIds.put(R.id.iv_student, 3);
        sViewsWithIds.put(R.id.tv_sender_name, 4);
        sViewsWithIds.put(R.id.comment, 5);
        sViewsWithIds.put(R.id.tv_receiver_name, 6);
        sViewsWithIds.put(R.id.tv_content, 7);
    }
    private long mDirtyFlags = -1L;
    // views
    public final android.view.View avatarPlaceholder;
    public final android.widget.TextView comment;
    public final com.baijiahulian.tianxiao.core.sdk.uikit.avatar.TXStudentAvatarView ivStudent;
    public final com.baijiahulian.tianxiao.core.sdk.uikit.avatar.TXTeacherAvatarView ivTeacher;
    private final android.support.constraint.ConstraintLayout root;
    public final android.widget.TextView tvContent;
    public final android.widget.TextView tvReceiverName;
    public final android.widget.TextView tvSenderName;


    public CellCommentRecordSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.avatarPlaceholder = (android.view.View) bindings[1];
        this.comment = (android.widget.TextView) bindings[5];
        this.ivStudent = (com.baijiahulian.tianxiao.core.sdk.uikit.avatar.TXStudentAvatarView) bindings[3];
        this.ivTeacher = (com.baijiahulian.tianxiao.core.sdk.uikit.avatar.TXTeacherAvatarView) bindings[2];
        this.root = (android.support.constraint.ConstraintLayout) bindings[0];
        // The tag is cleared only after inflate has matched it, so a given root can pass inflate
        // once.
        this.root.setTag(null);
        this.tvContent = (android.widget.TextView) bindings[7];
        this.tvReceiverName = (android.widget.TextView) bindings[6];
        this.tvSenderName = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending, and requestRebind runs after the lock is
                // released.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping the flags to zero under the lock ends the pending state that hasPendingBindings
        // reports.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static CellCommentRecordSearchBinding inflate(View root, DataBindingComponent bindingComponent) {
        // Rejects a root tagged for any other layout, including the plain comment-record row, with
        // a RuntimeException that quotes the tag.
        if (!"layout/txe_cell_comment_record_search_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new CellCommentRecordSearchBinding(bindingComponent, root);
    }

}
