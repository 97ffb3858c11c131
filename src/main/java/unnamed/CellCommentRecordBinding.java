/*
 * Binds the comment-record row layout to typed view fields, so a caller can fill the row without
 * looking views up by id. The static table gives eighteen view ids the slots 1 to 18. The
 * constructor asks mapBindings for 19 slots, with the root in slot 0, and casts each slot into its
 * field. A dirty-flag word guarded by the object's lock tracks whether a rebind is pending:
 * construction and invalidateAll set it, and executeBindings clears it. The static inflate method
 * accepts only a root tagged for this layout.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import com.baijiahulian.tianxiao.R;

public class CellCommentRecordBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to the slot the constructor reads. For example, R.id.tv_course_name goes
     * to 17, which becomes tvCourseName; slot 0 stays free for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_teacher, 1);
        sViewsWithIds.put(R.id.iv_student, 2);
        sViewsWithIds.put(R.id.tv_sender_name, 3);
        sViewsWithIds.put(R.id.comment, 4);
        sViewsWithIds.put(R.id.tv_receiver_name, 5);
        sViewsWithIds.put(R.id.rating, 6);
        sViewsWithIds.put(R.id.fl_content, 7);
        sViewsWithIds.put(R.id.tv_content, 8);
        sViewsWithIds.put(R.id.iv_content, 9);
        sViewsWithIds.put(R.id.audio_content, 10);
        sViewsWithIds.put(R.id.ll_content, 11);
        sViewsWithIds.put(R.id.iv_pic, 12);
        sViewsWithIds.put(R.id.tv_pic_count, 13);
        sViewsWithIds.put(R.id.iv_audio, 14);
        sViewsWithIds.put(R.id.tv_audio_length, 15);
        sViewsWithIds.put(R.id.tv_time, 16);
        sViewsWithIds.put(R.id.tv_course_name, 17);
        sViewsWithIds.put(R.id.tv_lesson, 18);
    }
    /**
     * Every bit starts set, so hasPendingBindings reports true from construction until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;
    // views
    public final com.baijiahulian.tianxiao.views.TXSoundView audioContent;
    public final android.widget.TextView comment;
    public final android.widget.FrameLayout flContent;
    public final android.widget.ImageView ivAudio;
    public final com.baijiahulian.common.image.CommonImageView ivContent;
    public final android.widget.ImageView ivPic;
    public final com.baijiahulian.tianxiao.core.sdk.uikit.avatar.TXStudentAvatarView ivStudent;
    public final com.baijiahulian.tianxiao.core.sdk.uikit.avatar.TXTeacherAvatarView ivTeacher;
    public final android.widget.LinearLayout llContent;
    private final android.widget.RelativeLayout root;
    public final com.baijiahulian.tianxiao.views.rating.TXRatingView rating;
    public final android.widget.TextView tvAudioLength;
    public final android.widget.TextView tvContent;
    public final android.widget.TextView tvCourseName;
    public final android.widget.TextView tvLesson;
    public final android.widget.TextView tvPicCount;
    public final android.widget.TextView tvReceiverName;
    public final android.widget.TextView tvSenderName;
    public final android.widget.TextView tvTime;


    public CellCommentRecordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 19 is slot 0 for the root plus slots 1 to 18 from sViewsWithIds, and each cast below
        // reads the slot the table gave its id.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.audioContent = (com.baijiahulian.tianxiao.views.TXSoundView) bindings[10];
        this.comment = (android.widget.TextView) bindings[4];
        this.flContent = (android.widget.FrameLayout) bindings[7];
        this.ivAudio = (android.widget.ImageView) bindings[14];
        this.ivContent = (com.baijiahulian.common.image.CommonImageView) bindings[9];
        this.ivPic = (android.widget.ImageView) bindings[12];
        this.ivStudent = (com.baijiahulian.tianxiao.core.sdk.uikit.avatar.TXStudentAvatarView) bindings[2];
        this.ivTeacher = (com.baijiahulian.tianxiao.core.sdk.uikit.avatar.TXTeacherAvatarView) bindings[1];
        this.llContent = (android.widget.LinearLayout) bindings[11];
        // Clears the tag that inflate has just checked, so calling inflate again on the same root
        // sees a null tag and throws.
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.rating = (com.baijiahulian.tianxiao.views.rating.TXRatingView) bindings[6];
        this.tvAudioLength = (android.widget.TextView) bindings[15];
        this.tvContent = (android.widget.TextView) bindings[8];
        this.tvCourseName = (android.widget.TextView) bindings[17];
        this.tvLesson = (android.widget.TextView) bindings[18];
        this.tvPicCount = (android.widget.TextView) bindings[13];
        this.tvReceiverName = (android.widget.TextView) bindings[5];
        this.tvSenderName = (android.widget.TextView) bindings[3];
        this.tvTime = (android.widget.TextView) bindings[16];
        // Passes the View parameter, which shadows the root field, then marks a rebind as pending
        // before the binding is returned.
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
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags in one locked step means a racing invalidateAll is never
        // lost: it either lands before the read or stays set afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field id and object, so within this class only invalidateAll
        // marks the binding dirty.
        return false;
    }

    public static CellCommentRecordBinding inflate(View root, DataBindingComponent bindingComponent) {
        // Calling equals on the literal is null-safe, so an untagged root also reaches the
        // RuntimeException, whose message shows the tag found.
        if (!"layout/txe_cell_comment_record_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new CellCommentRecordBinding(bindingComponent, root);
    }

}
