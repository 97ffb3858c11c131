/*
 * Lists an organisation's enrollment records filtered by the status given to newInstance, paging
 * through searchSignups and opening detail, charge, recharge, transfer, refund or student screens
 * from row actions. Most bus events don't reload at once: a handler sets needRefresh only when the
 * event can touch the records this tab's status shows, and onResume then reloads once. A remark
 * event instead patches the matching row in place. OK results with data for request codes 10001 to
 * 10003 that reach this fragment also reload the list.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakUpModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollSignupModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgEnrollRecordModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgEnrollTableModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.TXEEnrollCertificateActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.TXEEnrollChargeActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.TXEEnrollChooseStudentActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.rechargedetail.TXEEnrollRechargeDetailActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.transfer.refund.TXETransferRefundActivity;

import java.util.List;

public class OrgEnrollRecordFragment extends BaseListFragment3<TXEOrgEnrollTableModel> implements EnrollRecordCell.EnrollRecordListener {

    private static final String TAG = OrgEnrollRecordFragment.class.getSimpleName();

    private EnrollService recordRepository = ServiceFactory.getInstance().getEnrollService();

    /**
     * Status filter sent with every searchSignups call; set once in onCreate.
     */
    private int status;
    /**
     * Next page to request: 1 after resetPage, then one past the last page that loaded.
     */
    private int page;
    /**
     * Set by the event handlers and cleared in onResume before the reload.
     */
    private boolean needRefresh = false;

    public static OrgEnrollRecordFragment newInstance(int status) {
        OrgEnrollRecordFragment fragment = new OrgEnrollRecordFragment();
        Bundle bundle = new Bundle();
        // The bundle key is the status string of EnrollRecordStatus.valueOf(-1); onCreate reads
        // with the same key, so the two must stay in step.
        bundle.putInt(TXErpModelConst.EnrollRecordStatus.valueOf(-1).getStatus(), status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtils.registerEvent(this);

        // Without the argument the tab falls back to STATUS_ALL.
        status = getArguments().getInt(TXErpModelConst.EnrollRecordStatus.valueOf(-1).getStatus(),
                TXErpModelConst.EnrollRecordStatus.STATUS_ALL.getValue());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            // Cleared before reloadData, so one resume triggers at most one reload.
            needRefresh = false;
            reloadData();
        }
    }

    @Override
    public void onLoadMore(TXEOrgEnrollTableModel lastItem) {
        loadRecords(null);
    }

    @Override
    public void onRefresh() {
        resetPage();
        loadRecords(null);
    }

    @Override
    public Cell<TXEOrgEnrollTableModel> onCreateCell(int viewType) {
        return new EnrollRecordCell(getContext(), this);
    }

    @Override
    public void onItemClick(TXEOrgEnrollTableModel item, View view) {
        openRecordDetail(item, view);
    }

    /**
     * Recharge orders open the recharge detail screen; every other order type opens the
     * certificate screen for a result under request code 10003, which onActivityResult turns into
     * a reload.
     */
    public void openRecordDetail(TXEOrgEnrollTableModel item, View view) {
        if (item.orderType == TXErpModelConst.OrderType.RECHARGE) {
            TXEEnrollRechargeDetailActivity.start(getContext(), item.signupPurchaseId);
        } else {
            TXEEnrollCertificateActivity.startForResult(OrgEnrollRecordFragment.this, item.status,
                    item.signupPurchaseId, true, 10003);
        }
    }

    /**
     * Copies the row's payment fields into a new signup model and opens the charge screen from the
     * host activity with request code 10001.
     */
    @Override
    public void onPayClick(TXEOrgEnrollTableModel item) {
        TXEEnrollSignupModel signupModel = new TXEEnrollSignupModel();
        signupModel.studentPayPrice = item.studentPayPrice;
        signupModel.signupPurchaseId = item.signupPurchaseId;
        signupModel.tradeNo = item.tradeNo;
        signupModel.studentId = item.studentId;
        signupModel.studentMobile = item.studentMobile;
        signupModel.studentName = item.studentName;
        signupModel.totalPrice = item.totalPrice;
        signupModel.studentAccountBalance = item.studentAccountBalance;
        signupModel.studentPayPrice = item.studentPayPrice;
        signupModel.payType = item.payType;
        signupModel.purchaseEndTime = item.purchaseEndTime;
        // go to charge
        TXEEnrollChargeActivity.launchNotFinishForResult(getActivity(), signupModel, 10001);
    }

    /**
     * Builds the same model as onPayClick but without the account balance, and starts the recharge
     * screen without a request code.
     */
    @Override
    public void onRechargeClick(TXEOrgEnrollTableModel item) {
        TXEEnrollSignupModel signupModel = new TXEEnrollSignupModel();
        signupModel.studentPayPrice = item.studentPayPrice;
        signupModel.signupPurchaseId = item.signupPurchaseId;
        signupModel.tradeNo = item.tradeNo;
        signupModel.studentId = item.studentId;
        signupModel.studentMobile = item.studentMobile;
        signupModel.studentName = item.studentName;
        signupModel.totalPrice = item.totalPrice;
        signupModel.payType = item.payType;
        signupModel.purchaseEndTime = item.purchaseEndTime;
        TXEEnrollChargeActivity.startRechargeNoFinish(getActivity(), signupModel);
    }

    /**
     * Uses the same request code 10001 as pay and refund, started from the host activity.
     */
    @Override
    public void onTransferClick(TXEOrgEnrollTableModel item) {
        TXEEnrollChargeActivity.startTransferForResult(getActivity(), item.signupPurchaseId, 10001);
    }

    @Override
    public void onRefundClick(TXEOrgEnrollTableModel item) {
        //go to refund
        TXETransferRefundActivity.startForResult(getActivity(), item.signupPurchaseId, 10001);
    }

    /**
     * Hands the whole row to the choose-student screen in recharge mode; onRemarkClick uses the
     * plain start of the same screen.
     */
    @Override
    public void onMoreClick(TXEOrgEnrollTableModel item) {
        TXEEnrollChooseStudentActivity.startRecharge(getContext(), item);
    }

    @Override
    public void onRemarkClick(TXEOrgEnrollTableModel item) {
        TXEEnrollChooseStudentActivity.start(getContext(), item);
    }

    protected void resetPage() {
        page = 1;
    }

    /**
     * Callers in this class always pass a null keyword. page is sent both as an argument and as
     * status data, so the callback knows which page answered: errors on page 1 show as refresh
     * errors, later pages as load-more errors.
     */
    protected void loadRecords(String keyword) {
        recordRepository.searchSignups(getContext(), status,
                keyword, page, new ServiceDataHelper.ModelCallback<TXEOrgEnrollRecordModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXEOrgEnrollRecordModel model, Object statusData) {
                        if (0 != error.code) {
                            if (((int) statusData) == 1) {
                                listView.showRefreshError(getContext(), error.code, error.msg);
                            } else {
                                listView.showLoadMoreError(getContext(), error.code, error.msg);
                            }
                        } else {
                            // A success with no model, or one that arrives after the fragment has
                            // left its activity, is dropped and page stays the same.
                            if (model != null && isAdded()) {
                                if (((int) statusData) == 1) {
                                    listView.setAllData(model.list);
                                } else {
                                    listView.appendData(model.list);
                                }
                                // If page 3 loads, page becomes 4 for the next load-more.
                                page = ((int) statusData) + 1;
                            }
                        }
                    }
                }, page);
    }

    /**
     * 更新备注
     */
    public void onEventMainThread(RemarkEvent event) {
        // Finds the row whose signupPurchaseId matches the event, parses the event JSON into a
        // backup model, copies only its remark and redraws that row; an empty list or a parse that
        // returns null changes nothing.
        List<TXEOrgEnrollTableModel> modelList = listView.getAllData();
        if (modelList == null || modelList.isEmpty()) {
            return;
        }

        for (int i = 0; i < modelList.size(); ++i) {
            TXEOrgEnrollTableModel model = modelList.get(i);
            if (model.signupPurchaseId == event.purchaseId) {
                TXEEnrollBakUpModel orgResult = JsonUtils.fromJson(event.json, TXEEnrollBakUpModel.class);
                if (orgResult != null) {
                    //刷新UI
                    model.remark = orgResult.remark;
                    this.listView.notifyItemChanged(model);
                }
                // Stops at the first matching row whether or not parsing worked.
                break;
            }
        }
    }

    /**
     * Like the handlers below, this only flags a reload for the tabs whose records the event can
     * change; the list reloads on the next onResume, so several events arriving while another
     * screen is in front cost one reload rather than one each.
     */
    public void onEventMainThread(GenericRefreshEvent e) {
        if (this.status == TXErpModelConst.EnrollRecordStatus.STATUS_ALL.getValue() ||
                this.status == TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_COMPLETE.getValue() ||
                this.status == TXErpModelConst.EnrollRecordStatus.STATUS_WAITING_PAY.getValue() ||
                this.status == TXErpModelConst.EnrollRecordStatus.STATUS_WAITING_ENROLL.getValue()) {
            needRefresh = true;
        }
    }

    public void onEventMainThread(EnrollQuitClassEvent e) {
        if (this.status == TXErpModelConst.EnrollRecordStatus.STATUS_ALL.getValue() ||
                this.status == TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_COMPLETE.getValue()) {
            needRefresh = true;
        }
    }

    public void onEventMainThread(LessonListChangedEvent e) {
        if (this.status == TXErpModelConst.EnrollRecordStatus.STATUS_ALL.getValue() ||
                this.status == TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_COMPLETE.getValue() ||
                this.status == TXErpModelConst.EnrollRecordStatus.STATUS_WAITING_PAY.getValue()) {
            needRefresh = true;
        }
    }

    public void onEventMainThread(CancelEvent e) {
        if (this.status == TXErpModelConst.EnrollRecordStatus.STATUS_ALL.getValue() ||
                this.status == TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_CANCEL.getValue()) {
            needRefresh = true;
        }
    }

    public void onEventMainThread(PaymentEvent e) {
        if (this.status == TXErpModelConst.EnrollRecordStatus.STATUS_ALL.getValue() ||
                this.status == TXErpModelConst.EnrollRecordStatus.STATUS_WAITING_PAY.getValue() ||
                this.status == TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_COMPLETE.getValue()) {
            needRefresh = true;
        }
    }

    public void onEventMainThread(RechargeEvent e) {
        if (this.status == TXErpModelConst.EnrollRecordStatus.STATUS_ALL.getValue() ||
                this.status == TXErpModelConst.EnrollRecordStatus.STATUS_WAITING_PAY.getValue() ||
                this.status == TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_COMPLETE.getValue()) {
            needRefresh = true;
        }
    }

    public void onEventMainThread(RefundEvent e) {
        if (this.status == TXErpModelConst.EnrollRecordStatus.STATUS_ALL.getValue() ||
                this.status == TXErpModelConst.EnrollRecordStatus.STATUS_WAITING_PAY.getValue() ||
                this.status == TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_CANCEL.getValue()) {
            needRefresh = true;
        }
    }

    public void onEventMainThread(TransferBackEvent e) {
        if (this.status == TXErpModelConst.EnrollRecordStatus.STATUS_ALL.getValue() ||
                this.status == TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_CANCEL.getValue()) {
            needRefresh = true;
        }
    }

    public void onEventMainThread(EnrollCompleteEvent e) {
        if (this.status == TXErpModelConst.EnrollRecordStatus.STATUS_ALL.getValue() ||
                this.status == TXErpModelConst.EnrollRecordStatus.STATUS_WAITING_ENROLL.getValue() ||
                this.status == TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_COMPLETE.getValue()) {
            needRefresh = true;
        }
    }

    /**
     * Any of the three request codes reloads the list, but only when the result is OK and carries
     * an intent; a cancelled result or a null intent leaves the list as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode && data != null) {
            if (10001 == requestCode) {
                reloadData();

            } else if (10002 == requestCode) {
                reloadData();

            } else if (10003 == requestCode) {
                reloadData();
            }
        }
    }

    /**
     * Unregisters before super.onDestroy, matching the registration in onCreate, so the bus stops
     * calling the handlers once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        EventUtils.unRegisterEvent(this);
        super.onDestroy();
    }
}
