/*
 * Holds the editable state of a party being created or edited, validates it, and sends it to the
 * server or to a local draft. Form fields live in observable values for binding; the address
 * model, detail explanations, sign-up fields, url and template ids are plain fields. buildModel
 * gathers all of them into one TXMPartyMakingModel. Changes made through the date pickers,
 * setAddress or a non-empty setSignUpFills call autoSave, which writes a draft only while partyId
 * is 0. publish creates the party, updates it, or reports success at once when savedModel equals
 * the freshly built model.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableInt;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMImageTextModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyMakingModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMSignUpFillItemModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMViewModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMPartyMakingActivity;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PartyMakingViewModel implements TXMViewModel {

    private Context context;

    public final ObservableValue<String> themeLiveData = new ObservableValue<String>();    //活动主题

    public final ObservableValue<DateValue> startTimeLiveData = new ObservableValue<DateValue>();    //活动开始时间
    public final ObservableValue<DateValue> endTimeLiveData = new ObservableValue<DateValue>();    //活动结束时间

    public final ObservableValue<DateValue> deadlineLiveData = new ObservableValue<>();    //报名截止时间

    public final ObservableValue<String> addressLiveData = new ObservableValue<String>();   //地址，用于显示在上面
    private TXMapAddressModel addressModel;    //地址详情

    private List<TXMImageTextModel> detailExplains = new ArrayList<>();    //详情说明

    private List<TXMSignUpFillItemModel> signUpFills = new ArrayList<>();  //报名时报名者需填写的信息

    public final ObservableValue<String> fillSummaryLiveData = new ObservableValue<String>();  //用于显示报名时报名者需填写的信息

    public final ObservableInt personCountField = new ObservableInt();        //参与人数限制

    private String url;    //活动url

    private TXMPartyMakingModel savedModel;   //用于判断是否有修改，有修改才调用更新
    public long partyId;  //0表示没有保存到服务端

    /**
     * templateId and templateTypeId are copied from the incoming model and written back by
     * buildModel; nothing in this class changes them.
     */
    private long templateId;

    private int templateTypeId;

    /**
     * The three pickers are built once, in the constructor, so their minimum selectable time is
     * fixed at that moment.
     */
    private DateTimePickerDialog startPicker;
    private DateTimePickerDialog endPicker;
    private DateTimePickerDialog deadlinePicker;

    /**
     * A null model leaves every field empty and partyId at 0, so the party counts as unsaved and
     * edits go to the draft.
     */
    public PartyMakingViewModel(Context context, TXMPartyMakingModel model) {
        this.context = context;
        if (model != null) {
            // savedModel is kept only for a model that already has a server id. For id 0 it stays
            // null, and the first publish goes through createParty in any case.
            if (model.id != 0) {
                savedModel = model;
            }
            partyId = model.id;
            url = model.url;
            templateId = model.templateId;
            templateTypeId = model.templateTypeId;
            // The plain address text is set first; setAddress below overwrites it only when
            // addressDetail has an id above 0.
            addressLiveData.set(model.address);
            themeLiveData.set(model.theme);
            startTimeLiveData.set(model.startTime);
            endTimeLiveData.set(model.endTime);
            deadlineLiveData.set(model.deadlineTime);
            // The list reference is taken as is, not copied.
            detailExplains = model.detailExplainList;
            personCountField.set(model.personCount);
            // These two calls come last because either one may call autoSave, which builds the
            // model from the fields set above. For a model with id 0, this rewrites the draft
            // straight away.
            setAddress(model.addressDetail);
            setSignUpFills(model.signUpFillList);
        }

        init();
    }

    private void init() {
        createPickers();
    }

    private void createPickers() {
        Date date = new Date();
        // For example, if it is 10:00 now, the earliest time any picker allows is 11:00.
        date.setTime(date.getTime() + 60 * 60 * 1000);    //当前时间一小时后

        startPicker = new DateTimePickerDialog();
        startPicker.setMinDate(date);
        startPicker.setCancelable(true);
        startPicker.setOnDateTimeSelectedListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(Date date) {
                // Picking the same instant again neither replaces the value nor triggers autoSave,
                // while a first pick always does both.
                if (startTimeLiveData.get() == null || !date.equals(startTimeLiveData.get().getDate())) {
                    startTimeLiveData.set(new DateValue(date));
                    autoSave();
                }
            }
        });

        endPicker = new DateTimePickerDialog();
        endPicker.setMinDate(date);
        endPicker.setCancelable(true);
        endPicker.setOnDateTimeSelectedListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(Date date) {
                if (endTimeLiveData.get() == null || !date.equals(endTimeLiveData.get().getDate())) {
                    endTimeLiveData.set(new DateValue(date));
                    autoSave();
                }
            }
        });

        deadlinePicker = new DateTimePickerDialog();
        deadlinePicker.setMinDate(date);
        deadlinePicker.setCancelable(true);
        deadlinePicker.setOnDateTimeSelectedListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(Date date) {
                if (deadlineLiveData.get() == null || !date.equals(deadlineLiveData.get().getDate())) {
                    deadlineLiveData.set(new DateValue(date));
                    autoSave();
                }
            }
        });
    }

    public void showStartPicker(Activity activity) {
        // Opens with the current value preselected when there is one; otherwise the picker keeps
        // its own default.
        if (startTimeLiveData.get() != null) {
            startPicker.setSelectedDate(startTimeLiveData.get().getDate());
        }
        startPicker.show(activity.getFragmentManager(), "start");
    }

    public void showEndPicker(Activity activity) {
        if (endTimeLiveData.get() != null) {
            endPicker.setSelectedDate(endTimeLiveData.get().getDate());
        }
        endPicker.show(activity.getFragmentManager(), "end");
    }

    public void showDeadlinePicker(Activity activity) {
        if (deadlineLiveData.get() != null) {
            deadlinePicker.setSelectedDate(deadlineLiveData.get().getDate());
        }
        deadlinePicker.show(activity.getFragmentManager(), "deadline");
    }

    /**
     * The checks run in a fixed order and stop at the first failure, which shows its own toast and
     * returns false. A result of true means every check passed.
     */
    public boolean validate() {
        if (TextUtils.isEmpty(themeLiveData.get())) {
            ToastHelper.showLongText(context, context.getString(R.string.txm_theme_empty));
            return false;
        }
        if (startTimeLiveData.get() == null) {
            ToastHelper.showLongText(context, context.getString(R.string.txm_start_time_empty));
            return false;
        }
        if (endTimeLiveData.get() == null) {
            ToastHelper.showLongText(context, context.getString(R.string.txm_end_time_empty));
            return false;
        }

        // A single "now" is taken for all time checks so that they agree with each other.
        Date currentDate = Calendar.getInstance().getTime();
        // With compareTo < 0, a start or end time equal to now passes; only an earlier time fails.
        if (startTimeLiveData.get().getDate().compareTo(currentDate) < 0) {
            ToastHelper.showLongText(context, context.getString(R.string.txm_start_time_invalid));
            return false;
        }
        if (endTimeLiveData.get().getDate().compareTo(currentDate) < 0) {
            ToastHelper.showLongText(context, context.getString(R.string.txm_end_time_invalid));
            return false;
        }
        // End must be strictly later than start; equal times fail.
        if (endTimeLiveData.get().getDate().compareTo(startTimeLiveData.get().getDate()) <= 0) {
            ToastHelper.showLongText(context, context.getString(R.string.txm_end_time_need_after_start_time));
            return false;
        }

        if (deadlineLiveData.get() == null) {
            ToastHelper.showLongText(context, context.getString(R.string.txm_deadline_time_empty));
            return false;
        }
        // Unlike start and end, the deadline must be strictly after now. It may equal the end time
        // but not pass it: with an end of 18:00, a deadline of 18:00 passes and 18:01 fails.
        if (deadlineLiveData.get().getDate().compareTo(currentDate) <= 0) {
            ToastHelper.showLongText(context, context.getString(R.string.txm_deadline_time_invalid));
            return false;
        }
        if (deadlineLiveData.get().getDate().compareTo(endTimeLiveData.get().getDate()) > 0) {
            ToastHelper.showLongText(context, context.getString(R.string.txm_deadline_time_need_before_end_time));
            return false;
        }

        if (TextUtils.isEmpty(addressLiveData.get())) {
            ToastHelper.showLongText(context, context.getString(R.string.txm_address_empty));
            return false;
        }
        // This check uses the short toast, while all the others use the long one.
        if (detailExplains.size() == 0) {
            ToastHelper.showText(context, context.getString(R.string.txm_detail_empty));
            return false;
        }
        if (signUpFills.size() == 0) {
            ToastHelper.showLongText(context, context.getString(R.string.txm_fill_empty));
            return false;
        }
        int personCount = personCountField.get();
        // Only 0 and counts above 99999 fail here; for example, 99999 passes and 100000 fails.
        if (personCount == 0 || personCount > 99999) {
            ToastHelper.showLongText(context, context.getString(R.string.txm_person_count_empty));
            return false;
        }
        return true;
    }

    public void publish(TXMPartyMakingActivity activity, BaseTxmDataService.ModelCallback<TXMPartyMakingModel> callback) {
        TXMPartyMakingModel model = buildModel();
        PartyManager partyManager = ManagerHolder.getInstance().getUserManager();
        // partyId 0 means nothing is on the server yet, so the party is created. Otherwise it is
        // updated, unless nothing has changed.
        if (partyId == 0) {
            partyManager.createParty(activity, model, callback);
        } else {
            // When the state is unchanged since the load or the last snapshot, the callback gets
            // code 0 with the success text and savedModel, and no request is made. Equality comes
            // from TXMPartyMakingModel.equals.
            if (savedModel != null && savedModel.equals(model)) {
                model.id = savedModel.id;
                model.url = savedModel.url;
                callback.onResult(new ApiError(0, context.getString(R.string.txm_publish_success)), savedModel, savedModel.theme);
                return;
            }
            partyManager.updateParty(activity, model, callback);
        }
    }

    /**
     * Once partyId is non-zero, edits no longer write a draft.
     */
    public void autoSave() {
        if (partyId == 0) {     //未保存到服务端则保存草稿缓存
            PartyManager partyManager = ManagerHolder.getInstance().getUserManager();
            partyManager.saveDraft(buildModel());
        }
    }

    public void clearDraft() {
        PartyManager partyManager = ManagerHolder.getInstance().getUserManager();
        partyManager.clearDraft();
    }

    /**
     * Each call creates a new model, but the two lists are the same instances this object holds,
     * so changing them through the model also changes this view model.
     */
    public TXMPartyMakingModel buildModel() {
        TXMPartyMakingModel model = new TXMPartyMakingModel();
        model.id = partyId;
        model.url = url;
        model.templateId = templateId;
        model.templateTypeId = templateTypeId;

        model.theme = themeLiveData.get();
        model.startTime = startTimeLiveData.get();
        model.endTime = endTimeLiveData.get();
        model.deadlineTime = deadlineLiveData.get();
        model.address = addressLiveData.get();
        model.addressDetail = addressModel;
        model.detailExplainList = detailExplains;
        model.signUpFillList = signUpFills;
        model.personCount = personCountField.get();

        return model;
    }

    public void setDetailExplains(List<TXMImageTextModel> explains) {
        detailExplains = explains;
    }

    /**
     * A null address is ignored completely, with no autoSave.
     */
    public void setAddress(TXMapAddressModel address) {
        if (address != null) {
            addressModel = address;
            // The display text is replaced only when the address id is above 0. Otherwise the old
            // text stays, although addressModel still changes.
            if (addressModel.id > 0) {
                addressLiveData.set(addressModel.getAddressStr());
            }
            autoSave();
        }
    }

    public TXMapAddressModel getAddress() {
        return addressModel;
    }

    /**
     * Null is ignored. An empty list clears the summary without autoSave; any other list builds a
     * summary of the count and labels, then saves the draft.
     */
    public void setSignUpFills(List<TXMSignUpFillItemModel> models) {
        if (models != null) {
            signUpFills = models;
            int size = models.size();
            if (size == 0) {
                fillSummaryLiveData.set("");
            } else {
                StringBuilder summaryBuilder = new StringBuilder();
                // For example, labels "Name" and "Phone" give the txm_has_set_x_item text
                // formatted with 2, followed by "(Name+Phone)".
                summaryBuilder.append(String.format(context.getString(R.string.txm_has_set_x_item), size));

                summaryBuilder.append("(");
                for (int i = 0; i < size; i++) {
                    summaryBuilder.append(models.get(i).label);
                    // A "+" goes between labels but not after the last one.
                    if (i != size - 1) {
                        summaryBuilder.append("+");
                    }
                }
                summaryBuilder.append(")");
                fillSummaryLiveData.set(summaryBuilder.toString());
                autoSave();
            }
        }
    }

    public List<TXMSignUpFillItemModel> getSignUpFills() {
        return signUpFills;
    }

    public List<TXMImageTextModel> getDetailExplains() {
        return detailExplains;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Makes the current state the baseline that publish compares against to skip an unchanged
     * update.
     */
    public void saveSnapshot() {
        savedModel = buildModel();
    }

    @Override
    public void release() {
        context = null;
    }
}
