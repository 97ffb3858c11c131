/*
 * The third and last step of building a vote. It shows the schedule, column layout, ranking, ad
 * and info-collection settings of the vote detail model taken from VoteManager, writes each edit
 * back into that model and saves it locally, then validates and submits it. On success it opens
 * the vote preview with request code 102, and when the preview returns OK it finishes the step
 * through saveStep.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMVoteDetailModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVotePreviewActivity;

import java.util.Date;

public class VoteMakingStepThreeFragment extends VoteMakingStepFragment implements
        View.OnClickListener {

    private View pageSettingLayout;
    private View adLayout;
    private View wechatLayout;
    private View nameTelLayout;
    private CheckBox pageSettingCheckBox;
    private TextView startTimeText;
    private TextView endTimeText;
    private RadioGroup showWayGroup;
    private CheckBox showAdCheckBox;
    private CheckBox wechatCheckBox;
    private CheckBox nameTelCheckBox;
    private EditText adContentEdit;
    private EditText adUrlEdit;

    /**
     * Both pickers are built once in fillViews with a minimum date fixed at that moment. onClick
     * reuses them and preselects the stored time.
     */
    private DateTimePickerDialog startTimePicker;
    private DateTimePickerDialog endTimePicker;

    /**
     * Obtained from VoteManager.getDetail in fillViews. The listeners write into it and then call
     * saveLocal.
     */
    private TXMVoteDetailModel voteModel;

    @Override
    protected int getLayoutId() {
        return R.layout.txm_fragment_vote_making_step_three;
    }

    @Override
    protected String getTitleText() {
        // Fills step number 3 into the shared step-title format.
        return String.format(getString(R.string.txm_vote_making_x_step), 3);
    }

    @Override
    protected String getButtonText() {
        return getString(R.string.txm_publish);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        startTimeText = (TextView) view.findViewById(R.id.tv_start_time);
        endTimeText = (TextView) view.findViewById(R.id.tv_end_time);
        adLayout = view.findViewById(R.id.ll_show_ad);
        wechatLayout = view.findViewById(R.id.txm_vote_making_wechat_ll);
        nameTelLayout = view.findViewById(R.id.txm_vote_making_name_tel_ll);
        pageSettingLayout = view.findViewById(R.id.ll_page_setting);
        pageSettingCheckBox = (CheckBox) view.findViewById(R.id.cb_page_setting);
        showWayGroup = (RadioGroup) view.findViewById(R.id.rg_show_way);
        showAdCheckBox = (CheckBox) view.findViewById(R.id.cb_show_ad);
        wechatCheckBox = (CheckBox) view.findViewById(R.id.txm_vote_making_wechat_cb);
        nameTelCheckBox = (CheckBox) view.findViewById(R.id.txm_vote_making_name_tel_cb);
        adContentEdit = (EditText) view.findViewById(R.id.et_ad_content);
        adUrlEdit = (EditText) view.findViewById(R.id.et_ad_url);

        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        adLayout.setOnClickListener(this);
        pageSettingLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        nameTelLayout.setOnClickListener(this);
        // The listeners registered here dereference voteModel, which is set only when fillViews
        // runs below. fillViews assigns it before its setText and check calls fire these
        // listeners.
        adContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so leading or trailing spaces never reach the stored description.
                voteModel.adDescription = adContentEdit.getText().toString().trim();
                VoteManager.getInstance().saveLocal();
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
                voteModel.adUrl = adUrlEdit.getText().toString().trim();
                VoteManager.getInstance().saveLocal();
            }
        });
        // Ids other than the three known buttons leave colNum unchanged, but the model is still
        // saved.
        showWayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rg_show_way_one) {
                    voteModel.colNum = 1;
                } else if (checkedId == R.id.rg_show_way_two) {
                    voteModel.colNum = 2;
                } else if (checkedId == R.id.rg_show_way_three) {
                    voteModel.colNum = 3;
                }
                VoteManager.getInstance().saveLocal();
            }
        });
        fillViews();
    }

    private void fillViews() {
        voteModel = VoteManager.getInstance().getDetail();
        if (voteModel.startTime != null) {
            startTimeText.setText(voteModel.startTime.getDisplayText());
        }
        if (voteModel.endTime != null) {
            endTimeText.setText(voteModel.endTime.getDisplayText());
        }
        // A colNum of 0 becomes 2, so the two-column button is checked. Values outside 1 to 3
        // leave the group unchecked.
        if (voteModel.colNum == 0) {
            voteModel.colNum = 2;
        }
        if (voteModel.colNum == 1) {
            showWayGroup.check(R.id.rg_show_way_one);
        } else if (voteModel.colNum == 2) {
            showWayGroup.check(R.id.rg_show_way_two);
        } else if (voteModel.colNum == 3) {
            showWayGroup.check(R.id.rg_show_way_three);
        }
        pageSettingCheckBox.setChecked(voteModel.isRankSort);
        showAdCheckBox.setChecked(voteModel.showAd);
        // 1: WeChat only, 2: name and phone only, otherwise both
        if (2 == voteModel.infoFillStatus) {
            wechatCheckBox.setChecked(false);
            nameTelCheckBox.setChecked(true);
        } else if (1 == voteModel.infoFillStatus) {
            wechatCheckBox.setChecked(true);
            nameTelCheckBox.setChecked(false);
        } else {
            wechatCheckBox.setChecked(true);
            nameTelCheckBox.setChecked(true);
        }
        if (!TextUtils.isEmpty(voteModel.adDescription)) {
            adContentEdit.setText(voteModel.adDescription);
        }
        if (TextUtils.isEmpty(voteModel.adDescription)) {
            adContentEdit.setText(getString(R.string.txm_vote_ad_title_hint));
        } else {
            adContentEdit.setText(voteModel.adDescription);
        }
        if (TextUtils.isEmpty(voteModel.adUrl)) {
            adUrlEdit.setText(getString(R.string.txm_luckdraw_ad_url_hint));
        } else {
            adUrlEdit.setText(voteModel.adUrl);
        }
        // 900000 ms is 15 minutes and 3600000 ms is one hour, so both pickers get a minimum 75
        // minutes after fillViews runs. For example, at 10:00 the earliest date is 11:15.
        long timeLimit = 900000 + 3600000;
        Date minDate = new Date();
        minDate.setTime(timeLimit + minDate.getTime());
        startTimePicker = new DateTimePickerDialog();
        startTimePicker.setMinDate(minDate);
        startTimePicker.setCancelable(true);
        startTimePicker.setOnDateTimeSelectedListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(Date dateTime) {
                // Only a different instant replaces startTime, so picking the same value again
                // skips the redraw and the save.
                if (voteModel.startTime == null
                        || !voteModel.startTime.getDate().equals(dateTime)) {
                    voteModel.startTime = new DateValue(dateTime);
                    startTimeText.setText(voteModel.startTime.getDisplayText());
                    VoteManager.getInstance().saveLocal();
                }
            }
        });
        endTimePicker = new DateTimePickerDialog();
        endTimePicker.setMinDate(minDate);
        endTimePicker.setCancelable(true);
        endTimePicker.setOnDateTimeSelectedListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(Date dateTime) {
                // Same rule as the start picker: an unchanged time is not saved again.
                if (voteModel.endTime == null
                        || !voteModel.endTime.getDate().equals(dateTime)) {
                    voteModel.endTime = new DateValue(dateTime);
                    endTimeText.setText(voteModel.endTime.getDisplayText());
                    VoteManager.getInstance().saveLocal();
                }
            }
        });
    }

    @Override
    protected void onBackClicked() {
        proceedToNextStep();
    }

    @Override
    protected void onRightButtonClicked() {
        // The settings are copied from the check boxes again before saving, because the WeChat and
        // name/phone toggles change only the boxes and never infoFillStatus.
        voteModel.showAd = showAdCheckBox.isChecked();
        // Both boxes give 3, only name/phone gives 2, and anything else gives 1. fillViews always
        // checks at least one box and onClick never unchecks the last one, so the else case means
        // WeChat only.
        if (wechatCheckBox.isChecked() && nameTelCheckBox.isChecked()) {
            voteModel.infoFillStatus = 3;
        } else if (nameTelCheckBox.isChecked()) {
            voteModel.infoFillStatus = 2;
        } else {
            voteModel.infoFillStatus = 1;
        }
        voteModel.isRankSort = pageSettingCheckBox.isChecked();
        VoteManager.getInstance().saveLocal();
        hideKeyboard();
        // Publishing happens only if VoteManager accepts the times and ad settings. Otherwise the
        // draft has still been saved locally by the line above.
        if (VoteManager.getInstance().validateTimeAndAd(getContext())) {
            publishVote();
        }
    }

    private void publishVote() {
        // The loading dialog is dismissed only in the callback, and only while the fragment is
        // active.
        LoadingDialog.show(activity, getString(R.string.tx_loading));
        VoteManager.getInstance().submit(activity, new BaseTxmDataService.ModelCallback<TXMVoteDetailModel>() {
            @Override
            public void onResult(ApiError apiError, TXMVoteDetailModel model, Object tag) {
                // Results that arrive after the fragment is no longer active touch no views or
                // activity.
                if (isActive()) {
                    LoadingDialog.dismiss();
                    // An error code of 0 means success. Any other code shows the error's message
                    // as a toast.
                    if (apiError.code == 0L) {
                        if (model != null) {
                            ManagerHolder.getInstance().getShareManager().postSelectedType(-1);
                            // Request code 102 routes the preview's result back to
                            // onActivityResult below.
                            TXMVotePreviewActivity.open(VoteMakingStepThreeFragment.this,
                                    102,
                                    model.id, model.url, model.name);
                            voteModel.id = model.id;
                            ManagerHolder.getInstance().getShareManager().clearDraft();
                        }
                    } else {
                        ToastHelper.showText(activity, apiError.message);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        hideKeyboard();
        int id = v.getId();
        if (id == R.id.tv_start_time) {
            // With no stored start time, the picker is shown without a selected date being set.
            if (voteModel.startTime != null) {
                startTimePicker.setSelectedDate(voteModel.startTime.getDate());
            }
            // The tags "start" and "end" name the two dialog instances in the activity's fragment
            // manager.
            startTimePicker.show(activity.getFragmentManager(), "start");
        } else if (id == R.id.tv_end_time) {
            if (voteModel.endTime != null) {
                endTimePicker.setSelectedDate(voteModel.endTime.getDate());
            }
            endTimePicker.show(activity.getFragmentManager(), "end");
        } else if (id == R.id.ll_show_ad) {
            // Tapping anywhere on the row toggles the box, and the new state is written to showAd
            // and saved at once.
            showAdCheckBox.setChecked(!showAdCheckBox.isChecked());
            voteModel.showAd = showAdCheckBox.isChecked();
            VoteManager.getInstance().saveLocal();
        } else if (id == R.id.txm_vote_making_wechat_ll) {
            // Unchecking WeChat is refused while name/phone is unchecked, so at least one box
            // stays checked. For example, with only WeChat checked a tap shows a toast instead.
            // Checking the box is always allowed.
            if (nameTelCheckBox.isChecked() || !wechatCheckBox.isChecked()) {
                wechatCheckBox.setChecked(!wechatCheckBox.isChecked());
                // This save does not update infoFillStatus, which is derived from the boxes only
                // in onRightButtonClicked.
                VoteManager.getInstance().saveLocal();
            } else {
                ToastHelper.showText(getActivity(),
                        getString(R.string.txm_checkbox_choose_toast_message));
            }
        } else if (id == R.id.txm_vote_making_name_tel_ll) {
            // The same rule as the WeChat row, applied to the name/phone row.
            if (wechatCheckBox.isChecked() || !nameTelCheckBox.isChecked()) {
                nameTelCheckBox.setChecked(!nameTelCheckBox.isChecked());
                VoteManager.getInstance().saveLocal();
            } else {
                ToastHelper.showText(getActivity(),
                        getString(R.string.txm_checkbox_choose_toast_message));
            }
        } else if (id == R.id.ll_page_setting) {
            pageSettingCheckBox.setChecked(!pageSettingCheckBox.isChecked());
            voteModel.isRankSort = pageSettingCheckBox.isChecked();
            VoteManager.getInstance().saveLocal();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 102:
                // Only an OK result from the preview finishes the step. Any other result leaves
                // the user on this screen.
                if (resultCode == Activity.RESULT_OK) {
                    saveStep();
                }
                break;
            default:
                break;
        }
    }


}
