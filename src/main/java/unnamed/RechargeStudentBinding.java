/*
 * Gives typed field access to a recharge student-picking screen through the Android data binding
 * library. The screen has a name input with a choose-student entry, divider views, a mobile input,
 * a suggestion list and a next text. mapBindings resolves every view by the static id table in one
 * walk of the tree, and the constructor casts each slot to its field. The root is kept both as
 * rootView and as the public rootLayout. A dirty flag, changed only under the object lock, says
 * whether executeBindings still has to run. bind() checks the root's layout tag before creating
 * the binding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.views.listview.TXListView;
import com.baijiahulian.tianxiao.views.text.TXEditText;

public class RechargeStudentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Nine ids take slots 1 to 9; slot 0 is the root and is not listed.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_name, 1);
        sViewsWithIds.put(R.id.et_name, 2);
        sViewsWithIds.put(R.id.tv_choose_student, 3);
        sViewsWithIds.put(R.id.ll_divider, 4);
        sViewsWithIds.put(R.id.view_divider_1, 5);
        sViewsWithIds.put(R.id.ll_mobile, 6);
        sViewsWithIds.put(R.id.et_mobile, 7);
        sViewsWithIds.put(R.id.rv_suggestion, 8);
        sViewsWithIds.put(R.id.tv_next, 9);
    }

    public final EditText etMobile;
    public final TXEditText etName;
    public final LinearLayout llDivider;
    public final LinearLayout llMobile;
    public final LinearLayout llName;
    private long mDirtyFlags;
    public final RelativeLayout rootLayout;
    public final View rootView;
    public final TXListView rvSuggestion;
    public final TextView tvChooseStudent;
    public final TextView tvNext;
    public final View viewDivider1;

    public RechargeStudentBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // 10 slots: nine from the table plus the root; the highest index read below is 9, for
        // tvNext.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, RechargeStudentBinding.sIncludes, RechargeStudentBinding.sViewsWithIds);
        this.etMobile = (EditText) bindings[7];
        this.etName = (TXEditText) bindings[2];
        this.rootView = (View) bindings[0];
        // Removes the layout tag from the root once mapBindings has used it; the rootLayout call
        // below acts on the same object.
        this.rootView.setTag((Object) null);
        this.llDivider = (LinearLayout) bindings[4];
        this.llMobile = (LinearLayout) bindings[6];
        this.llName = (LinearLayout) bindings[1];
        // Slot 0 typed as RelativeLayout; the layout's root must be a RelativeLayout for this cast
        // to succeed.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.rvSuggestion = (TXListView) bindings[8];
        this.tvChooseStudent = (TextView) bindings[3];
        this.tvNext = (TextView) bindings[9];
        this.viewDivider1 = (View) bindings[5];
        this.setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so the view tree starts out pending.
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
            // Reports true until executeBindings has cleared the flag.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Zero observable fields were registered, so no field change can ask for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long dirtyFlags = this.mDirtyFlags;
            // Reset to 0 under the lock; there are no binding expressions to apply.
            this.mDirtyFlags = 0L;
        }
    }

    public static RechargeStudentBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // Anything other than this layout's tag, a null tag included, throws and prints the tag
        // that was found.
        if (!"layout/txe_activity_recharge_student_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RechargeStudentBinding(bindingComponent, view);
    }
}
