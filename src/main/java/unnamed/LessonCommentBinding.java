/*
 * Connects a lesson comment screen's views to typed fields via the Android data binding library.
 * The screen has a header holding a lesson pager and a reload area, a filter row with a
 * count-and-average-score text and a drop-down menu, a student list and a send-notice text. All
 * views are collected in one walk by mapBindings according to the id table, then cast by slot. The
 * root view is held twice, as rootView and as rootLayout. The only mutable state is a dirty flag
 * guarded by the object lock. bind() checks the layout tag and then constructs.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.listview.TXListView;

public class LessonCommentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Eight ids fill slots 1 to 8; fl_header at slot 1 becomes flHeader from bindings[1].
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_header, 1);
        sViewsWithIds.put(R.id.vp_lessons, 2);
        sViewsWithIds.put(R.id.rl_lessons_reload, 3);
        sViewsWithIds.put(R.id.lv_filter, 4);
        sViewsWithIds.put(R.id.tv_count_and_average_score, 5);
        sViewsWithIds.put(R.id.drop_menu, 6);
        sViewsWithIds.put(R.id.lv_student, 7);
        sViewsWithIds.put(R.id.tv_send_notify, 8);
    }

    public final TXDropDownMenu dropMenu;
    public final FrameLayout flHeader;
    public final LinearLayout lvFilter;
    public final TXListView lvStudent;
    private long mDirtyFlags;
    private final RelativeLayout rootLayout;
    public final RelativeLayout rlLessonsReload;
    public final View rootView;
    public final TextView tvCountAndAverageScore;
    public final TextView tvSendNotify;
    public final ViewPager vpLessons;

    public LessonCommentBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Size 9 is eight id slots plus root slot 0; a smaller size would leave bindings[8] for
        // tvSendNotify out of range.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, LessonCommentBinding.sIncludes, LessonCommentBinding.sViewsWithIds);
        this.dropMenu = (TXDropDownMenu) bindings[6];
        this.flHeader = (FrameLayout) bindings[1];
        this.rootView = (View) bindings[0];
        // Clears the layout tag on the root; rootLayout below is the same object, so its
        // setTag(null) has the same effect.
        this.rootView.setTag((Object) null);
        this.lvFilter = (LinearLayout) bindings[4];
        this.lvStudent = (TXListView) bindings[7];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.rlLessonsReload = (RelativeLayout) bindings[3];
        this.tvCountAndAverageScore = (TextView) bindings[5];
        this.tvSendNotify = (TextView) bindings[8];
        // vp_lessons at slot 2 is a support-library ViewPager, and the view in the layout must be
        // one for this cast to succeed.
        this.vpLessons = (ViewPager) bindings[2];
        this.setRootTag(root);
        // Puts the binding into the pending state (flag 1) and schedules executeBindings.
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
            // Returns true while the flag is 1 and false once executeBindings has set it to 0.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observed fields were registered (0 in the super call), so no change ever marks the
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long dirtyFlags = this.mDirtyFlags;
            // Taking and clearing the flag inside one synchronized block keeps an invalidate from
            // slipping between the read and the reset.
            this.mDirtyFlags = 0L;
        }
    }

    public static LessonCommentBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // A mismatched or null tag throws; the message carries the tag so the wrong inflation
        // source can be found.
        if (!"layout/txe_activity_lesson_comment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LessonCommentBinding(bindingComponent, view);
    }
}
