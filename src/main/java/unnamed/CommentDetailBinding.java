/*
 * Binds a comment detail cell layout to typed view fields for the Android data binding library.
 * The cell shows student and teacher avatars, a name, a time, a rating, edit and share icons, a
 * text, a sound view and an image grid. The static table gives each view id a slot. mapBindings
 * fills an array of views in those slots during construction, and each public field is cast from
 * its slot. No variables are bound, so the only mutable state is a dirty flag: invalidateAll sets
 * it, hasPendingBindings reads it and executeBindings clears it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.core.sdk.uikit.avatar.TXStudentAvatarView;
import com.baijiahulian.tianxiao.core.sdk.uikit.avatar.TXTeacherAvatarView;
import com.baijiahulian.tianxiao.views.TXGridView;
import com.baijiahulian.tianxiao.views.TXSoundView;
import com.baijiahulian.tianxiao.views.rating.TXRatingView;

public class CommentDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view resource id to its index in the bindings array; indices start at 1 because
     * slot 0 holds the root view.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_student, 1);
        sViewsWithIds.put(R.id.iv_teacher, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.tv_time, 4);
        sViewsWithIds.put(R.id.rv_score, 5);
        sViewsWithIds.put(R.id.iv_edit, 6);
        sViewsWithIds.put(R.id.iv_share, 7);
        sViewsWithIds.put(R.id.view_line, 8);
        sViewsWithIds.put(R.id.tv_text, 9);
        sViewsWithIds.put(R.id.sv_sound, 10);
        sViewsWithIds.put(R.id.gv_images, 11);
    }

    public final TXGridView gvImages;
    public final ImageView ivEdit;
    public final ImageView ivShare;
    public final TXStudentAvatarView ivStudent;
    public final TXTeacherAvatarView ivTeacher;
    private long mDirtyFlags;
    private final LinearLayout rootLayout;
    public final TXRatingView rvScore;
    public final TXSoundView svSound;
    public final TextView tvName;
    public final TextView tvText;
    public final TextView tvTime;
    public final View viewLine;

    public CommentDetailBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // All bits set marks everything dirty until invalidateAll below replaces the value with 1.
        this.mDirtyFlags = -1L;
        // The size 12 is the 11 id entries (slots 1 to 11) plus slot 0 for the root; any size not
        // above the highest slot index would break the casts that follow.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, CommentDetailBinding.sIncludes, CommentDetailBinding.sViewsWithIds);
        this.gvImages = (TXGridView) bindings[11];
        this.ivEdit = (ImageView) bindings[6];
        this.ivShare = (ImageView) bindings[7];
        this.ivStudent = (TXStudentAvatarView) bindings[1];
        this.ivTeacher = (TXTeacherAvatarView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag held the layout string that bind() checks; once it is cleared, a second
        // bind() on this same view throws.
        this.rootLayout.setTag((Object) null);
        this.rvScore = (TXRatingView) bindings[5];
        this.svSound = (TXSoundView) bindings[10];
        this.tvName = (TextView) bindings[3];
        this.tvText = (TextView) bindings[9];
        this.tvTime = (TextView) bindings[4];
        this.viewLine = (View) bindings[8];
        this.setRootTag(root);
        // Leaves the flag nonzero and schedules a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // The super call registered 0 observable fields, so no field change can ever call for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long dirtyFlags = this.mDirtyFlags;
            // Clearing the flag is the whole rebind, since no variable values are pushed into the
            // views.
            this.mDirtyFlags = 0L;
        }
    }

    public static CommentDetailBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // A null tag also fails this equals check, so a view not inflated from this layout throws
        // here instead of failing later in a cast.
        if (!"layout/txe_cell_comment_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommentDetailBinding(bindingComponent, view);
    }
}
