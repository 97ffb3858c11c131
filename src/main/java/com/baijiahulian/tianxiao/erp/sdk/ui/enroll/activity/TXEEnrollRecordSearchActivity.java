/*
 * Search screen for enrollment records: the activity supplies the search hint and history cache
 * key, and its nested fragment loads paged results from the enroll service for every record
 * status. The fragment keeps one next-page counter for the empty keyword and another for a typed
 * keyword. The callback reads the requested page back from the request tag to decide between
 * replacing and appending rows, and to advance the right counter. Row buttons open the charge,
 * transfer, refund, student-choice and certificate screens. Event-bus events either patch one
 * row's remark in place or set a flag that reloads the list on the next resume.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakUpModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollSignupModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgEnrollRecordModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgEnrollTableModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.transfer.refund.TXETransferRefundActivity;

import java.util.List;

import unnamed.ApiCallbacks.ApiCallback;
import unnamed.ApiResult;
import unnamed.BaseSearchActivity2;
import unnamed.BaseSearchFragment;
import unnamed.Cell;
import unnamed.EnrollRecordCell;
import unnamed.EnrollService;
import unnamed.RequestHandle;
import unnamed.JsonUtils;
import unnamed.ServiceLocator;
import unnamed.RemarkEvent;
import unnamed.PaymentEvent;
import unnamed.RefundEvent;
import unnamed.GenericRefreshEvent;
import unnamed.CertificateEvent;
import unnamed.TransferEvent;
import unnamed.RechargeEvent;
import unnamed.CancelEvent;
import unnamed.ClassChangeEvent;
import unnamed.LessonListChangedEvent;

/**
 * 报名记录搜索页面
 */
public class TXEEnrollRecordSearchActivity extends BaseSearchActivity2 {

    private static final String logTag = TXEEnrollRecordSearchActivity.class.getSimpleName();

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, TXEEnrollRecordSearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSearchHint(getString(R.string.txe_enroll_record_search_tips));
    }

    @Override
    protected BaseSearchFragment<TXEOrgEnrollTableModel> createResultFragment() {

        EnrollRecordFragment instance = EnrollRecordFragment.newInstance(TXErpModelConst.EnrollRecordStatus.STATUS_ALL.getValue());

        return instance;
    }

    @Override
    protected String getCacheKey() {
        return "txe.cache.enroll.record.search.history.key.list.v2";
    }

    public static class EnrollRecordFragment extends BaseSearchFragment<TXEOrgEnrollTableModel> implements EnrollRecordCell.EnrollRecordListener {

        public static EnrollRecordFragment newInstance(int enrollRecordStatus) {

            EnrollRecordFragment instance = new EnrollRecordFragment();

            final Bundle args = new Bundle();
            // The argument key comes from the status string of valueOf(-1); onActivityCreated
            // reads with the same expression, so the two must stay identical or the status falls
            // back to its default.
            args.putInt(TXErpModelConst.EnrollRecordStatus.valueOf(-1).getStatus(), enrollRecordStatus);
            instance.setArguments(args);

            return instance;
        }

        /**
         * Resolved once, when the fragment object is constructed.
         */
        private EnrollService recordService = ServiceLocator.getInstance().getEnrollService();

        private int enrollStatus;
        // next page to load when there is no keyword
        private int emptySearchPage;
        // next page to load for the current keyword
        private int searchPage;

        /**
         * Set by the event handlers below and cleared in onResume.
         */
        private boolean needsRefresh = false;

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Registration here is paired with the unregister in onDestroy; both are needed for
            // the onEventMainThread handlers to receive events.
            EventUtils.registerEvent(this);

            final Bundle arguments = getArguments();
            // Falls back to STATUS_ALL when the argument is absent.
            enrollStatus = arguments.getInt(
                    TXErpModelConst.EnrollRecordStatus.valueOf(-1).getStatus(),
                    TXErpModelConst.EnrollRecordStatus.STATUS_ALL.getValue());
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void onResume() {
            super.onResume();
            if (needsRefresh) {
                // The flag is cleared before refreshing, so several events received while away
                // cause only one reload.
                needsRefresh = false;
                listView.refresh();
            }
        }

        @Override
        public RequestHandle fetch(TXEOrgEnrollTableModel oldData) {
            // Continues paging with the counter that matches the current keyword state. For
            // example, with an empty keyword and emptySearchPage at 3, page 3 is requested and
            // appended.
            if (TextUtils.isEmpty(getKeyword())) {
                return loadRecords("", emptySearchPage);
            } else {
                return loadRecords(getKeyword(), searchPage);
            }
        }

        @Override
        public RequestHandle fetch(String keyword) {
            // A new keyword always starts at page 1, so its result replaces the list and sets
            // searchPage to 2.
            return loadRecords(keyword, 1);
        }

        protected RequestHandle loadRecords(final String keyword, int page) {
            // The page is passed both as a query argument and as the trailing tag, and the
            // callback reads it back from the tag.
            return recordService.searchSignups(getContext(), enrollStatus, keyword, page, new ApiCallback<TXEOrgEnrollRecordModel>() {
                @Override
                public void onResult(ApiResult result, TXEOrgEnrollRecordModel model, Object tag) {
                    if (0L == result.code) {
                        // Skips list updates once the fragment is no longer attached.
                        if (isAdded()) {
                            // Page 1 replaces all rows and any other page appends. For example, a
                            // successful tag of 2 appends and sets the counter to 3. A failed
                            // request leaves the counter unchanged, so the same page is retried.
                            int p = (int) tag;
                            if (p == 1) {
                                listView.setAllData(model.list);
                            } else {
                                listView.appendData(model.list);
                            }
                            // The keyword is captured from the call, so the counter that is
                            // advanced matches the request that was made, even if the box has
                            // changed since.
                            if (TextUtils.isEmpty(keyword)) {
                                emptySearchPage = p + 1;
                            } else {
                                searchPage = p + 1;
                            }
                        }
                    } else {
                        // A first-page failure is shown as a refresh error, and a later-page
                        // failure as a load-more error.
                        if (((int) tag) == 1) {
                            listView.showRefreshError(getContext(), result.code, result.msg);
                        } else {
                            listView.showLoadMoreError(getContext(), result.code, result.msg);
                        }
                    }
                }
            }, page);
        }

        @Override
        public Cell<TXEOrgEnrollTableModel> onCreateCell(int viewType) {
            return new EnrollRecordCell(getContext(), this);
        }

        @Override
        public void onItemClick(TXEOrgEnrollTableModel data, View targetView) {
            openCertificate(data, targetView);
        }

        public void openCertificate(TXEOrgEnrollTableModel data, View targetView) {
            // Runs the base click handling first, then opens the certificate screen with the row's
            // status and purchase id.
            super.onItemClick(data, targetView);
            TXEEnrollCertificateActivity.startForScan(getContext(), data.status, data.signupPurchaseId, true);
        }

        @Override
        public void onPayClick(TXEOrgEnrollTableModel model) {
            // Copies the nine payment-related fields of the row into a new signup model.
            // onRechargeClick builds the same model, but opens the screen without requesting a
            // result, whereas this uses request code 10001.
            final TXEEnrollSignupModel signupModel = new TXEEnrollSignupModel();
            signupModel.studentPayPrice = model.studentPayPrice;
            signupModel.signupPurchaseId = model.signupPurchaseId;
            signupModel.tradeNo = model.tradeNo;
            signupModel.studentId = model.studentId;
            signupModel.studentMobile = model.studentMobile;
            signupModel.studentName = model.studentName;
            signupModel.totalPrice = model.totalPrice;
            signupModel.payType = model.payType;
            signupModel.purchaseEndTime = model.purchaseEndTime;
            TXEEnrollChargeActivity.launchNotFinishForResult(getActivity(), signupModel, 10001);
        }

        @Override
        public void onRechargeClick(TXEOrgEnrollTableModel model) {

            final TXEEnrollSignupModel signupModel = new TXEEnrollSignupModel();
            signupModel.studentPayPrice = model.studentPayPrice;
            signupModel.signupPurchaseId = model.signupPurchaseId;
            signupModel.tradeNo = model.tradeNo;
            signupModel.studentId = model.studentId;
            signupModel.studentMobile = model.studentMobile;
            signupModel.studentName = model.studentName;
            signupModel.totalPrice = model.totalPrice;
            signupModel.payType = model.payType;
            signupModel.purchaseEndTime = model.purchaseEndTime;
            TXEEnrollChargeActivity.startRechargeNoFinish(getActivity(), signupModel);
        }

        @Override
        public void onTransferClick(TXEOrgEnrollTableModel model) {
            // Transfer and refund both use request code 10001, the same code as pay.
            TXEEnrollChargeActivity.startTransferForResult(getActivity(), model.signupPurchaseId, 10001);
        }

        @Override
        public void onRefundClick(TXEOrgEnrollTableModel model) {

            TXETransferRefundActivity.startForResult(getActivity(), model.signupPurchaseId, 10001);
        }

        @Override
        public void onMoreClick(TXEOrgEnrollTableModel model) {
            TXEEnrollChooseStudentActivity.startRecharge(getContext(), model);
        }

        @Override
        public void onRemarkClick(TXEOrgEnrollTableModel model) {
            TXEEnrollChooseStudentActivity.start(getContext(), model);
        }

        @Override
        public void onDestroy() {
            // Unregisters before the base teardown so no event arrives during or after
            // destruction.
            EventUtils.unRegisterEvent(this);
            super.onDestroy();
        }

        public void onEventMainThread(RemarkEvent event) {
            // Handles a remark change without reloading: it finds the first row whose purchase id
            // equals the event's, parses the event JSON and updates only that row's remark. The
            // loop stops at the first match even when parsing gives null, and in that case the row
            // is left unchanged.
            final List<TXEOrgEnrollTableModel> dataList = listView.getAllData();
            if (dataList != null && !dataList.isEmpty()) {
                for (int i = 0; i < dataList.size(); i++) {
                    TXEOrgEnrollTableModel data = dataList.get(i);
                    if (data.signupPurchaseId == event.purchaseId) {
                        TXEEnrollBakUpModel bakUpModel = JsonUtils.fromJson(event.json, TXEEnrollBakUpModel.class);
                        if (bakUpModel != null) {
                            data.remark = bakUpModel.remark;
                            listView.updateData(data);
                        }
                        break;
                    }
                }
            }
        }

        public void onEventMainThread(GenericRefreshEvent event) {
            // This and the handlers below only set the flag, so the reload happens in onResume
            // when the user returns to this screen.
            needsRefresh = true;
        }

        public void onEventMainThread(CertificateEvent event) {
            needsRefresh = true;
        }

        public void onEventMainThread(LessonListChangedEvent event) {
            needsRefresh = true;
        }

        public void onEventMainThread(RefundEvent event) {
            needsRefresh = true;
        }

        public void onEventMainThread(PaymentEvent event) {
            needsRefresh = true;
        }

        public void onEventMainThread(ClassChangeEvent event) {
            needsRefresh = true;
        }

        public void onEventMainThread(RechargeEvent event) {
            needsRefresh = true;
        }

        public void onEventMainThread(TransferEvent event) {
            needsRefresh = true;
        }

        public void onEventMainThread(CancelEvent event) {
            needsRefresh = true;
        }
    }
}
