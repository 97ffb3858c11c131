/*
 * Shows a form for adding a new clue or editing an existing one, built from server-supplied
 * sections and fields. onCreate reads the intent, picks edit mode (positive id and no prefilled
 * name) or add mode, then loads clue info for clueId and mounts a CustomFieldFragment built from
 * it. submitClue collects the fragment's fields into the loaded clueInfo and sends them;
 * onSaveSuccess hands the consulter id back, finishes and posts a ConsultClueItem event. The
 * fragment and clueInfo exist only after the load succeeds, so contact import and saving do
 * nothing before then.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXAddConsultResultModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCheckedAddressBookModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXClueInfoDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultInfoModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCustomFieldMode;

import java.util.ArrayList;

import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.DialogBuilder;
import unnamed.ConsultClueItem;
import unnamed.CrmConsultService;
import unnamed.CustomFieldFragment;
import unnamed.DataServiceManager;
import unnamed.EventDispatcher;
import unnamed.LoadingDialog;
import unnamed.ServiceCallback;
import unnamed.ToastHelper;

public class TXAddEditClueActivity extends BaseActivity {
    /**
     * These six values are read from the intent only when startFromContact supplied a non-empty
     * name; name also decides add versus edit mode throughout.
     */
    private String name;
    private String phone;
    private int source;

    private long userId;
    private int userType;
    private String avatarUrl;

    /**
     * -1 marks a new clue; the prefill path in onCreate overwrites it with userId.
     */
    private long clueId;
    private CustomFieldFragment customFieldFragment;
    private TXClueInfoDataModel clueInfo;
    /**
     * True only when a name came from the intent; the fragment's change listener uses it to decide
     * whether to fill inputs.
     */
    private boolean prefilled = false;

    private CrmConsultService service = DataServiceManager.getInstance().getTodoService();


    /**
     * Passes -1 so onCreate treats the screen as adding a new clue.
     */
    public static void startNew(BaseActivity activity) {
        Intent intent = new Intent(activity, TXAddEditClueActivity.class);
        intent.putExtra("intent.in.long.consulter.id", -1L);
        activity.startActivity(intent);
    }

    /**
     * Any id above 0 with no name extra gives edit mode; an id of 0 or below falls back to add
     * mode.
     */
    public static void startEdit(BaseActivity activity, long id) {
        Intent intent = new Intent(activity, TXAddEditClueActivity.class);
        intent.putExtra("intent.in.long.consulter.id", id);
        activity.startActivity(intent);
    }

    /**
     * A non-empty name prefills the form and hides the contact picker; with an empty name none of
     * the other extras are read. Started for a result so the caller receives the saved consulter
     * id.
     */
    public static void startFromContact(Activity activity, String name, String mobile, int sourceId,
                                        long userId, int userType, String avatarUrl, int requestCode) {
        Intent intent = new Intent(activity, TXAddEditClueActivity.class);
        intent.putExtra("intent.in.str.name", name);
        intent.putExtra("intent.in.str.phone", mobile);
        intent.putExtra("intent.in.int.source", sourceId);
        intent.putExtra("intent.in.long.user.id", userId);
        intent.putExtra("intent.in.int.user.type", userType);
        intent.putExtra("intent.in.str.avatar.url", avatarUrl);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean initLayout() {
        setContentView(R.layout.tx_activity_add_clue);
        return true;
    }

    /**
     * Returns its input unchanged, so the call in onCreate leaves userType as read.
     */
    private int normalizeUserType(int userType) {
        return userType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an intent, id -1 and an empty name give add mode with no prefill.
        if (getIntent() != null) {
            clueId = getIntent().getLongExtra("intent.in.long.consulter.id", -1);
            name = getIntent().getStringExtra("intent.in.str.name");
        } else {
            clueId = -1;
            name = "";
        }

        // Prefill path: the clue id becomes userId, e.g. a contact with userId 42 loads clue info
        // for id 42 while the title still reads add, because name is non-empty. A missing userId
        // extra gives 0.
        if (!StringUtils.isEmpty(name)) {
            prefilled = true;
            userId = getIntent().getLongExtra("intent.in.long.user.id", 0);
            userType = getIntent().getIntExtra("intent.in.int.user.type", 0);
            userType = normalizeUserType(userType);
            phone = getIntent().getStringExtra("intent.in.str.phone");
            source = getIntent().getIntExtra("intent.in.int.source", 0);
            avatarUrl = getIntent().getStringExtra("intent.in.str.avatar.url");
            clueId = userId;
        }

        // Edit mode needs both a positive id and no name: startEdit with 7 edits clue 7, while
        // startFromContact with userId 7 and a name stays in add mode. onSaveSuccess repeats this
        // test.
        if (clueId > 0 && TextUtils.isEmpty(name)) {
            setTitleWithBack(getString(R.string.edit_consult_bar_title), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmQuit();
                }
            });
            findViewById(R.id.txc_add_clue_contact).setVisibility(View.GONE);
        } else {
            setTitleWithBack(getString(R.string.add_consult_bar_title), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmQuit();
                }
            });

            // A prefilled name hides the contact picker, since the name and phone inputs are
            // filled from the intent instead.
            if (!TextUtils.isEmpty(name)) {
                findViewById(R.id.txc_add_clue_contact).setVisibility(View.GONE);
            } else {
                findViewById(R.id.txc_add_clue_contact).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps before the clue info has loaded do nothing because the fragment
                        // does not exist yet.
                        if (customFieldFragment != null) {
                            TXPhoneContactActivity.start(TXAddEditClueActivity.this);
                            // The chosen contact arrives through the "contact_select" event and
                            // its name and phone overwrite the form's inputs.
                            EventDispatcher.getInstance().register("contact_select", new EventDispatcher.Callback() {
                                @Override
                                public void onResult(String eventId, Object data) {
                                    // The data is cast without a check, so anything posting this
                                    // event must send a TXCheckedAddressBookModel.
                                    TXCheckedAddressBookModel checkedAddressBookModel = (TXCheckedAddressBookModel) data;
                                    customFieldFragment.setInputText("name", checkedAddressBookModel.name);
                                    customFieldFragment.setInputText("mobile", checkedAddressBookModel.phone);
                                }
                            });
                        }
                    }
                });
            }
        }
        setRightButton(getString(R.string.tx_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitClue();
            }
        });

        // The dialog is closed in both callbacks; clueId is sent as is, so add mode loads with id
        // -1.
        LoadingDialog.show(this);
        service.loadClueInfo(this, clueId, new ServiceCallback<TXClueInfoDataModel>() {
            @Override
            public void onSuccess(ApiResult result, TXClueInfoDataModel data, Object ext) {
                // Replies arriving after the screen is gone are dropped before touching views or
                // the dialog.
                if (!isActive()) {
                    return;
                }
                LoadingDialog.dismiss();
                clueInfo = data;
                // clueInfo is kept because submitClue writes the collected fields back into it and
                // onSaveSuccess converts it for the posted event.
                customFieldFragment = CustomFieldFragment.newInstance(data.sections, data.fields);
                customFieldFragment.setListener(new CustomFieldFragment.ChangeListener() {
                    @Override
                    public void onChanged() {
                        // Prefill waits for onChanged because the inputs do not exist until
                        // the fragment builds them.
                        if (prefilled) {
                            customFieldFragment.setInputText("name", name);
                            customFieldFragment.setInputText("mobile", phone);
                            customFieldFragment.selectOption("consultSource", source);
                            customFieldFragment.showImage("avatarUrl,storageId", avatarUrl);
                        }
                    }
                });

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.custom_fiels_fragment_container, customFieldFragment);
                // commitAllowingStateLoss lets the add go through even when the reply arrives
                // after the activity saved its state, at the cost of the transaction possibly
                // being lost on restore.
                ft.commitAllowingStateLoss();
            }

            @Override
            public void onError(ApiError error, Object ext) {
                if (!isActive()) {
                    return;
                }
                // On failure the message is shown and the dialog closes. The form stays empty and
                // save does nothing.
                ToastHelper.showText(TXAddEditClueActivity.this, error.message);
                LoadingDialog.dismiss();
            }
        }, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the fragment once it exists; before the load succeeds, results
        // reach only the base class.
        if (customFieldFragment != null) {
            customFieldFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Does nothing until the load has created the fragment; a null from collectFields also stops
     * the save and leaves the form open.
     */
    private void submitClue() {
        if (customFieldFragment != null) {
            ArrayList<TXCustomFieldMode.Field> fields = customFieldFragment.collectFields();
            if (fields != null) {
                clueInfo.fields = fields;
                LoadingDialog.show(this);
                // Sends clueId as loaded (-1 when adding, userId when prefilled) together with a
                // fixed 1 and the collected fields; the dialog stays up until a reply arrives.
                service.addConsult(this, clueId, 1, clueInfo.fields, new ServiceCallback<TXAddConsultResultModel>() {
                    @Override
                    public void onSuccess(ApiResult result, TXAddConsultResultModel data, Object ext) {
                        if (!isActive()) {
                            return;
                        }
                        onSaveSuccess(result, data);
                    }

                    @Override
                    public void onError(ApiError error, Object ext) {
                        if (!isActive()) {
                            return;
                        }
                        ToastHelper.showText(TXAddEditClueActivity.this, error.message);
                        LoadingDialog.dismiss();
                    }
                }, null);
            }
        }
    }

    /**
     * Closes the dialog opened by submitClue, shows an add or edit toast chosen by the same test
     * as onCreate, then returns consulterId under INTENT_OUT_STR_CONSULT_ID with RESULT_OK.
     */
    private void onSaveSuccess(ApiResult result, TXAddConsultResultModel data) {
        LoadingDialog.dismiss();
        if (clueId > 0 && TextUtils.isEmpty(name)) {
            Toast.makeText(TXAddEditClueActivity.this, getString(R.string.txc_consult_edit_success), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(TXAddEditClueActivity.this, getString(R.string.txc_consult_add_success), Toast.LENGTH_LONG).show();
        }
        Intent i = new Intent();
        i.putExtra("INTENT_OUT_STR_CONSULT_ID", data.consulterId);
        setResult(RESULT_OK, i);
        finish();
        // finish only schedules closing, so clueInfo is still usable here for building the event.
        TXConsultInfoModel clueInfoMode = clueInfo.changeToMode();
        // 2 = edited, 1 = added
        EventUtils.postEvent(new ConsultClueItem(clueId > 0 && TextUtils.isEmpty(name) ? 2 : 1, clueInfoMode, clueInfoMode.consulterType));
    }


    /**
     * Back goes through the same confirmation as the title back button, so leaving always passes
     * through the dialog.
     */
    @Override
    public void onBackPressed() {
        confirmQuit();
    }

    /**
     * Cancel only closes the dialog; confirm closes it and finishes without saving or calling
     * setResult, so the caller sees RESULT_CANCELED.
     */
    public void confirmQuit() {
        DialogBuilder.createDialog(this, null,
                                   getString(R.string.txc_add_student_quit_msg),
                                   getString(R.string.txc_add_student_quit_cancel), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                    }
                },
                                   getString(R.string.txc_add_student_quit_yes), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
    }
}
