/*
 * Exposes the views of an enrollment form screen as typed fields through the Android data binding
 * library. The form has name and mobile inputs, choose-student and choose-course entries, recharge
 * and quick-charge rows and a suggestion list. The id table fixes a slot for each view, and
 * mapBindings fills those slots in one walk of the inflated tree before the constructor casts
 * them. Two fields, rootView and rootLayout, come from the same slot, so they reference one root
 * view under two types. A dirty flag, set by invalidateAll and cleared by executeBindings, is the
 * only mutable state. bind() checks the layout tag first.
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

public class EnrollMainBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Eleven ids map to slots 1 to 11; the root is slot 0 and needs no entry.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_signup, 1);
        sViewsWithIds.put(R.id.ll_name, 2);
        sViewsWithIds.put(R.id.et_name, 3);
        sViewsWithIds.put(R.id.tv_choose_student, 4);
        sViewsWithIds.put(R.id.view_divider_1, 5);
        sViewsWithIds.put(R.id.ll_mobile, 6);
        sViewsWithIds.put(R.id.et_mobile, 7);
        sViewsWithIds.put(R.id.tv_choose_course, 8);
        sViewsWithIds.put(R.id.ll_recharge, 9);
        sViewsWithIds.put(R.id.ll_quick_charge, 10);
        sViewsWithIds.put(R.id.rv_suggestion, 11);
    }

    public final EditText etMobile;
    public final TXEditText etName;
    public final View rootView;
    public final LinearLayout llMobile;
    public final LinearLayout llName;
    public final LinearLayout llQuickCharge;
    public final LinearLayout llRecharge;
    private long mDirtyFlags;
    public final RelativeLayout rootLayout;
    public final RelativeLayout rlSignup;
    public final TXListView rvSuggestion;
    public final TextView tvChooseCourse;
    public final TextView tvChooseStudent;
    public final View viewDivider1;

    public EnrollMainBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Array size 12 covers slots 0 through 11; every cast below reads an index within that
        // range.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, EnrollMainBinding.sIncludes, EnrollMainBinding.sViewsWithIds);
        this.etMobile = (EditText) bindings[7];
        this.etName = (TXEditText) bindings[3];
        // rootView is the root as a plain View; rootLayout, assigned from the same slot below, is
        // the same object typed as RelativeLayout.
        this.rootView = (View) bindings[0];
        this.rootView.setTag((Object) null);
        this.llMobile = (LinearLayout) bindings[6];
        this.llName = (LinearLayout) bindings[2];
        this.llQuickCharge = (LinearLayout) bindings[10];
        this.llRecharge = (LinearLayout) bindings[9];
        this.rootLayout = (RelativeLayout) bindings[0];
        // rootView and rootLayout are one object, so this clears the same tag as the earlier call;
        // after it the root no longer carries the layout string that bind() checks.
        this.rootLayout.setTag((Object) null);
        this.rlSignup = (RelativeLayout) bindings[1];
        this.rvSuggestion = (TXListView) bindings[11];
        this.tvChooseCourse = (TextView) bindings[8];
        this.tvChooseStudent = (TextView) bindings[4];
        this.viewDivider1 = (View) bindings[5];
        this.setRootTag(root);
        // The flag goes from -1 to 1: still nonzero, so a rebind stays pending, and requestRebind
        // schedules it.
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
            // True from construction or invalidateAll until executeBindings resets the flag to 0.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // With 0 observable fields registered in the constructor, there is never a field change to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long dirtyFlags = this.mDirtyFlags;
            // The rebind does nothing beyond clearing the flag, since this binding holds no
            // variable values.
            this.mDirtyFlags = 0L;
        }
    }

    public static EnrollMainBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // Guards the casts in the constructor: only a view tagged with this layout's string is
        // accepted, otherwise a RuntimeException names the tag found.
        if (!"layout/txe_activity_enroll_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EnrollMainBinding(bindingComponent, view);
    }
}
