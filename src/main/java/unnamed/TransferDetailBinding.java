/*
 * Holds direct references to the views of one transfer-detail layout, so callers can fill them
 * without repeated lookups. A static table maps each view id to a slot in the array that
 * mapBindings fills from the root view. The constructor then casts the slots one by one into
 * fields, with slot 0 as the root. The binding has no variables or observed fields, so its
 * dirty-flag cycle only records that a rebind is pending, and executeBindings just clears the
 * flag. bind() accepts only a view whose tag names the expected layout.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.style.TXMoneyView;
import com.baijiahulian.tianxiao.views.TXGridView;

public class TransferDetailBinding extends ViewDataBinding {

    /**
     * There are no included layouts, so null is handed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Indexes run from 1 to 33 and must match the casts in the constructor. A view registered
     * under the wrong index would be cast to the wrong type and throw ClassCastException.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_number, 1);
        sViewsWithIds.put(R.id.tv_student_name, 2);
        sViewsWithIds.put(R.id.tv_student_mobile, 3);
        sViewsWithIds.put(R.id.tv_out_course_name, 4);
        sViewsWithIds.put(R.id.mv_out_origin_price, 5);
        sViewsWithIds.put(R.id.ib_out_pay_price, 6);
        sViewsWithIds.put(R.id.mv_out_pay_price, 7);
        sViewsWithIds.put(R.id.tv_out_roll_out_count, 8);
        sViewsWithIds.put(R.id.mv_out_roll_out_money, 9);
        sViewsWithIds.put(R.id.tv_out_left_lesson_title, 10);
        sViewsWithIds.put(R.id.tv_out_left_lesson_count, 11);
        sViewsWithIds.put(R.id.mv_out_left_money, 12);
        sViewsWithIds.put(R.id.tv_out_roll_out_time, 13);
        sViewsWithIds.put(R.id.tv_in_course_name, 14);
        sViewsWithIds.put(R.id.mv_in_origin_price, 15);
        sViewsWithIds.put(R.id.ib_in_pay_price, 16);
        sViewsWithIds.put(R.id.mv_in_pay_price, 17);
        sViewsWithIds.put(R.id.tv_in_count, 18);
        sViewsWithIds.put(R.id.mv_in_total, 19);
        sViewsWithIds.put(R.id.mv_in_preferential, 20);
        sViewsWithIds.put(R.id.tv_in_left_lesson_title, 21);
        sViewsWithIds.put(R.id.tv_in_left_lesson_count, 22);
        sViewsWithIds.put(R.id.mv_in_left_money, 23);
        sViewsWithIds.put(R.id.ll_pay_info, 24);
        sViewsWithIds.put(R.id.mv_pay_money, 25);
        sViewsWithIds.put(R.id.tv_pay_type, 26);
        sViewsWithIds.put(R.id.tv_pay_time, 27);
        sViewsWithIds.put(R.id.ll_refund_info, 28);
        sViewsWithIds.put(R.id.mv_refund_money, 29);
        sViewsWithIds.put(R.id.tv_refund_type, 30);
        sViewsWithIds.put(R.id.tv_refund_time, 31);
        sViewsWithIds.put(R.id.gv_remark_img, 32);
        sViewsWithIds.put(R.id.tv_remark_content, 33);
    }
    /**
     * Starts with all bits set. The constructor then calls invalidateAll(), which narrows the flags to the
     * single bit 0x1.
     */
    private long mDirtyFlags = -1L;
    // views
    public final TXGridView remarkImages;
    public final ImageButton inPayPriceButton;
    public final ImageButton outPayPriceButton;
    public final LinearLayout payInfoLayout;
    public final LinearLayout refundInfoLayout;
    private final LinearLayout rootLayout;
    public final TXMoneyView inLeftMoney;
    public final TXMoneyView inOriginPrice;
    public final TXMoneyView inPayPrice;
    public final TXMoneyView inPreferential;
    public final TXMoneyView inTotal;
    public final TXMoneyView outLeftMoney;
    public final TXMoneyView outOriginPrice;
    public final TXMoneyView outPayPrice;
    public final TXMoneyView outRollOutMoney;
    public final TXMoneyView payMoney;
    public final TXMoneyView refundMoney;
    public final TextView inCount;
    public final TextView inCourseName;
    public final TextView inLeftLessonCount;
    public final TextView inLeftLessonTitle;
    public final TextView number;
    public final TextView outCourseName;
    public final TextView outLeftLessonCount;
    public final TextView outLeftLessonTitle;
    public final TextView outRollOutCount;
    public final TextView outRollOutTime;
    public final TextView payTime;
    public final TextView payType;
    public final TextView refundTime;
    public final TextView refundType;
    public final TextView remarkContent;
    public final TextView studentMobile;
    public final TextView studentName;
    public final View rootView;

    public TransferDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array has 34 slots: the root at 0 plus the 33 ids registered above. The count must
        // stay one more than the highest index.
        final Object[] bindings = mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds);
        this.remarkImages = (TXGridView) bindings[32];
        this.inPayPriceButton = (ImageButton) bindings[16];
        this.outPayPriceButton = (ImageButton) bindings[6];
        this.payInfoLayout = (LinearLayout) bindings[24];
        this.refundInfoLayout = (LinearLayout) bindings[28];
        this.rootLayout = (LinearLayout) bindings[0];
        // The layout tag that bind() checked is cleared on the root, through both references to
        // it, before setRootTag attaches this binding to the root view.
        this.rootLayout.setTag(null);
        this.inLeftMoney = (TXMoneyView) bindings[23];
        this.inOriginPrice = (TXMoneyView) bindings[15];
        this.inPayPrice = (TXMoneyView) bindings[17];
        this.inPreferential = (TXMoneyView) bindings[20];
        this.inTotal = (TXMoneyView) bindings[19];
        this.outLeftMoney = (TXMoneyView) bindings[12];
        this.outOriginPrice = (TXMoneyView) bindings[5];
        this.outPayPrice = (TXMoneyView) bindings[7];
        this.outRollOutMoney = (TXMoneyView) bindings[9];
        this.payMoney = (TXMoneyView) bindings[25];
        this.refundMoney = (TXMoneyView) bindings[29];
        this.inCount = (TextView) bindings[18];
        this.inCourseName = (TextView) bindings[14];
        this.inLeftLessonCount = (TextView) bindings[22];
        this.inLeftLessonTitle = (TextView) bindings[21];
        this.number = (TextView) bindings[1];
        this.outCourseName = (TextView) bindings[4];
        this.outLeftLessonCount = (TextView) bindings[11];
        this.outLeftLessonTitle = (TextView) bindings[10];
        this.outRollOutCount = (TextView) bindings[8];
        this.outRollOutTime = (TextView) bindings[13];
        this.payTime = (TextView) bindings[27];
        this.payType = (TextView) bindings[26];
        this.refundTime = (TextView) bindings[31];
        this.refundType = (TextView) bindings[30];
        this.remarkContent = (TextView) bindings[33];
        this.studentMobile = (TextView) bindings[3];
        this.studentName = (TextView) bindings[2];
        // This is the same object as rootLayout; both are read from slot 0.
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind as soon as it is constructed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The dirty bit is set under the lock, then requestRebind() is called outside it.
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true from construction until executeBindings clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, and this always returns false, so no field change
        // marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flags are reset. No view is written because the binding has no variables to
            // copy into views.
            mDirtyFlags = 0x0L;
        }
        // batch finished
    }

    public static TransferDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, fails this equals check and throws RuntimeException
        // before any view is cast.
        if (!"layout/txe_activity_transfer_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TransferDetailBinding(bindingComponent, view);
    }
}
