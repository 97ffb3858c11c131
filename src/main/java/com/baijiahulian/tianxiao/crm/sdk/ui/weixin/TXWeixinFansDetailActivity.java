/*
 * Shows one Weixin fan's details and lets the user change that fan's remark. The start method
 * passes the id and open id as extras, and onCreate reads them back. If the open id is empty the
 * activity closes. Otherwise onCreate requests the detail through the repository behind a loading
 * dialog and hands the result to showFansDetail, which fills the views and keeps the remark.
 * Tapping the change-remark view opens an input dialog prefilled with that remark, and a non-empty
 * entry goes to changeRemark. Every server callback checks isActive before touching the UI.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.weixin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.utils.TimeUtils;
import com.baijiahulian.common.views.TXInputNumberEditText;
import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWeixinFansDetailModel;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.DataServiceManager;
import unnamed.LoadingDialog;
import unnamed.ServiceCallback;
import unnamed.ToastHelper;
import unnamed.WeixinRepository;

public class TXWeixinFansDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = TXWeixinFansDetailActivity.class.getSimpleName();

    /**
     * The extra keys "id" and "open_id" must match the ones onCreate reads; an open id is
     * required, or the screen finishes at once.
     */
    public static void start(Context context, long id, String openId) {
        Intent intent = new Intent(context, TXWeixinFansDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("open_id", openId);
        context.startActivity(intent);
    }

    /**
     * Taken from the DataServiceManager singleton in the constructor, so it is ready before
     * onCreate runs.
     */
    private WeixinRepository fansService;

    private CommonImageView avatarView;
    private TextView nameView;
    private TextView remarkView;
    private TextView moneyView;
    private TextView addressView;
    private TextView timeView;

    private long fansId;
    private String openId;
    /**
     * The last remark the server confirmed, used to prefill the edit dialog; showFansDetail and a
     * successful changeRemark both set it.
     */
    private String remark;

    public TXWeixinFansDetailActivity() {
        fansService = DataServiceManager.getInstance().getWeixinService();
    }

    @Override
    protected boolean setContentLayout() {
        setContentView(R.layout.tx_activity_weixin_fans_detail);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(getString(R.string.weixin_fans_detail_title));

        // When the id extra is absent the id defaults to 0, and the request still goes out as long
        // as an open id is present.
        fansId = getIntent().getLongExtra("id", 0);
        openId = getIntent().getStringExtra("open_id");

        avatarView = (CommonImageView) findViewById(R.id.tx_activity_weixin_fans_detail_iv_head);
        nameView = (TextView) findViewById(R.id.tx_activity_weixin_fans_detail_tv_name);
        remarkView = (TextView) findViewById(R.id.tx_activity_weixin_fans_detail_tv_remark);
        moneyView = (TextView) findViewById(R.id.tx_activity_weixin_fans_detail_tv_money);
        addressView = (TextView) findViewById(R.id.tx_activity_weixin_fans_detail_tv_address);
        timeView = (TextView) findViewById(R.id.tx_activity_weixin_fans_detail_tv_time);

        findViewById(R.id.tx_activity_weixin_fans_detail_tv_change_remark).setOnClickListener(this);

        // With no open id no request can be made, so the screen closes before any loading dialog
        // appears.
        if (TextUtils.isEmpty(openId)) {
            finish();
        } else {
            LoadingDialog.show(this, getString(R.string.tx_loading));
            fansService.getWeixinFansDetail(this, fansId, openId, new ServiceCallback<TXWeixinFansDetailModel>() {
                @Override
                public void onSuccess(ApiResult apiResult, TXWeixinFansDetailModel obj, Object actionResult) {
                    // The response can arrive after the activity has gone; the dialog dismissal
                    // and view updates run only while it is still active.
                    if (isActive()) {
                        LoadingDialog.dismiss();
                        showFansDetail(obj);
                    }
                }

                @Override
                public void onError(ApiError apiError, Object actionResult) {
                    if (isActive()) {
                        LoadingDialog.dismiss();
                        ToastHelper.showText(TXWeixinFansDetailActivity.this, apiError.msg);
                    }
                }
            }, null);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tx_activity_weixin_fans_detail_tv_change_remark) {
            // The dialog is prefilled with the stored remark, which is still null if the details
            // have not loaded yet.
            TXDialogTemplate.showInput(this, "请输入备注", true, getString(R.string.tx_confirm), 10, remark, new TXDialog.TXDialogInputOnclickListener() {
                @Override
                public void onclick(TXDialog txDialog, TXInputNumberEditText txInputNumberEditText) {
                    // This local shadows the remark field, and the field changes only after the
                    // server accepts the update.
                    final String remark = txInputNumberEditText.getText();
                    // Empty input leaves the dialog open and shows a toast; only non-empty text
                    // closes the dialog and sends the update.
                    if (!TextUtils.isEmpty(remark)) {
                        txDialog.dismiss();
                        changeRemark(remark);
                    } else {
                        ToastHelper.showText(TXWeixinFansDetailActivity.this, "请输入备注名");
                    }
                }
            }, getString(R.string.tx_cancel), new TXDialog.TXDialogInputOnclickListener() {
                @Override
                public void onclick(TXDialog txDialog, TXInputNumberEditText txInputNumberEditText) {
                    txDialog.dismiss();
                }
            });
        }
    }

    /**
     * The field and label change only in onSuccess, so after a failed update both the label and
     * the next dialog prefill keep the old remark.
     */
    private void changeRemark(final String remark) {
        LoadingDialog.show(this, getString(R.string.tx_loading));
        fansService.updateWeixinField(this, openId, remark, new ServiceCallback<TXBooleanDataModel>() {
            @Override
            public void onSuccess(ApiResult apiResult, TXBooleanDataModel obj, Object actionResult) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    TXWeixinFansDetailActivity.this.remark = remark;
                    // Uses the same format string as showFansDetail, so a loaded remark and an
                    // edited remark render the same way.
                    remarkView.setText(String.format(getString(R.string.weixin_fans_detail_remark_name), remark));
                    ToastHelper.showText(TXWeixinFansDetailActivity.this, getString(R.string.weixin_fans_detail_change_remark_success));
                }
            }

            @Override
            public void onError(ApiError apiError, Object actionResult) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    ToastHelper.showText(TXWeixinFansDetailActivity.this, apiError.msg);
                }
            }
        }, null);
    }

    /**
     * A null detail leaves every view as it was.
     */
    private void showFansDetail(TXWeixinFansDetailModel detail) {
        if (detail != null) {
            // avatar
            ImageLoader.displayImage(detail.headImgUrl, avatarView, null);
            nameView.setText(detail.showName);
            remark = detail.remark;
            remarkView.setText(String.format(getString(R.string.weixin_fans_detail_remark_name), detail.remark));
            // the amount is always shown as 0
            moneyView.setText(String.format(getString(R.string.weixin_fans_detail_money), String.valueOf(0f)));
            addressView.setText(String.format("%s %s %s", detail.country, detail.province, detail.city));
            // Passes the subscribe time to TimeUtils.formatTime as epoch milliseconds taken from
            // getTime().
            String time = TimeUtils.formatTime(detail.subscribeTime.getTime());
            timeView.setText(time);
        }
    }
}
