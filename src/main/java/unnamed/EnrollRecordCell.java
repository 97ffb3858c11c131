/*
 * Renders one enrollment record row through a data-binding holder and turns its action buttons
 * into listener callbacks. attachView binds the view once and installs three click handlers.
 * bindData stores the current item in model and rewrites the time, student, amount, course
 * summary, remark, purchase id, avatar and status area. The handlers read model only at tap time,
 * so they act on the row's latest bound record, and taps before any bind do nothing. The status
 * branch at the end runs last and can override visibility and text set earlier in the same pass.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgEnrollTableModel;
import com.baijiahulian.tianxiao.style.TXMoneyView;

/**
 * 报名记录列表项
 */
public class EnrollRecordCell implements Cell<TXEOrgEnrollTableModel> {
    
    private Context context;
    private CellEnrollRecordBinding holder;
    private EnrollRecordListener listener;
    
    /**
     * Holds the last item passed to bindData. The click handlers, created once in attachView, read
     * it when tapped.
     */
    private TXEOrgEnrollTableModel model;
    
    public EnrollRecordCell(Context context, EnrollRecordListener l) {
        this.context = context;
        this.listener = l;
    }
    
    @Override
    public void bindData(TXEOrgEnrollTableModel item, boolean selected) {
        if (item != null) {
            model = item;
            holder.tvTime.setText(item.signUpTime.toDateTimeString());
            // A record without a student name shows the not-associated placeholder. The
            // waiting-enroll branch further down may overwrite this text again.
            if (TextUtils.isEmpty(item.studentName)) {
                holder.tvName.setText(context.getString(R.string.txe_enroll_record_not_associate_student));
            } else {
                holder.tvName.setText(item.studentName);
            }
            // Refund transfers show transferRefundMoney as a negative amount. Every other record
            // shows totalPrice plus studentPayPrice; for example, 100 and 20 display as 120.
            if (item.transferType == TXErpModelConst.TransferStatus.REFUND) {
                holder.mvMoney.setMoneyWithStatus(item.transferRefundMoney, TXMoneyView.MoneyStauts.NEGATIVE);
            } else {
                holder.mvMoney.setMoneyWithStatus(item.totalPrice + item.studentPayPrice,
                        TXMoneyView.MoneyStauts.NORMAL);
            }
            
            // The course summary depends on how many course infos there are. With none, the
            // recharge label appears only for RECHARGE orders; otherwise the text is hidden but
            // keeps its space. One course shows its name as is, and two or more list the first two
            // names on separate lines.
            if (item.courseInfos.size() <= 0) {
                if (item.orderType == TXErpModelConst.OrderType.RECHARGE) {
                    holder.tvCourse.setVisibility(View.VISIBLE);
                    holder.tvCourse.setText(R.string.txe_enroll_record_recharge_order);
                } else {
                    holder.tvCourse.setVisibility(View.INVISIBLE);
                }
            } else if (item.courseInfos.size() == 1) {
                // 单报
                holder.tvCourse.setVisibility(View.VISIBLE);
                holder.tvCourse.setText(item.courseInfos.get(0).orgCourseName);
            } else if (item.courseInfos.size() == 2) {
                // 一次报2个课程
                String course1Str = item.courseInfos.get(0).orgCourseName;
                // Names longer than 25 characters are cut to their first 24 plus an ellipsis,
                // which gives 25 characters. A 30-character name becomes its first 24 characters
                // followed by …, while a name of exactly 25 characters is kept whole.
                if (!TextUtils.isEmpty(course1Str)) {
                    if (course1Str.length() > 25) {
                        course1Str = course1Str.substring(0, 24) + '…';
                    }
                } else {
                    // An empty or null name still produces its numbered line, with the name left
                    // blank.
                    course1Str = "";
                }
                String sb = context.getString(R.string.txe_enroll_record_list_course_name_1, course1Str) + "\n";
                
                String course2Str = item.courseInfos.get(1).orgCourseName;
                if (!TextUtils.isEmpty(course2Str)) {
                    if (course2Str.length() > 25) {
                        course2Str = course2Str.substring(0, 24) + '…';
                    }
                } else {
                    course2Str = "";
                }
                sb += context.getString(R.string.txe_enroll_record_list_course_name_2, course2Str);
                holder.tvCourse.setVisibility(View.VISIBLE);
                holder.tvCourse.setText(sb);
            } else if (item.courseInfos.size() > 2) {
                // 一次报3个课程以上 只显示前两项
                String course1Str = item.courseInfos.get(0).orgCourseName;
                String course2Str = item.courseInfos.get(1).orgCourseName;
                
                // Unlike the two-course case, an empty name adds no line here. If only the second
                // name is present, temp starts with the newline that comes before it.
                String temp = "";
                if (!TextUtils.isEmpty(course1Str)) {
                    if (course1Str.length() > 25) {
                        course1Str = course1Str.substring(0, 24) + '…';
                    }
                    temp = context.getString(R.string.txe_enroll_record_list_course_name_1, course1Str);
                }
                if (!TextUtils.isEmpty(course2Str)) {
                    if (course2Str.length() > 25) {
                        course2Str = course2Str.substring(0, 24) + '…';
                    }
                    temp += "\n" + context.getString(R.string.txe_enroll_record_list_course_name_2, course2Str);
                }
                holder.tvCourse.setVisibility(View.VISIBLE);
                // The joined lines go into an outer format string through String.format. The
                // two-course case instead sets its lines directly.
                holder.tvCourse.setText(String.format(context.getString(R.string.txe_enroll_record_list_course_name), temp));
            }
            // An empty remark hides the remark row. Otherwise the trimmed remark is inserted into
            // the remark label.
            if (TextUtils.isEmpty(item.remark)) {
                holder.tvBackup.setVisibility(View.GONE);
            } else {
                holder.tvBackup.setVisibility(View.VISIBLE);
                holder.tvBackup.setText(context.getString(R.string.txe_enroll_record_list_bak_up,
                        TextUtils.isEmpty(item.remark) ? context.getString(R.string.txe_enroll_record_list_bak_up_none) : item.remark.trim()));
            }
            holder.tvTradeNo.setText(context.getString(R.string.txe_enroll_record_list_signup_purchase_number,
                    String.valueOf(item.signupPurchaseId)));
            // The avatar is made visible again on every bind because the waiting-enroll branch
            // hides it. Without this reset, the avatar would stay hidden when the same cell is
            // bound to a record with a different status.
            holder.avatar.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(item.studentAvatar, holder.avatar, ImageOptionsFactory.studentHeadOptions());
            // The status decides the action area. Completed and cancelled records hide rlActions.
            // Waiting-pay shows the charge button and hides the processing block, and
            // waiting-enroll does the reverse. A status matching none of the four keeps whatever
            // the previous bind set.
            if (TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_COMPLETE == item.status) { // 报名已完成
                holder.rlActions.setVisibility(View.GONE);
                holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_BNINE));
                // A completed record that was quit or transferred gets the quit-or-transfer label
                // instead of the plain complete label.
                if (TXErpModelConst.EnrollQuitClassStatus.QUIT == item.quitClass || TXErpModelConst.EnrollTransferClassStatus.TRANSFER == item
                        .transferClass) {
                    holder.tvStatus.setText(context.getString(R.string.txe_enroll_record_have_quit_or_transfer));
                } else {
                    holder.tvStatus.setText(context.getString(R.string.txe_enroll_record_complete));
                }
            } else if (TXErpModelConst.EnrollRecordStatus.STATUS_WAITING_PAY == item.status) { // 待付款
                holder.rlActions.setVisibility(View.VISIBLE);
                holder.tvCharge.setVisibility(View.VISIBLE);
                holder.llProcessing.setVisibility(View.GONE);
                holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_RED));
                // For records waiting for payment, the REFUND transfer type switches both the
                // status text and the button text to refund wording. The tap handler in attachView
                // makes the same refund distinction.
                if (item.transferType == TXErpModelConst.TransferStatus.REFUND) {
                    holder.tvStatus.setText(context.getString(R.string.txe_enroll_record_refund));
                    holder.tvCharge.setText(context.getString(R.string.txe_enroll_status_waiting_refund_action));
                } else {
                    holder.tvStatus.setText(context.getString(R.string.txe_enroll_record_no_pay));
                    holder.tvCharge.setText(context.getString(R.string.txe_enroll_status_waiting_pay_action));
                }
            } else if (TXErpModelConst.EnrollRecordStatus.STATUS_WAITING_ENROLL == item.status) { // 待处理
                holder.rlActions.setVisibility(View.VISIBLE);
                holder.tvCharge.setVisibility(View.GONE);
                holder.llProcessing.setVisibility(View.VISIBLE);
                // Waiting-enroll rows hide the avatar and the course text, and replace the name
                // set above with the not-associated-course text.
                holder.avatar.setVisibility(View.GONE);
                holder.tvCourse.setVisibility(View.INVISIBLE);
                holder.tvName.setText(context.getString(R.string.txe_enroll_record_not_associate_course));
                holder.tvStatus.setText(context.getString(R.string.txe_enroll_record_wait_process));
                holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_ORANGE));
            } else if (TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_CANCEL == item.status) { // 已取消
                // Cancelled rows only hide rlActions and set the grey status text. tvCharge and
                // llProcessing keep their previous visibility.
                holder.rlActions.setVisibility(View.GONE);
                holder.tvStatus.setText(context.getString(R.string.txe_enroll_status_waiting_cancel_action));
                holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_BNINE));
            }
        }
    }
    
    @Override
    public int getCount2() {
        return R.layout.txe_cell_enroll_record;
    }
    
    @Override
    public void attachView(View view) {
        // The layout from getCount2 must be a data-binding layout whose binding class is
        // CellEnrollRecordBinding, or this cast fails.
        holder = (CellEnrollRecordBinding) DataBindingUtil.bind(view);
        holder.tvCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && model != null) {
                    // Taps on the charge button act only while the bound record is waiting for
                    // payment. The order type then picks the callback: TRANSFER goes to refund or
                    // transfer depending on transferType, RECHARGE goes to recharge, and any other
                    // type goes to pay.
                    if (TXErpModelConst.EnrollRecordStatus.STATUS_WAITING_PAY == model.status) {
                        if (model.orderType == TXErpModelConst.OrderType.TRANSFER) {
                            if (model.transferType == TXErpModelConst.TransferStatus.REFUND) {
                                listener.onRefundClick(model);
                            } else {
                                listener.onTransferClick(model);
                            }
                        } else if (model.orderType == TXErpModelConst.OrderType.RECHARGE) {
                            listener.onRechargeClick(model);
                        } else {
                            listener.onPayClick(model);
                        }
                    }
                }
            }
        });
        // tvRecharge reports onMoreClick and tvEnroll reports onRemarkClick. Both act only when a
        // model has been bound and a listener exists.
        holder.tvRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && model != null) {
                    listener.onMoreClick(model);
                }
            }
        });
        holder.tvEnroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && model != null) {
                    listener.onRemarkClick(model);
                }
            }
        });
    }
    
    /**
     * Each callback receives the model stored by the latest bindData call.
     */
    public interface EnrollRecordListener {
        
        void onPayClick(TXEOrgEnrollTableModel model);
        
        void onRechargeClick(TXEOrgEnrollTableModel model);
        
        void onTransferClick(TXEOrgEnrollTableModel model);
        
        void onRefundClick(TXEOrgEnrollTableModel model);
        
        void onMoreClick(TXEOrgEnrollTableModel model);
        
        void onRemarkClick(TXEOrgEnrollTableModel model);
    }
}
