/*
 * Turns a recharge order detail screen into typed view fields for the Android data binding
 * library. The screen has a clock tip row, a status icon and text, purchase id, name and mobile
 * texts, and an amount view. It also has a backup section with edit text, image grid and content,
 * and a payment section with paid amount, pay type, pay time and a charge text. The constructor
 * uses mapBindings with the static id table to collect all views in one pass, then casts each slot
 * to its field. rootView and rootLayout both take slot 0, so they name the same root. State is one
 * dirty flag. invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it.
 * bind() validates the root tag before construction.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.style.TXMoneyView;
import com.baijiahulian.tianxiao.views.TXGridView;

public class EnrollRechargeDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Seventeen view ids, slots 1 to 17; slot 0 is reserved for the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_clock, 1);
        sViewsWithIds.put(R.id.tv_clock_tips, 2);
        sViewsWithIds.put(R.id.iv_status, 3);
        sViewsWithIds.put(R.id.tv_status, 4);
        sViewsWithIds.put(R.id.tv_purchase_id, 5);
        sViewsWithIds.put(R.id.tv_name, 6);
        sViewsWithIds.put(R.id.tv_mobile, 7);
        sViewsWithIds.put(R.id.mv_money, 8);
        sViewsWithIds.put(R.id.ll_backup, 9);
        sViewsWithIds.put(R.id.tv_bak_edit, 10);
        sViewsWithIds.put(R.id.gv_bak_img, 11);
        sViewsWithIds.put(R.id.tv_bak_content, 12);
        sViewsWithIds.put(R.id.ll_pay_info, 13);
        sViewsWithIds.put(R.id.mv_money_payed, 14);
        sViewsWithIds.put(R.id.tv_pay_type, 15);
        sViewsWithIds.put(R.id.tv_pay_time, 16);
        sViewsWithIds.put(R.id.tv_charge, 17);
    }

    public final TXGridView gvBakImg;
    public final ImageView ivStatus;
    public final LinearLayout llBackup;
    public final LinearLayout llClock;
    public final LinearLayout llPayInfo;
    private long mDirtyFlags;
    public final TXMoneyView mvMoney;
    public final TXMoneyView mvMoneyPayed;
    private final RelativeLayout rootLayout;
    public final View rootView;
    public final TextView tvBakContent;
    public final TextView tvBakEdit;
    public final TextView tvCharge;
    public final TextView tvClockTips;
    public final TextView tvMobile;
    public final TextView tvName;
    public final TextView tvPayTime;
    public final TextView tvPayType;
    public final TextView tvPurchaseId;
    public final TextView tvStatus;

    public EnrollRechargeDetailBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // 18 slots = 17 ids + the root; tv_charge at slot 17 is the highest index read, so the
        // size must stay above it.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, EnrollRechargeDetailBinding.sIncludes, EnrollRechargeDetailBinding.sViewsWithIds);
        this.gvBakImg = (TXGridView) bindings[11];
        this.ivStatus = (ImageView) bindings[3];
        this.rootView = (View) bindings[0];
        // The root is reached again as rootLayout below; this first call already removes the
        // layout tag.
        this.rootView.setTag((Object) null);
        this.llBackup = (LinearLayout) bindings[9];
        this.llClock = (LinearLayout) bindings[1];
        this.llPayInfo = (LinearLayout) bindings[13];
        // Same object as rootView, typed as RelativeLayout, so the root element must be a
        // RelativeLayout or this cast throws.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        // mv_money (slot 8) and mv_money_payed (slot 14) are two separate money views; swapping
        // these indices would swap the amounts on screen.
        this.mvMoney = (TXMoneyView) bindings[8];
        this.mvMoneyPayed = (TXMoneyView) bindings[14];
        this.tvBakContent = (TextView) bindings[12];
        this.tvBakEdit = (TextView) bindings[10];
        this.tvCharge = (TextView) bindings[17];
        this.tvClockTips = (TextView) bindings[2];
        this.tvMobile = (TextView) bindings[7];
        this.tvName = (TextView) bindings[6];
        this.tvPayTime = (TextView) bindings[16];
        this.tvPayType = (TextView) bindings[15];
        this.tvPurchaseId = (TextView) bindings[5];
        this.tvStatus = (TextView) bindings[4];
        this.setRootTag(root);
        // Leaves one pending rebind, so the first executeBindings pass will see a nonzero flag.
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
            // Read under the lock, so it sees the value most recently written by invalidateAll or
            // executeBindings.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Always false: the super call registered 0 observable fields, so there is nothing to
        // watch.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long dirtyFlags = this.mDirtyFlags;
            // Clearing the flag completes the rebind; no view values are computed here.
            this.mDirtyFlags = 0L;
        }
    }

    public static EnrollRechargeDetailBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // Rejects views whose tag is not this layout's string, including null tags and views
        // already bound, with a RuntimeException that includes the tag.
        if (!"layout/txe_activity_enroll_recharge_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EnrollRechargeDetailBinding(bindingComponent, view);
    }
}
