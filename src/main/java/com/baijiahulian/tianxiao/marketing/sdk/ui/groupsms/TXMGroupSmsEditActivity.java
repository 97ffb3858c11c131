/*
 * Composes a group SMS and sends it through the server or, when the server asks, through the
 * phone's own SMS app. The message text and chosen receivers live in the shared GroupSmsManager
 * singleton, which the receiver search screens also write to. This screen reads the receiver names
 * back from it when the picker returns with request code 100. When a server send needs no native
 * step, the screen shows a toast, posts a change event so the record list reloads, and closes.
 * Otherwise a chain of dialogs fetches the receiver mobiles and opens the native composer; back in
 * onResume, the send is confirmed with the server before the screen closes. The back button, the
 * back key and both successful-send paths call release on the manager.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.groupsms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMGroupSmsReceiverModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMGroupSmsSendSmsResultModel;

import java.util.List;

import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.DataCallbacks;
import unnamed.GroupSmsManager;
import unnamed.LoadingDialog;
import unnamed.PhoneDialer;
import unnamed.StatisticsManager;
import unnamed.ToastHelper;
import unnamed.TxmActivityGroupSmsEditSmsBinding;
import unnamed.ManagerHolder;
import unnamed.DataBindingUtil;

public class TXMGroupSmsEditActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private TxmActivityGroupSmsEditSmsBinding binding;
    /**
     * Singleton shared with the receiver selection and search screens; it holds the draft content
     * and receivers between them.
     */
    private GroupSmsManager sendManager = GroupSmsManager.getInstance();

    /**
     * Set when the native SMS composer is opened, so the next onResume asks whether that send went
     * through.
     */
    private boolean pendingRefresh;

    public static void launch(Context context) {
        Intent intent = new Intent(context, TXMGroupSmsEditActivity.class);

        context.startActivity(intent);
        StatisticsManager.getInstance().onEvent(context, "click_market_sendsms_btn_newsms");
    }

    @Override
    protected boolean setupContentView() {
        binding = (TxmActivityGroupSmsEditSmsBinding) DataBindingUtil.setContentView(this, R.layout.txm_activity_group_sms_edit_sms);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases the shared manager before closing, as the other paths that leave this
                // screen also do.
                sendManager.release();
                finish();
            }
        });

        setMiddleTitle(getString(R.string.txm_group_sms_new_sms));
        setRightText(getString(R.string.txm_group_sms_send), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
                StatisticsManager.getInstance().onEvent(v.getContext(), "click_market_sendsms_btn_sendsms");
            }
        });

        binding.llReceiver.setOnClickListener(this);
        binding.etContent.addTextChangedListener(this);

        // Fills the size hint once for the initial text, since the watcher only fires on later
        // edits.
        updateSizeHint();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sendManager.release();
    }

    private void sendSms() {
        hideSoftInput(this);
        // The content is trimmed and stored in the manager before validation, so validate and a
        // later native send both see the same text.
        sendManager.setSmsContent(binding.etContent.getText().toString().trim());

        if (sendManager.validate(this)) {
            LoadingDialog.show(this, getString(R.string.txm_sending));
            sendManager.sendSms(this, new DataCallbacks.ResultCallback<TXMGroupSmsSendSmsResultModel>() {
                @Override
                public void onDataResult(ApiResult result, TXMGroupSmsSendSmsResultModel data, Object helper) {
                    // The reply may arrive after the screen has closed; in that case no dialog or
                    // toast is touched.
                    if (!isActivityAlive()) return;

                    LoadingDialog.dismiss();
                    if (result.code == 0) {
                        // The server can hand the send back to the device, and then the screen
                        // does not finish yet.
                        if (data.isNeedNativeSend()) {
                            showNativeSendDialog(data);
                        } else {
                            ToastHelper.showText(TXMGroupSmsEditActivity.this, getString(R.string.txm_send_success));
                            sendManager.release();
                            ManagerHolder.getInstance().getReceiverManager().postGroupSmsChangedEvent();
                            finish();
                        }
                    } else {
                        ToastHelper.showText(TXMGroupSmsEditActivity.this, result.msg);
                    }
                }
            });
        }
    }

    private void showNativeSendDialog(final TXMGroupSmsSendSmsResultModel model) {
        final TXDialog dialog = new TXDialog(this);
        View dv = LayoutInflater.from(this).inflate(R.layout.txm_dialog_group_sms_native_send, null);
        TextView tvMsg = (TextView) dv.findViewById(R.id.tv_message);
        // Html.fromHtml renders any markup in the formatted string around the remaining SMS count.
        tvMsg.setText(Html.fromHtml(String.format(getString(R.string.txm_group_sms_can_usable_count), model.leftSmsCount)));

        dv.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // If there are too many receivers for a native send, the user gets an explanatory
                // dialog and nothing is sent.
                if (model.isOverNativeSendCount()) {
                    showOverMaxDialog(model);
                } else {
                    syncReceivers();
                }
            }
        });
        dv.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setView(dv).setCancelable(true).show();
    }

    private void showOverMaxDialog(TXMGroupSmsSendSmsResultModel model) {
        final TXDialog dialog = new TXDialog(this);
        View dv = LayoutInflater.from(this).inflate(R.layout.txm_dialog_group_sms_over_max, null);
        TextView tvMsg = (TextView) dv.findViewById(R.id.tv_message);
        tvMsg.setText(Html.fromHtml(String.format(getString(R.string.txm_group_sms_over_max_hint), model.localBatchSendCount, model.totalStuCount)));

        dv.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setView(dv).setCancelable(true).show();
    }

    private void syncReceivers() {
        LoadingDialog.show(this, getString(R.string.txm_sync_receivers_info));
        // Receiver mobiles are fetched only now, when the native composer is about to be opened.
        sendManager.fetchReceiverList(this, new DataCallbacks.ListCallback<TXMGroupSmsReceiverModel>() {
            @Override
            public void onListResult(ApiResult result, List<TXMGroupSmsReceiverModel> data, Object helper) {
                if (!isActivityAlive()) return;

                LoadingDialog.dismiss();
                if (result.code == 0) {
                    String mobiles = sendManager.joinMobiles(data);
                    String smsContent = sendManager.getSmsContent();
                    openNativeSms(mobiles, smsContent);
                } else {
                    ToastHelper.showText(TXMGroupSmsEditActivity.this, result.msg);
                }
            }
        });
    }

    private void openNativeSms(String mobiles, String smsContent) {
        PhoneDialer.openSmsComposer(this, mobiles, smsContent);
        // Ask the user to confirm the native send once we return to this screen
        pendingRefresh = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_receiver) {
            hideSoftInput(this);
            // Request code 100 is the one onActivityResult checks.
            TXMSelectReceiverActivity.startForResult(this, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // The returned Intent is not read; the names come from the shared manager, which the
            // picker and search screens update.
            String names = sendManager.getReceiverNames();
            binding.tvReceivers.setText(names);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before the dialog is shown, so one return from the composer shows
        // the dialog only once.
        if (pendingRefresh) {
            pendingRefresh = false;
            showNativeSendSuccessDialog();
        }
    }

    private void showNativeSendSuccessDialog() {
        final TXDialog dialog = new TXDialog(this);
        View dv = LayoutInflater.from(this).inflate(R.layout.txm_dialog_group_sms_native_send_success, null);
        dv.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Asks the server to record the native send; the screen closes only after this
                // succeeds.
                sendManager.queryRecord(TXMGroupSmsEditActivity.this, new DataCallbacks.ActionCallback() {
                    @Override
                    public void onActionResult(ApiResult result, Object helper) {
                        if (result.code == 0) {
                            sendManager.release();
                            ManagerHolder.getInstance().getReceiverManager().postGroupSmsChangedEvent();
                            finish();
                        } else {
                            if (!isActivityAlive()) return;
                            ToastHelper.showText(TXMGroupSmsEditActivity.this, result.msg);
                            // On failure the dialog is shown again so the user can retry the
                            // confirmation.
                            showNativeSendSuccessDialog();
                        }
                    }
                });
            }
        });

        dv.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setView(dv).setCancelable(true).show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit re-runs the size check, including the setText done by truncation.
        updateSizeHint();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    // The limit is 280 length units, shown to the user as 70 two-unit characters per message
    private void updateSizeHint() {
        String sms = binding.etContent.getText().toString();
        float size = StringUtils.getStringLen(sms);
        if (size > 280) {
            // Text over the limit is cut back and written into the field. That setText fires
            // onTextChanged, so this method runs once more with the shortened text.
            sms = truncateToLimit(sms);
            binding.etContent.setText(sms);
            // Keeps the cursor at the end after the text is replaced.
            binding.etContent.setSelection(sms.length());
            size = 280;
        }

        // Above 140 units, half the limit, the hint turns red. Example: 141 units shows ceil(141 /
        // 2) = 71 against 70, while 140 units shows 70 against 70 in the normal colour.
        if (size > 140) {
            binding.tvSizeHint.setTextColor(ContextCompat.getColor(this, R.color.tx_red));
            binding.tvSizeHint.setText(String.format(getString(R.string.txm_group_sms_size_x_x_hint), (int) Math.ceil(size / 2), 70));
        } else {
            binding.tvSizeHint.setTextColor(ContextCompat.getColor(this, R.color.tx_black_33));
            binding.tvSizeHint.setText(String.format(getString(R.string.txm_group_sms_size_x_x), (int) Math.ceil(size / 2), 70));
        }
    }

    // Multi-byte characters count as two units, single-byte ones as one
    private String truncateToLimit(String sms) {
        int len = 0;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sms.length(); i++) {
            Character c = sms.charAt(i);
            // getBytes uses the platform default charset. A character that encodes to one byte
            // counts 1, and any character that encodes to more bytes counts 2.
            if (c.toString().getBytes().length != 1) {
                len += 2;
            } else {
                len += 1;
            }
            // The check comes before append, so the character that would pass 280 is dropped.
            // Example: at 279 units, a two-unit character brings the count to 281 and ends the
            // loop, leaving 279 units.
            if (len > 280) break;
            sb.append(c.toString());
        }
        return sb.toString();
    }
}
