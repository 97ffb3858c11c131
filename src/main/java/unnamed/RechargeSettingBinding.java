/*
 * Maps a recharge setup screen's views to typed fields with the Android data binding library. The
 * screen has a scroll container holding a student row (round avatar, name, mobile), an amount
 * input with a max-amount hint, a backup section with edit text, image grid and content text, and
 * a next button text. The constructor relies on mapBindings and the static id table to find all
 * views in one pass and casts each slot to its field. Slot 0 is the root, stored as both rootView
 * and rootLayout. A single dirty flag records whether a rebind is pending. bind() is the
 * tag-checked way to build one from an inflated view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.views.TXGridView;
import com.baijiahulian.tianxiao.views.TXRoundImageView;

public class RechargeSettingBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Thirteen ids, slots 1 to 13; the order here fixes which array index each field reads in the
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sv_root, 1);
        sViewsWithIds.put(R.id.rl_student, 2);
        sViewsWithIds.put(R.id.iv_avatar, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.tv_mobile, 5);
        sViewsWithIds.put(R.id.ll_money, 6);
        sViewsWithIds.put(R.id.et_money, 7);
        sViewsWithIds.put(R.id.tv_max_hints, 8);
        sViewsWithIds.put(R.id.ll_backup, 9);
        sViewsWithIds.put(R.id.tv_bak_edit, 10);
        sViewsWithIds.put(R.id.gv_bak_img, 11);
        sViewsWithIds.put(R.id.tv_bak_content, 12);
        sViewsWithIds.put(R.id.tv_next, 13);
    }

    public final EditText etMoney;
    public final TXGridView gvBakImg;
    public final TXRoundImageView ivAvatar;
    public final LinearLayout llBackup;
    public final LinearLayout llMoney;
    private long mDirtyFlags;
    private final RelativeLayout rootLayout;
    public final View rootView;
    public final RelativeLayout rlStudent;
    public final ScrollView svRoot;
    public final TextView tvBakContent;
    public final TextView tvBakEdit;
    public final TextView tvMaxHints;
    public final TextView tvMobile;
    public final TextView tvName;
    public final TextView tvNext;

    public RechargeSettingBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // 14 = 13 id slots + root slot 0, so bindings[13] for tvNext is the last valid index.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, RechargeSettingBinding.sIncludes, RechargeSettingBinding.sViewsWithIds);
        this.etMoney = (EditText) bindings[7];
        this.gvBakImg = (TXGridView) bindings[11];
        this.ivAvatar = (TXRoundImageView) bindings[3];
        // rootView and rootLayout (assigned from the same slot below) hold one root object, seen
        // as View and as RelativeLayout.
        this.rootView = (View) bindings[0];
        this.rootView.setTag((Object) null);
        this.llBackup = (LinearLayout) bindings[9];
        this.llMoney = (LinearLayout) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clearing the tag again on the same object keeps the root free of the layout string, so a
        // later bind() on it throws.
        this.rootLayout.setTag((Object) null);
        this.rlStudent = (RelativeLayout) bindings[2];
        // sv_root at slot 1 is a ScrollView nested under the root, not the root itself.
        this.svRoot = (ScrollView) bindings[1];
        this.tvBakContent = (TextView) bindings[12];
        this.tvBakEdit = (TextView) bindings[10];
        this.tvMaxHints = (TextView) bindings[8];
        this.tvMobile = (TextView) bindings[5];
        this.tvName = (TextView) bindings[4];
        this.tvNext = (TextView) bindings[13];
        this.setRootTag(root);
        // Ends construction with one pending rebind; the flag is 1 and requestRebind schedules it.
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
            // Nonzero means a rebind is queued; the flag is only ever -1, 1 or 0 in this class.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // The constructor registered 0 observable fields, so returning false means no change ever
        // forces a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long dirtyFlags = this.mDirtyFlags;
            // Executing the rebind only resets the flag, because no values are bound into the
            // views.
            this.mDirtyFlags = 0L;
        }
    }

    public static RechargeSettingBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // Allows only views tagged with this layout's string; any other tag, null included, raises
        // a RuntimeException showing that tag.
        if (!"layout/txe_activity_recharge_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RechargeSettingBinding(bindingComponent, view);
    }
}
