/*
 * Binds the enroll-record row to thirteen typed child views plus its LinearLayout root.
 * sViewsWithIds assigns slots 1 to 13, and the constructor asks mapBindings for 14 slots with the
 * root in slot 0, then casts each slot into its field. A lock-guarded dirty-flag word marks a
 * rebind as pending from construction or invalidateAll until executeBindings clears it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import com.baijiahulian.tianxiao.R;

public class CellEnrollRecordBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Slot order follows the table, not the field names: R.id.tv_trade_no at 1 fills tvTradeNo,
     * R.id.iv_avatar at 3 fills avatar, and R.id.mv_money at 5 fills mvMoney.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_trade_no, 1);
        sViewsWithIds.put(R.id.tv_time, 2);
        sViewsWithIds.put(R.id.iv_avatar, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.mv_money, 5);
        sViewsWithIds.put(R.id.tv_course, 6);
        sViewsWithIds.put(R.id.tv_status, 7);
        sViewsWithIds.put(R.id.tv_backup, 8);
        sViewsWithIds.put(R.id.rl_actions, 9);
        sViewsWithIds.put(R.id.tv_charge, 10);
        sViewsWithIds.put(R.id.ll_processing, 11);
        sViewsWithIds.put(R.id.tv_recharge, 12);
        sViewsWithIds.put(R.id.tv_enroll, 13);
    }
    private long mDirtyFlags = -1L;
    // views
    public final com.baijiahulian.tianxiao.views.TXRoundImageView avatar;
    /**
     * Unlike the other row bindings here, this root is public, so callers can reach the
     * LinearLayout directly.
     */
    public final android.widget.LinearLayout root;
    public final android.widget.LinearLayout llProcessing;
    public final com.baijiahulian.tianxiao.style.TXMoneyView mvMoney;
    public final android.widget.RelativeLayout rlActions;
    public final android.widget.TextView tvBackup;
    public final android.widget.TextView tvCharge;
    public final android.widget.TextView tvCourse;
    public final android.widget.TextView tvEnroll;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvRecharge;
    public final android.widget.TextView tvStatus;
    public final android.widget.TextView tvTime;
    public final android.widget.TextView tvTradeNo;


    public CellEnrollRecordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 14 is the root slot plus the thirteen table slots, matching the highest index read
        // below, 13.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.avatar = (com.baijiahulian.tianxiao.views.TXRoundImageView) bindings[3];
        this.root = (android.widget.LinearLayout) bindings[0];
        // The tag is cleared after inflate has matched it, so the same root cannot pass inflate
        // twice.
        this.root.setTag(null);
        this.llProcessing = (android.widget.LinearLayout) bindings[11];
        this.mvMoney = (com.baijiahulian.tianxiao.style.TXMoneyView) bindings[5];
        this.rlActions = (android.widget.RelativeLayout) bindings[9];
        this.tvBackup = (android.widget.TextView) bindings[8];
        this.tvCharge = (android.widget.TextView) bindings[10];
        this.tvCourse = (android.widget.TextView) bindings[6];
        this.tvEnroll = (android.widget.TextView) bindings[13];
        this.tvName = (android.widget.TextView) bindings[4];
        this.tvRecharge = (android.widget.TextView) bindings[12];
        this.tvStatus = (android.widget.TextView) bindings[7];
        this.tvTime = (android.widget.TextView) bindings[2];
        this.tvTradeNo = (android.widget.TextView) bindings[1];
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
        synchronized(this) {
            // Swapping the flags to zero under the lock keeps a concurrent invalidateAll from
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static CellEnrollRecordBinding inflate(View root, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException quoting the tag found for any root not tagged for this layout,
        // a null tag included.
        if (!"layout/txe_cell_enroll_record_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new CellEnrollRecordBinding(bindingComponent, root);
    }

}
