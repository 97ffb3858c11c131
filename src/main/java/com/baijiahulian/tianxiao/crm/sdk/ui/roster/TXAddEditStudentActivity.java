/*
 * Adds a new student or edits an existing one through a CustomFieldFragment built from the
 * sections and fields that studentService returns. launchAdd passes -1 and launchEdit a real id;
 * onCreate uses "id > 0" to choose the title and whether contact import is offered, then loads the
 * student info and attaches the form. Saving collects the form fields and calls addStudent with
 * flag 0; one specific error code brings up a dialog whose confirm resends the same fields with
 * flag 1. A successful save posts a RosterItem event (2 for edit, 1 for add), sets RESULT_OK and
 * finishes; an add also opens TXAddStudentSuccessActivity.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.roster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCheckedAddressBookModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCustomFieldMode;
import com.baijiahulian.tianxiao.crm.sdk.model.TXRosterInfoDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXStudentAddSuccessModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXStudentInfoDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXPhoneContactActivity;

import java.util.ArrayList;

import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.DialogBuilder;
import unnamed.CustomFieldFragment;
import unnamed.DataServiceManager;
import unnamed.EventDispatcher;
import unnamed.LoadingDialog;
import unnamed.RosterItem;
import unnamed.ServiceCallback;
import unnamed.StudentRosterRepository;
import unnamed.ToastHelper;

public class TXAddEditStudentActivity extends BaseActivity {

    /**
     * Replaced in onCreate. A value above zero selects edit mode; zero or below selects add mode.
     */
    private long studentId = 0;
    /**
     * Stays null until the info request succeeds. saveStudent only reaches it after checking
     * fieldsFragment, which is created in the same callback.
     */
    private TXStudentInfoDataModel studentInfo;
    private StudentRosterRepository studentService = DataServiceManager.getInstance().getGroupMsgService();
    /**
     * Null until the student info arrives. The contact button, onActivityResult and saveStudent
     * all check it before use.
     */
    private CustomFieldFragment fieldsFragment;

    public static void launchAdd(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TXAddEditStudentActivity.class);
        // -1 is the add-mode marker that onCreate tests with "studentId > 0".
        intent.putExtra("studentId", -1l);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchEdit(BaseActivity activity, long studentId) {
        Intent intent = new Intent(activity, TXAddEditStudentActivity.class);
        intent.putExtra("studentId", studentId);
        activity.startActivity(intent);
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.tx_activity_add_student);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra also reads as -1, so the screen then opens in add mode.
        studentId = getIntent().getLongExtra("studentId", -1);

        if (studentId > 0) {
            setLeftAction(getString(R.string.txc_edit_detail_info), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showQuitDialog();
                }
            });
            // Importing from phone contacts is offered only when adding.
            findViewById(R.id.txc_add_student_contact).setVisibility(View.GONE);
        } else {
            setLeftAction(getString(R.string.txc_add_roster_trainee), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showQuitDialog();
                }
            });
            findViewById(R.id.txc_add_student_contact).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps before the form exists are ignored, because the picked contact is
                    // written into fieldsFragment.
                    if(fieldsFragment != null) {
                        TXPhoneContactActivity.start(TXAddEditStudentActivity.this);
                        // The callback casts the event object to TXCheckedAddressBookModel and
                        // copies its name and phone into the form inputs keyed "name" and
                        // "mobile".
                        EventDispatcher.getInstance().register("contact_select", new EventDispatcher.Callback() {
                            @Override
                            public void onResult(String s, Object o) {
                                TXCheckedAddressBookModel contact = (TXCheckedAddressBookModel) o;
                                fieldsFragment.setInputText("name", contact.name);
                                fieldsFragment.setInputText("mobile", contact.phone);
                            }
                        });
                    }
                }
            });
        }
        setRightAction(getString(R.string.tx_save), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveStudent();
            }
        });

        // The request is made in both modes, with -1 when adding. The returned sections and fields
        // define the form either way.
        LoadingDialog.show(this);
        studentService.getStudentInfo(TXAddEditStudentActivity.this, studentId, new ServiceCallback<TXStudentInfoDataModel>() {
            @Override
            public void onSuccess(ApiResult code, TXStudentInfoDataModel model, Object cookie) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    studentInfo = model;
                    fieldsFragment = CustomFieldFragment.newInstance(studentInfo.sections, studentInfo.fields);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(R.id.custom_fiels_fragment_container, fieldsFragment);
                    // Commits even if state was already saved, since this runs from an
                    // asynchronous response that may arrive after onSaveInstanceState.
                    ft.commitAllowingStateLoss();
                }
            }

            @Override
            public void onError(ApiError error, Object cookie) {
                // On failure no form is attached, so the save button does nothing afterwards.
                if (isActive()) LoadingDialog.dismiss();
            }
        }, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so that pickers started by the form can deliver their data.
        if(fieldsFragment != null) fieldsFragment.onActivityResult(requestCode, resultCode, data);
    }

    private void saveStudent() {
        if(fieldsFragment == null) return;
        ArrayList<TXCustomFieldMode.Field> fields = fieldsFragment.collectFields();
        // A null result from collectFields stops the save before any dialog or request.
        if(fields == null) return;
        // Stored on studentInfo so the retry and changeToMode in onSaveSuccess both see the
        // collected fields.
        studentInfo.fields = fields;

        LoadingDialog.show(this);
        // The first attempt always sends flag 0; only the confirm button of the error dialog sends
        // 1.
        studentService.addStudent(this, studentId, studentInfo.fields, 0, new ServiceCallback<TXStudentAddSuccessModel>() {
            @Override
            public void onSuccess(ApiResult code, TXStudentAddSuccessModel model, Object cookie) {
                if (isActive()) onSaveSuccess(code, model);
            }

            @Override
            public void onError(ApiError error, Object cookie) {
                if (isActive()) {
                    // Only this error code leads to the confirmation dialog; any other error shows
                    // the server message. Cancel dismisses the loading dialog. Confirm leaves it
                    // shown while the retry with flag 1 runs.
                    if (error.code == 2015031001L) {
                        DialogBuilder.createDialog(TXAddEditStudentActivity.this,
                                null,
                                TXAddEditStudentActivity.this.getString(R.string.txc_cellphone_existed),
                                TXAddEditStudentActivity.this.getString(R.string.tx_cancel),
                                new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder dlg) {
                                        LoadingDialog.dismiss();
                                        dlg.dismiss();
                                    }
                                },
                                TXAddEditStudentActivity.this.getString(R.string.tx_confirm),
                                new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder dlg) {
                                        dlg.dismiss();
                                        studentService.addStudent(TXAddEditStudentActivity.this, studentId, studentInfo.fields, 1, new ServiceCallback<TXStudentAddSuccessModel>() {
                                            @Override
                                            public void onSuccess(ApiResult code, TXStudentAddSuccessModel model, Object cookie) {
                                                if(isActive()) onSaveSuccess(code, model);
                                            }

                                            @Override
                                            public void onError(ApiError error, Object cookie) {
                                                if(isActive()) {
                                                    // A failed retry shows the server message and closes
                                                    // the loading dialog without asking again.
                                                    ToastHelper.showText(TXAddEditStudentActivity.this, error.msg);
                                                    LoadingDialog.dismiss();
                                                }
                                            }
                                        }, null);
                                    }
                                });
                    } else {
                        ToastHelper.showText(TXAddEditStudentActivity.this, error.msg);
                        LoadingDialog.dismiss();
                    }
                }
            }
        }, null);
    }

    private void onSaveSuccess(ApiResult code, TXStudentAddSuccessModel model) {
        LoadingDialog.dismiss();
        // Converts the saved info into the roster model that the event carries and that supplies
        // the name and mobile below.
        TXRosterInfoDataModel item = studentInfo.changeToMode();
        // Edit mode shows a toast and finishes. Add mode opens the success screen instead.
        if (studentId > 0) {
            ToastHelper.showResId(TXAddEditStudentActivity.this, R.string.txc_edit_student_success);
            EventUtils.postEvent(new RosterItem(2, item));
            setResult(RESULT_OK);
            finish();
        } else {
            EventUtils.postEvent(new RosterItem(1, item));
            setResult(RESULT_OK);
            // The new id comes from the server response, since studentId is still -1 in add mode.
            TXAddStudentSuccessActivity.launch(TXAddEditStudentActivity.this, model.studentId, item.name, item.mobile);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    /**
     * Both the back key and the left title action go through this dialog. Only its confirm button
     * finishes the activity; cancel just closes the dialog.
     */
    public void showQuitDialog() {
        DialogBuilder.createDialog(this, null,
                this.getString(R.string.txc_add_student_quit_msg),
                this.getString(R.string.txc_add_student_quit_cancel),
                new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dlg) {
                        dlg.dismiss();
                    }
                },
                this.getString(R.string.txc_add_student_quit_yes),
                new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dlg) {
                        dlg.dismiss();
                        finish();
                    }
                });
    }

}
