/*
 * Binds the student course info card, publishing the root LinearLayout plus all fourteen
 * id-bearing views as fields. These are five LinearLayouts (llTitle, llStatics, llAmount,
 * llNumber, llBottom), seven text views, a TXMoneyView and an ImageButton. Construction maps
 * fifteen slots, assigns each field from its slot, sets the root tag and requests a first rebind.
 * No model is attached, so callers write to the views through the fields, and later rebinds only
 * clear the dirty flag. The layout containers are exposed alongside the text views, so callers get
 * both.
 */
package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.R;

public class RollOutStudentCourseInfoBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 14 follow the values given here, and the constructor's casts depend on them.
        // For example, slot 4 must stay the ImageButton ib_tips and slot 7 the TXMoneyView
        // tv_amount, or the casts there throw.
        sViewsWithIds.put(R.id.ll_title, 1);
        sViewsWithIds.put(R.id.tv_lable, 2);
        sViewsWithIds.put(R.id.tv_course_name, 3);
        sViewsWithIds.put(R.id.ib_tips, 4);
        sViewsWithIds.put(R.id.ll_statics, 5);
        sViewsWithIds.put(R.id.ll_amount, 6);
        sViewsWithIds.put(R.id.tv_amount, 7);
        sViewsWithIds.put(R.id.ll_number, 8);
        sViewsWithIds.put(R.id.tv_number, 9);
        sViewsWithIds.put(R.id.tv_number_lable, 10);
        sViewsWithIds.put(R.id.ll_bottom, 11);
        sViewsWithIds.put(R.id.tv_teacher, 12);
        sViewsWithIds.put(R.id.tv_finished_and_total, 13);
        sViewsWithIds.put(R.id.tv_finished_and_total_num, 14);
    }
    // Non-zero while a rebind is pending
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.ImageButton ibTips;
    public final android.widget.LinearLayout llAmount;
    public final android.widget.LinearLayout llBottom;
    /**
     * Public here, unlike the private root in several sibling bindings, so callers can reach the
     * card's outer layout directly.
     */
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.LinearLayout llNumber;
    public final android.widget.LinearLayout llStatics;
    public final android.widget.LinearLayout llTitle;
    public final com.baijiahulian.tianxiao.style.TXMoneyView tvAmount;
    public final android.widget.TextView tvCourseName;
    public final android.widget.TextView tvFinishedAndTotal;
    public final android.widget.TextView tvFinishedAndTotalNum;
    public final android.widget.TextView tvLable;
    public final android.widget.TextView tvNumber;
    public final android.widget.TextView tvNumberLable;
    public final android.widget.TextView tvTeacher;

    public RollOutStudentCourseInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fifteen slots: 0 for the root and 1 to 14 for the ids registered above.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.ibTips = (android.widget.ImageButton) bindings[4];
        this.llAmount = (android.widget.LinearLayout) bindings[6];
        this.llBottom = (android.widget.LinearLayout) bindings[11];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.llNumber = (android.widget.LinearLayout) bindings[8];
        this.llStatics = (android.widget.LinearLayout) bindings[5];
        this.llTitle = (android.widget.LinearLayout) bindings[1];
        this.tvAmount = (com.baijiahulian.tianxiao.style.TXMoneyView) bindings[7];
        this.tvCourseName = (android.widget.TextView) bindings[3];
        this.tvFinishedAndTotal = (android.widget.TextView) bindings[13];
        this.tvFinishedAndTotalNum = (android.widget.TextView) bindings[14];
        this.tvLable = (android.widget.TextView) bindings[2];
        this.tvNumber = (android.widget.TextView) bindings[9];
        this.tvNumberLable = (android.widget.TextView) bindings[10];
        this.tvTeacher = (android.widget.TextView) bindings[12];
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with no watched fields, a field change never triggers a rebind of this
        // card.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing happens under the lock shared with invalidateAll and hasPendingBindings, so
            // the three never see a half-updated flag.
            mDirtyFlags = 0;
        }
    }

    public static RollOutStudentCourseInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view tagged with this layout can be bound
        if (!"layout/txe_cell_transfer_roll_out_student_course_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RollOutStudentCourseInfoBinding(bindingComponent, view);
    }
}
