/*
 * Main enrollment screen: the user types or picks a student's name and mobile, then moves on to
 * choosing a course. Search, validation, student checks and roster state are delegated to a
 * presenter. The presenter hands itself back through setPresenter and calls the view methods
 * (showRosters, showEmpty, the dialogs, loading and errors). Two text watchers drive live name
 * search and the enabled state of the choose-course button. Picking a student from the suggestion
 * list, from the roster screen (request 10001) or through the presenter fills the fields. A
 * charged-event handler and the menu open the related charge and record screens.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollRosterModel;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

import java.util.List;

import unnamed.ApiResult;
import unnamed.AccountManager;
import unnamed.BaseActivity;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.DataBindingUtil;
import unnamed.DialogBuilder;
import unnamed.EnrollMainBinding;
import unnamed.EnrollRosterContract;
import unnamed.EnrollRosterPresenterImpl;
import unnamed.EnrollStudentSuggestionCell;
import unnamed.LoadingDialog;
import unnamed.LongLabelHolder;
import unnamed.SelectionListener;
import unnamed.ToastHelper;

public class TXEEnrollMainActivity extends BaseListActivity3<TXEEnrollRosterModel> implements View.OnClickListener, EnrollRosterContract.RosterEmptyView {
    public static final String TAG = TXEEnrollMainActivity.class.getSimpleName();
    private EnrollMainBinding binding;
    private EnrollRosterContract.RosterPresenter presenter;
    /**
     * Kept as fields so they can be detached and re-attached around programmatic setText calls.
     */
    private TextWatcher nameWatcher, mobileWatcher;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TXEEnrollMainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMenu();
        // presenter is only assigned in setPresenter, so the calls below depend on this
        // constructor having handed itself back through that method.
        new EnrollRosterPresenterImpl(this, false, true);
        // The charge URL is loaded only while the shared holder is still null; openChargeWebView
        // reads it from there.
        if (TXErpModelConst.StringHolder.text == null) {
            presenter.loadChargeUrl();
        }
        if (!presenter.canEnroll()) {
            showWithdrawTip();
        }
    }

    @Override
    protected boolean initContentView() {
        binding = (EnrollMainBinding) DataBindingUtil.setContentView(this, R.layout.txe_activity_enroll_main);
        binding.llRecharge.setOnClickListener(this);
        binding.llQuickCharge.setOnClickListener(this);
        binding.tvChooseStudent.setOnClickListener(this);
        binding.tvChooseCourse.setOnClickListener(this);

        nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A trimmed non-empty name starts a roster search. Clearing the name hides the
                // suggestions and cancels any search through showEmpty.
                if (editable.toString().trim().length() > 0) {
                    presenter.searchRoster(editable.toString().trim());
                } else {
                    TXEEnrollMainActivity.this.showEmpty();
                }
                // Choose-course is enabled only when both the trimmed name and the trimmed mobile
                // are non-empty.
                if (editable.toString().trim().length() > 0 && binding.etMobile.getText().toString().trim().length() > 0)
                    binding.tvChooseCourse.setEnabled(true);
                else
                    binding.tvChooseCourse.setEnabled(false);
                // When both fields are empty, the presenter's selected roster is dropped, so stale
                // student data is not reused.
                if (editable.toString().trim().length() == 0 && binding.etMobile.getText().toString().trim().length() == 0)
                    presenter.setRoster(null);
            }
        };
        mobileWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A masked number shorter than 11 characters is cleared. The watcher detaches
                // itself first so that its own setText does not call it again.
                if (presenter.isMasked(editable.toString()) && editable.toString().trim().length() < 11) {
                    binding.etMobile.removeTextChangedListener(this);
                    binding.etMobile.setText("");
                    binding.etMobile.addTextChangedListener(this);
                }
                if (editable.toString().length() > 0 && binding.etName.getText().toString().trim().length() > 0)
                    binding.tvChooseCourse.setEnabled(true);
                else
                    binding.tvChooseCourse.setEnabled(false);
                // Same reset rule as the name watcher: both fields empty clears the selected
                // roster.
                if (editable.toString().trim().length() == 0 && binding.etName.getText().toString().trim().length() == 0)
                    presenter.setRoster(null);
            }
        };
        binding.etName.addTextChangedListener(nameWatcher);
        binding.etMobile.addTextChangedListener(mobileWatcher);
        // Any touch on the background hides the keyboard and the suggestions. Returning false lets
        // the touch continue to other handlers.
        binding.rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                BaseActivity.hideKeyboard((Activity) TXEEnrollMainActivity.this);
                showEmpty();
                return false;
            }
        });
        binding.rvSuggestion.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the initial press reacts, not every move event of a scroll.
                if (MotionEvent.ACTION_DOWN == motionEvent.getAction()) {
                    BaseActivity.hideKeyboard((Activity) TXEEnrollMainActivity.this);
                    showEmpty();
                }
                return false;
            }
        });
        binding.rvSuggestion.setOnScrollListener(new SelectionListener() {
            @Override
            public void onSelected(int state) {

            }

            @Override
            public void onDeselected(int state) {
                // The keyboard is hidden only when the reported state is 1.
                if (1 == state) {
                    BaseActivity.hideKeyboard((Activity) TXEEnrollMainActivity.this);
                }
            }
        });
        return true;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore(TXEEnrollRosterModel obj) {
        onStudentChosen(obj);
    }

    public void onStudentChosen(TXEEnrollRosterModel roster) {

    }

    @Override
    public Cell<TXEEnrollRosterModel> onCreateCell(int i) {
        return new EnrollStudentSuggestionCell();
    }

    @Override
    protected int getListViewId() {
        return R.id.rv_suggestion;
    }

    /**
     * Tapping a suggestion row fills the form with that student.
     */
    @Override
    public void onItemClick(TXEEnrollRosterModel obj, View v) {
        fillStudent(obj, v);
    }

    public void fillStudent(TXEEnrollRosterModel model, View v) {
        if (model != null) {
            // The name watcher is detached so that setting the name does not start a new search.
            // The mobile is set with its watcher attached, so the button state and the mask check
            // still run.
            binding.etName.removeTextChangedListener(nameWatcher);
            binding.etName.setText(model.name);
            binding.etName.setSelection(binding.etName.length());
            binding.etName.addTextChangedListener(nameWatcher);
            binding.etMobile.setText(model.mobile);
            binding.etMobile.setSelection(binding.etMobile.length());
            // setRoster comes after both setText calls so that a watcher's setRoster(null) (when
            // both values are empty) cannot overwrite the chosen model.
            presenter.setRoster(model);
            hideKeyboard((Activity) this);
            showEmpty();
        }
    }

    private void initMenu() {
        initToolbar();
        setPageTitle(getString(R.string.txe_enroll_title));
        BaseActivity.MenuItem[] menuItems = new BaseActivity.MenuItem[1];
        menuItems[0] = new BaseActivity.MenuItem();
        menuItems[0].label = getString(R.string.txe_enroll_record);
        // Menu id 0 is the only case handled in the click switch below and opens the enrollment
        // record.
        menuItems[0].id = 0;
        menuItems[0].type = 2;
        setMenuItems(menuItems, new BaseActivity.MenuClickListener() {
            @Override
            public void onMenuClick(int id, Object sender) {
                switch (id) {
                    case 0:
                        openRecord();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_quick_charge) {
            openChargeWebView();
        } else if (v.getId() == R.id.ll_recharge) {
            openRecharge();
        } else if (v.getId() == R.id.tv_choose_student) {
            openRosterList();
        } else if (v.getId() == R.id.tv_choose_course) {
            // The name is trimmed but the mobile is passed as typed. An invalid phone shows a
            // toast and stops before any presenter check.
            String mobile, name;
            name = binding.etName.getText().toString().trim();
            mobile = binding.etMobile.getText().toString();
            if (!presenter.isValidPhone(mobile)) {
                ToastHelper.showText(getString(R.string.txe_enroll_choose_student_valid_mobile));
                return;
            }
            presenter.checkStudent(name, mobile);
        }
    }

    @Override
    public void setPresenter(EnrollRosterContract.RosterPresenter presenter) {
        this.presenter = presenter;
    }

    public void openRosterList() {
        // Request code 10001 is matched in onActivityResult to read back the chosen roster.
        TXEEnrollRosterListActivity.launch(this, presenter.getRoster().studentId, 10001);
    }

    @Override
    public void showRosters(List<TXEEnrollRosterModel> rosterModels) {
        binding.rvSuggestion.setAllData(rosterModels);
        binding.rvSuggestion.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the suggestion list and also cancels any pending search in the presenter.
     */
    @Override
    public void showEmpty() {
        binding.rvSuggestion.setVisibility(View.GONE);
        presenter.cancelSearch();
    }

    /**
     * Cancel-side button: create a new student from the typed values. Confirm-side button: update
     * the existing student identified by studentId.
     */
    @Override
    public void showNewStudentDialog(final String name, final String mobile, String studentName, String noticeName, final long studentId) {
        DialogBuilder.showConfirmDialog(this, "", getString(R.string.txe_enroll_choose_student_update_info_tips, studentName),
                getString(R.string.txe_enroll_choose_student_create), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialogBuilder) {
                        dialogBuilder.dismiss();
                        presenter.setNewStudent(name, mobile);
                    }
                }, getString(R.string.txe_enroll_choose_student_update), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialogBuilder) {
                        dialogBuilder.dismiss();
                        // 更新学员信息
                        presenter.setStudent(name, mobile, studentId);
                    }
                });
    }

    /**
     * Only the confirm button acts and selects the given student; cancel just closes the dialog.
     */
    @Override
    public void showStudentId(final long studentId) {
        DialogBuilder.createDialog(this, "", getString(R.string.txe_enroll_choose_student_next_tips)
                , getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialogBuilder) {
                        dialogBuilder.dismiss();

                    }
                }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialogBuilder) {
                        dialogBuilder.dismiss();
                        presenter.selectStudent(studentId);
                    }
                });
    }

    public void openRecord() {
        TXEEnrollRecordActivity.start((Context) this);
    }

    @Override
    public void showRosterDialog(TXEEnrollRosterModel model, boolean update) {
        // Request code 10002 is not handled in onActivityResult.
        TXEEnrollChooseCourseActivity.start(this, model, update, 10002);
    }

    public void openRecharge() {
        TXEEnrollChooseStudentActivity.startFromRecharge((Context) this);
    }

    public void openChargeWebView() {
        // Does nothing until the charge URL has been loaded. Only the scheme and host of that URL
        // are kept, and the phone-pay page path and the current auth token are appended to them.
        if (!TextUtils.isEmpty(TXErpModelConst.StringHolder.text)) {
            String url = TXErpModelConst.StringHolder.text;
            String origin = Uri.parse(url).getScheme() + "://" + Uri.parse(url).getHost();
            TXWebViewFragment.launch(this, origin + "/finance.html#!/phonePay?auth_token=" + AccountManager.getInstance().getAuthToken());
        }
    }

    /**
     * Event handler: when a charge completes, it opens the success screen with the event's id and
     * label.
     */
    public void onEventMainThread(LongLabelHolder holder) {
        if (holder != null) {
            TXEEnrollChargeSuccessActivity.start(this, holder.id, holder.label, true);
        }
    }

    public void showWithdrawTip() {
        DialogBuilder.showSimpleDialog(this, "", getString(R.string.txe_experience_account_withdraw_tip), getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder dialogBuilder) {
                dialogBuilder.dismiss();
            }
        });
    }

    @Override
    public void showError(ApiResult error) {
        error.showDefaultError();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the roster list (10001) carrying data is handled. The
        // suggestions are hidden even if the returned roster is null.
        if (RESULT_OK == resultCode) {
            if (10001 == requestCode && data != null) {
                TXEEnrollRosterModel roster = (TXEEnrollRosterModel) data.getSerializableExtra("intent.out.model.data");
                if (roster != null) {
                    // The presenter gets the roster first. The name and mobile are overwritten
                    // only when the roster has non-empty values, so blank fields keep what the
                    // user typed.
                    presenter.setRoster(roster);
                    if (!TextUtils.isEmpty(roster.name)) {
                        binding.etName.removeTextChangedListener(nameWatcher);
                        binding.etName.setText(roster.name);
                        binding.etName.setSelection(binding.etName.length());
                        binding.etName.addTextChangedListener(nameWatcher);
                    }
                    if (!TextUtils.isEmpty(roster.mobile)) {
                        binding.etMobile.setText(roster.mobile);
                        binding.etMobile.setSelection(binding.etMobile.length());
                    }
                }
                showEmpty();
            }
        }
    }
}
