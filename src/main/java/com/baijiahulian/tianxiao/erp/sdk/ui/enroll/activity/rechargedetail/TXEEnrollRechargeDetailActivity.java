/*
 * Shows one recharge record, looked up by the purchase id from the intent, and lets the user pay,
 * cancel or delete it depending on its status. On create, a detail presenter is attached and asked
 * to load the record and its backup. It answers through showEnrollTable and showBackup, and
 * reports progress and failures through the loading and error callbacks. showEnrollTable keeps the
 * loaded record in enrollDetail, which the charge button later copies into a signup model for the
 * charge screen. A RechargeEvent closes the screen, and a RemarkEvent redraws the backup from its
 * JSON.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.rechargedetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakUpModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakupPicModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollSignupModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgEnrollTableModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.TXEEnrollBillActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.TXEEnrollChargeActivity;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.ui.gallery.browser.TXMediaBrowserActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResult;
import unnamed.RemarkEvent;
import unnamed.BaseActivity;
import unnamed.DataBindingUtil;
import unnamed.DialogBuilder;
import unnamed.EnrollDetailContract;
import unnamed.EnrollDetailPresenterImpl;
import unnamed.EnrollRechargeDetailBinding;
import unnamed.ImageOptionsFactory;
import unnamed.JsonUtils;
import unnamed.LoadingDialog;
import unnamed.RechargeEvent;

public class TXEEnrollRechargeDetailActivity extends BaseActivity implements View.OnClickListener, EnrollDetailContract.EnrollDetailView {

    private static final String INTENT_LONG_PURCHASE_ID = "in.long.purchase.id";

    private EnrollDetailContract.EnrollDetailPresenter presenter;

    private EnrollRechargeDetailBinding binding;
    /**
     * Null until the first table arrives. Until then, onClick does nothing for the charge button.
     */
    private TXEOrgEnrollTableModel enrollDetail;

    /**
     * Read once from the intent, defaulting to 0 if absent. Used to build the presenter and to
     * open the bill editor.
     */
    private long purchaseId;

    /**
     * The purchase id selects which record the presenter loads.
     */
    public static void start(Context context, long purchaseId) {
        Intent starter = new Intent(context, TXEEnrollRechargeDetailActivity.class);
        starter.putExtra(INTENT_LONG_PURCHASE_ID, purchaseId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setResult0();
        setTitle(R.string.txe_enroll_certificate);

        purchaseId = getIntent().getLongExtra(INTENT_LONG_PURCHASE_ID, 0);
        // The presenter attaches itself to this view.
        new EnrollDetailPresenterImpl(this, purchaseId);
        // presenter was set through setPresenter by the constructor above, so both loads can start
        // here.
        presenter.loadEnrollTable();
        presenter.loadBackup();
    }

    @Override
    protected boolean initContentView() {
        binding = (EnrollRechargeDetailBinding) DataBindingUtil.setContentView(this, R.layout.txe_activity_enroll_recharge_detail);
        return true;
    }

    @Override
    public void setPresenter(EnrollDetailContract.EnrollDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showEnrollTable(TXEOrgEnrollTableModel table) {
        // A null table leaves the screen unchanged. The status picks the layout, and the header
        // fields at the end are filled for every status.
        if (table != null) {
            enrollDetail = table;
            // Awaiting payment: shows the deadline clock, the charge button, a cancel action and
            // the backup edit link. Click listeners for charge and edit are attached only in this
            // branch.
            if (table.status == TXErpModelConst.EnrollRecordStatus.STATUS_WAITING_PAY) {
                binding.llClock.setVisibility(View.VISIBLE);
                binding.tvClockTips.setText(getString(R.string.txe_enroll_charge_endtime_hints, table.purchaseEndTime.toDeadlineString()));
                binding.llPayInfo.setVisibility(View.GONE);
                binding.tvCharge.setVisibility(View.VISIBLE);
                showCancelButton();
                binding.ivStatus.setImageResource(R.drawable.txe_ic_charge_state_no_pay);
                binding.tvStatus.setText(R.string.txe_enroll_certificate_enroll_no_pay);

                binding.tvCharge.setOnClickListener(this);
                binding.tvBakEdit.setVisibility(View.VISIBLE);
                binding.tvBakEdit.setOnClickListener(this);
            } else {
                // Any other status gets no clock, no charge button and no backup edit. A status
                // that matches neither branch below leaves the pay info and action button as they
                // were.
                binding.llClock.setVisibility(View.GONE);
                binding.tvCharge.setVisibility(View.GONE);

                // A cancelled record can only be deleted.
                if (table.status == TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_CANCEL) {
                    binding.llPayInfo.setVisibility(View.GONE);
                    showDeleteButton();
                    binding.ivStatus.setImageResource(R.drawable.txe_ic_charge_state_cancel);
                    binding.tvStatus.setText(R.string.txe_enroll_certificate_enroll_cancel);

                } else if (table.status == TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_COMPLETE) {
                    // A completed record shows what was paid, by which pay type and when, and
                    // offers no action.
                    binding.llPayInfo.setVisibility(View.VISIBLE);
                    hideActionButton();
                    binding.ivStatus.setImageResource(R.drawable.txe_ic_charge_state_success);
                    binding.tvStatus.setText(R.string.txe_enroll_recharge_success);

                    binding.mvMoneyPayed.setMoney(table.totalPrice);
                    binding.tvPayType.setText(table.payTypeStr);
                    binding.tvPayTime.setText(table.payTime.toDateTimeString());
                }
                binding.tvBakEdit.setVisibility(View.GONE);
            }

            binding.tvPurchaseId.setText(getString(R.string.txe_enroll_certificate_payment_number, String.valueOf(table.signupPurchaseId)));
            binding.tvName.setText(table.studentName);
            binding.tvMobile.setText(table.studentMobile);
            binding.mvMoney.setMoney(table.totalPrice);
        }
    }

    @Override
    public void showBackup(TXEEnrollBakUpModel backup) {
        // Each call replaces the grid adapter, so the latest backup fully replaces the shown
        // pictures. A null remark is shown empty.
        if (backup != null) {
            binding.tvBakContent.setText(backup.remark != null ? backup.remark.trim() : "");
            RechargeDetailBillAdapter adapter = new RechargeDetailBillAdapter();
            adapter.setPics(backup.list);
            binding.gvBakImg.setAdapter(adapter);
        }
    }

    /**
     * Only the confirm button asks the presenter to cancel. A failure comes back through
     * showCancelError.
     */
    public void confirmCancel() {
        DialogBuilder.createDialog(TXEEnrollRechargeDetailActivity.this,
                "",
                getString(R.string.txe_enroll_recharge_cancel_hints),
                getString(R.string.tx_cancel),
                new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder builder) {
                        builder.dismiss();
                    }
                },
                getString(R.string.tx_confirm),
                new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder builder) {
                        builder.dismiss();
                        presenter.cancelEnroll();
                    }
                });
    }

    /**
     * Offered only for cancelled records. A failure comes back through showDeleteError.
     */
    public void confirmDelete() {
        DialogBuilder.createDialog(TXEEnrollRechargeDetailActivity.this,
                "",
                getString(R.string.txe_enroll_recharge_delete_hints),
                getString(R.string.cancel),
                new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder builder) {
                        builder.dismiss();
                    }
                },
                getString(R.string.tx_confirm),
                new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder builder) {
                        builder.dismiss();
                        presenter.deleteEnroll();
                    }
                });
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public void showError(ApiResult error) {
        error.showDefaultError();
    }

    @Override
    public void showCancelError(ApiResult error) {
        // Cancel and delete failures each use their own message string instead of the default
        // error.
        error.showToast(getString(R.string.txe_enroll_recharge_cancel_fail_tip));
    }

    @Override
    public void showDeleteError(ApiResult error) {
        error.showToast(getString(R.string.txe_enroll_certificate_delete_cancel_order_failed));
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the activity's own teardown.
        presenter.release();
        super.onDestroy();
    }

    private void showCancelButton() {
        setActionButton(getString(R.string.txe_enroll_recharge_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCancel();
            }
        });
    }

    private void showDeleteButton() {
        setActionButton(getString(R.string.tx_delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
    }

    private void hideActionButton() {
        // Null text and listener remove the action set by showCancelButton or showDeleteButton.
        setActionButton(null, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_charge) {
            // Copies the loaded record's fields into a new signup model, the type the charge
            // screen takes.
            if (enrollDetail != null) {
                TXEEnrollSignupModel model = new TXEEnrollSignupModel();
                model.signupPurchaseId = enrollDetail.signupPurchaseId;
                model.tradeNo = enrollDetail.tradeNo;
                model.studentId = enrollDetail.studentId;
                model.studentMobile = enrollDetail.studentMobile;
                model.studentName = enrollDetail.studentName;

                model.totalPrice = enrollDetail.totalPrice;
                model.payType = enrollDetail.payType;
                model.purchaseEndTime = enrollDetail.purchaseEndTime;
                model.orderType = enrollDetail.orderType;
                model.status = enrollDetail.status;
                navigateToCharge(model);
            }
        } else if (v.getId() == R.id.tv_bak_edit) {
            // Unlike the setting screen, the editor here is opened by purchase id rather than with
            // a backup model.
            TXEEnrollBillActivity.start(this, purchaseId);
        }
    }

    /**
     * Any RechargeEvent closes this screen, whatever it carries.
     */
    public void onEventMainThread(RechargeEvent event) {
        this.finish();
    }

    public void onEventMainThread(RemarkEvent event) {
        // The parsed backup is only shown, not stored. An empty string is skipped, and showBackup
        // ignores a failed parse.
        if (!TextUtils.isEmpty(event.json)) {
            TXEEnrollBakUpModel backup = JsonUtils.fromJson(event.json, TXEEnrollBakUpModel.class);
            showBackup(backup);
        }
    }

    /**
     * Does not finish this screen. It closes when a RechargeEvent is received.
     */
    public void navigateToCharge(TXEEnrollSignupModel orderModel) {
        TXEEnrollChargeActivity.startRecharge(this, orderModel);
    }

    /**
     * Grid adapter for the backup pictures. mediaList mirrors pics, so a tap opens the media
     * browser at the tapped position.
     */
    static class RechargeDetailBillAdapter extends BaseAdapter {

        private List<TXEEnrollBakupPicModel> pics;
        private List<View> imageViews = new ArrayList<>();
        private ArrayList<TXMediaModel> mediaList = new ArrayList<>();

        public void setPics(List<TXEEnrollBakupPicModel> list) {
            pics = list;
            // A null list leaves mediaList as it was, while getCount reports zero.
            if (pics != null) {
                mediaList.clear();
                for (TXEEnrollBakupPicModel wrapper : pics) {
                    TXMediaModel txMediaModel = new TXMediaModel(wrapper.storageId, wrapper.url);
                    txMediaModel.setHeight(wrapper.height);
                    txMediaModel.setWidth(wrapper.width);
                    mediaList.add(txMediaModel);
                }
            }
        }

        @Override
        public int getCount() {
            return pics != null ? pics.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return pics != null ? pics.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            BillImageHolder holder = null;
            if (convertView == null) {
                holder = new BillImageHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.txe_item_enroll_bill, parent, false);
                holder.imageView = (CommonImageView) convertView.findViewById(R.id.txe_enroll_bill_iv);
                // Adds each newly inflated view only while the list holds fewer than getCount
                // entries, so it never grows past the picture count.
                if (imageViews.size() < getCount())
                    imageViews.add(holder.imageView);
                convertView.setTag(holder);
            } else {
                holder = (BillImageHolder) convertView.getTag();
            }

            ImageLoader.displayImage(pics.get(position).url, holder.imageView, ImageOptionsFactory.placeholderOptions());
            // The click listener is replaced on every bind because a recycled view may now show a
            // different position.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TXMediaBrowserActivity.start((Activity) v.getContext(), imageViews, mediaList, position);
                }
            });
            return convertView;
        }

        class BillImageHolder {
            public CommonImageView imageView;
        }
    }
}
