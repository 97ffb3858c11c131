/*
 * Fourth and final step of the luck draw wizard. It edits the start and end times, whether an ad
 * is shown with its text and link, and which contact fields participants fill in, then publishes.
 * Every edit goes into the detail model from LuckDrawManager and is persisted at once with
 * saveLocal. Publishing validates times and ad, submits, and opens the preview with request code
 * 102. An OK result from that preview advances the wizard.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMLuckDrawDetailModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawPreviewActivity;

import java.util.Date;

public class LuckDrawMakingStepFourFragment extends LuckDrawMakingBaseFragment implements View.OnClickListener {

    private TextView startTimeText;
    private TextView endTimeText;

    private View adLayout;
    private View wechatLayout;
    private View nameTelLayout;
    private CheckBox showAdCheck;
    private CheckBox wechatCheck;
    private CheckBox nameTelCheck;

    private EditText adContentEdit;
    private EditText adUrlEdit;

    /**
     * Both pickers are created in loadDetail, so onClick relies on loadDetail having run from
     * onViewCreated.
     */
    private DateTimePickerDialog startDatePicker;
    private DateTimePickerDialog endDatePicker;
    /**
     * Set in loadDetail from LuckDrawManager.getDetail. Every edit below writes into it before
     * calling saveLocal.
     */
    private TXMLuckDrawDetailModel detailModel;

    @Override
    protected int getLayoutId() {
        return R.layout.txm_fragment_luck_draw_making_step_four;
    }

    @Override
    protected String getTitle() {
        // The step number 4 is filled into the shared step title format string.
        return String.format(getString(R.string.txm_luckdraw_making_x_step), 4);
    }

    @Override
    protected String getActionText() {
        return getString(R.string.txm_publish);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        startTimeText = (TextView) view.findViewById(R.id.tv_start_time);
        endTimeText = (TextView) view.findViewById(R.id.tv_end_time);
        adLayout= view.findViewById(R.id.ll_show_ad);
        wechatLayout= view.findViewById(R.id.txm_luckdraw_making_wechat_ll);
        nameTelLayout= view.findViewById(R.id.txm_luckdraw_making_name_tel_ll);

        showAdCheck = (CheckBox) view.findViewById(R.id.cb_show_ad);
        wechatCheck = (CheckBox) view.findViewById(R.id.txm_luckdraw_making_wechat_cb);
        nameTelCheck = (CheckBox) view.findViewById(R.id.txm_luckdraw_making_name_tel_cb);

        adContentEdit = (EditText) view.findViewById(R.id.et_ad_content);
        adUrlEdit = (EditText) view.findViewById(R.id.et_ad_url);

        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        adLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        nameTelLayout.setOnClickListener(this);

        adContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the trimmed text on each change, so the model's ad text follows the field
                // keystroke by keystroke.
                detailModel.adDescription = adContentEdit.getText().toString().trim();
                LuckDrawManager.getInstance().saveLocal();
            }
        });
        adUrlEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same pattern as the ad text: each change stores the trimmed link and saves.
                detailModel.adUrl = adUrlEdit.getText().toString().trim();
                LuckDrawManager.getInstance().saveLocal();
            }
        });

        // Runs after the watchers are attached, so the setText calls in loadDetail also pass
        // through them. detailModel is assigned first inside loadDetail, so the watchers never see
        // a null model.
        loadDetail();
    }

    private void loadDetail() {
        detailModel = LuckDrawManager.getInstance().getDetail();
        if (detailModel.startTime != null)
            startTimeText.setText(detailModel.startTime.formatDate());
        if (detailModel.endTime != null)
            endTimeText.setText(detailModel.endTime.formatDate());

        showAdCheck.setChecked(detailModel.showAd);
        // infoFillStatus: 1 = WeChat only, 2 = name/phone only, 3 = both
        if (2 == detailModel.infoFillStatus) {
            wechatCheck.setChecked(false);
            nameTelCheck.setChecked(true);
        }else if (1 == detailModel.infoFillStatus) {
            wechatCheck.setChecked(true);
            nameTelCheck.setChecked(false);
        }else {
            // Any infoFillStatus other than 1 or 2, including 0, checks both boxes.
            wechatCheck.setChecked(true);
            nameTelCheck.setChecked(true);
        }

        if (!TextUtils.isEmpty(detailModel.adDescription))
            adContentEdit.setText(detailModel.adDescription);

        if (TextUtils.isEmpty(detailModel.adDescription))
            adContentEdit.setText(getString(R.string.txm_vote_ad_title_hint));
        else adContentEdit.setText(detailModel.adDescription);
        if (TextUtils.isEmpty(detailModel.adUrl))
            adUrlEdit.setText(getString(R.string.txm_luckdraw_ad_url_hint));
        else adUrlEdit.setText(detailModel.adUrl);

        // The earliest selectable time is now plus 3,600,000 + 900,000 = 4,500,000 ms, so at 10:00
        // the pickers allow 11:15 onward. This bound is computed once when the screen loads, not
        // each time a picker opens.
        long oneHour = 3600*1000;
        long fifteenMinutes = 15*60*1000;
        Date now = new Date();
        now.setTime(now.getTime()+ oneHour +fifteenMinutes );

        startDatePicker= new DateTimePickerDialog();
        startDatePicker.setMinDate(now);
        startDatePicker.setCancelable(true);
        startDatePicker.setOnDateTimeSelectedListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(Date date) {
                // Picking the same instant again skips both the write and the save. A first pick
                // always writes, because startTime is still null.
                if (detailModel.startTime == null || !detailModel.startTime.getDate().equals(date)){
                    detailModel.startTime = new DateValue(date);
                    startTimeText.setText(detailModel.startTime.formatDate());
                    LuckDrawManager.getInstance().saveLocal();
                }
            }
        });

        endDatePicker= new DateTimePickerDialog();
        endDatePicker.setMinDate(now);
        endDatePicker.setCancelable(true);
        endDatePicker.setOnDateTimeSelectedListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(Date date) {
                if (detailModel.endTime == null || !detailModel.endTime.getDate().equals(date)){
                    detailModel.endTime = new DateValue(date);
                    endTimeText.setText(detailModel.endTime.formatDate());
                    LuckDrawManager.getInstance().saveLocal();
                }
            }
        });
    }

    @Override
    protected void onBackClick() {
        submit();
    }

    @Override
    protected void onActionClick() {
        // Check states are copied into the model here, because the contact toggles in onClick
        // change only the boxes and not infoFillStatus. For example, WeChat checked and name/phone
        // unchecked gives 1. Both unchecked would also give 1, but onClick never lets that state
        // arise.
        detailModel.showAd = showAdCheck.isChecked();
        if (wechatCheck.isChecked() && nameTelCheck.isChecked())
            detailModel.infoFillStatus = 3;
        else if (nameTelCheck.isChecked())
            detailModel.infoFillStatus = 2;
        else detailModel.infoFillStatus = 1;
        LuckDrawManager.getInstance().saveLocal();

        hideKeyboard();
        // Nothing is sent unless the manager's time and ad validation passes.
        if (LuckDrawManager.getInstance().validateTimeAndAd(getContext()))
            publish();
    }

    private void publish() {
        // The loading dialog stays up until the callback, and the callback dismisses it only while
        // isActive() holds.
        LoadingDialog.show(activity, getString(R.string.tx_loading));
        LuckDrawManager.getInstance().submit(activity, new BaseTxmDataService.ModelCallback<TXMLuckDrawDetailModel>() {
            @Override
            public void onResult(ApiResult apiResult, TXMLuckDrawDetailModel modelResult, Object tag) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    if (apiResult.code == 0) {
                        if (modelResult != null){
                            ManagerHolder.getInstance().getPartyManager().postStatus(-1);

                            // Request code 102 is matched in onActivityResult. The preview
                            // receives the id, url and name returned by the server.
                            TXMLuckDrawPreviewActivity.start(LuckDrawMakingStepFourFragment.this, 102, modelResult.id, modelResult.url, modelResult.name);
                            // Keeps the server id on the model of the published draw.
                            detailModel.id = modelResult.id;

                            ManagerHolder.getInstance().getPartyManager().clearDraft();
                        }
                    }else {
                        // A non-zero code shows the server's message and leaves the draft and the
                        // screen unchanged.
                        ToastHelper.showText(activity, apiResult.msg);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden first, so it does not cover the pickers or toasts.
        hideKeyboard();
        int vId = v.getId();
        if (vId == R.id.tv_start_time){
            if (detailModel.startTime != null)
                startDatePicker.setSelectedDate(detailModel.startTime.getDate());
            // Preselects the stored time, so a reopened picker starts at the current value.
            startDatePicker.show(activity.getFragmentManager(), "start");
        }else if (vId == R.id.tv_end_time){
            if (detailModel.endTime != null)
                endDatePicker.setSelectedDate(detailModel.endTime.getDate());
            // The tags "start" and "end" identify the two pickers on the activity's fragment
            // manager.
            endDatePicker.show(activity.getFragmentManager(), "end");
        }else if (vId == R.id.ll_show_ad){
            showAdCheck.setChecked(!showAdCheck.isChecked());
            detailModel.showAd = showAdCheck.isChecked();
            LuckDrawManager.getInstance().saveLocal();
        }else if (vId == R.id.txm_luckdraw_making_wechat_ll){
            // Refuses to uncheck WeChat when it is the only checked box, so at least one contact
            // option always stays on. The name/phone branch below applies the same rule.
            if (!nameTelCheck.isChecked() && wechatCheck.isChecked()) {
                ToastHelper.showText(getActivity(), getString(R.string.txm_checkbox_choose_toast_message));
            } else {
                wechatCheck.setChecked(!wechatCheck.isChecked());
                LuckDrawManager.getInstance().saveLocal();
            }
        }else if (vId == R.id.txm_luckdraw_making_name_tel_ll){
            if (nameTelCheck.isChecked() && !wechatCheck.isChecked()) {
                ToastHelper.showText(getActivity(), getString(R.string.txm_checkbox_choose_toast_message));
            } else {
                nameTelCheck.setChecked(!nameTelCheck.isChecked());
                LuckDrawManager.getInstance().saveLocal();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    // An OK result from the preview opened in publish moves the wizard forward
                    // through the base class. Other request codes and cancelled results are
                    // ignored.
                    onActivityResultOk();
                }
                break;
        }
    }

}
