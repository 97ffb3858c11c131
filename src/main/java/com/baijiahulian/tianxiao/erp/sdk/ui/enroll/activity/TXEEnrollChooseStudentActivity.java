/*
 * Screen where staff type or pick a student by name and mobile before an enrolment or a recharge.
 * It acts as the view for a roster presenter, which does the searching, the checks and the
 * navigation decisions. Three static launchers put an optional order and a mode flag into the
 * intent. onCreate reads them, seeds a local student with the order's price and purchase id,
 * builds the presenter and passes the payment info on. Typing a name fills the suggestion list
 * with search results, and picking a suggestion or a roster-list result fills both fields and
 * hands the student to the presenter. Next validates the mobile and asks the presenter to check
 * the student; the presenter answers through the dialog and navigation methods here.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollRosterModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgEnrollTableModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.recharge.TXEEnrollRechargeSettingActivity;

import java.util.List;

import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.DataBindingUtil;
import unnamed.DialogBuilder;
import unnamed.EnrollRosterContract;
import unnamed.EnrollRosterPresenterImpl;
import unnamed.EnrollStudentSuggestionCell;
import unnamed.FinishEvent;
import unnamed.GenericRefreshEvent;
import unnamed.LoadingDialog;
import unnamed.RechargeStudentBinding;
import unnamed.SelectionListener;
import unnamed.ToastHelper;

public class TXEEnrollChooseStudentActivity extends BaseListActivity3<TXEEnrollRosterModel> implements View.OnClickListener, EnrollRosterContract.RosterConfirmView {

    /**
     * Assigned only in setPresenter, and nearly every other method dereferences it, so it must be
     * set during onCreate before any user input arrives.
     */
    private EnrollRosterContract.RosterPresenter presenter;


    private RechargeStudentBinding binding;

    /**
     * Null when the screen was started by startFromRecharge; showRoster chooses between the plain
     * and the quick-charge recharge screen on this value.
     */
    private TXEOrgEnrollTableModel order;
    /**
     * Created once in onCreate. onActivityResult copies roster-list fields into this object
     * instead of replacing it, so the payment fields taken from the order are kept.
     */
    private TXEEnrollRosterModel student;
    /**
     * Mode flags read from the intent in onCreate; they choose the title and are passed to the
     * presenter's constructor.
     */
    private boolean fromEnroll = false;
    private boolean fromRecharge = false;

    /**
     * Kept as fields so fillStudent and onActivityResult can detach the name watcher while they
     * set text in code, which stops a filled-in name from starting a new search.
     */
    private TextWatcher nameWatcher;
    private TextWatcher mobileWatcher;

    @Override
    public void onItemClick(TXEEnrollRosterModel data, View view) {
        fillStudent(data, view);
    }


    @Override
    public void onLoadMore(TXEEnrollRosterModel data) {
        onStudentChosen(data);
    }

    public void onStudentChosen(TXEEnrollRosterModel student) {

    }

    /**
     * Enrolment entry. The flag is written under exactly the key that onCreate reads for
     * fromEnroll, so the two strings must stay identical.
     */
    public static void start(Context context, TXEOrgEnrollTableModel order) {
        Intent intent = new Intent(context, TXEEnrollChooseStudentActivity.class);
        intent.putExtra("intent.in.obj.order", order);
        intent.putExtra("intet.in.bool.from.enroll", true);
        context.startActivity(intent);
    }

    /**
     * Recharge with no order, so order stays null and showRoster later opens the plain recharge
     * setting screen.
     */
    public static void startFromRecharge(Context context) {
        Intent intent = new Intent(context, TXEEnrollChooseStudentActivity.class);
        intent.putExtra("intent.in.bool.from.recharge", true);
        context.startActivity(intent);
    }

    /**
     * Recharge tied to an order: onCreate copies its total price and purchase id into the student,
     * and showRoster takes the quick-charge path.
     */
    public static void startRecharge(Context context, TXEOrgEnrollTableModel order) {
        Intent intent = new Intent(context, TXEEnrollChooseStudentActivity.class);
        intent.putExtra("intent.in.obj.order", order);
        intent.putExtra("intent.in.bool.from.recharge", true);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        //do nothing
    }

    @Override
    public Cell<TXEEnrollRosterModel> onCreateCell(int viewType) {
        return new EnrollStudentSuggestionCell();
    }

    @Override
    protected int getListViewId() {
        return R.id.rv_suggestion;
    }

    @Override
    protected boolean initContentView() {
        binding = (RechargeStudentBinding) DataBindingUtil.setContentView(this, R.layout.txe_activity_recharge_student);
        binding.tvChooseStudent.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A non-blank name starts a roster search. Clearing the name goes through
                // showEmpty, which hides the list and cancels any search still running.
                if (editable.toString().trim().length() > 0) {
                    presenter.searchRoster(editable.toString().trim());
                } else {
                    showEmpty();
                }
                // Next is enabled only while both fields hold non-blank text. The mobile watcher
                // applies the same rule, so an edit to either field keeps the button in step.
                if (editable.toString().trim().length() > 0 && binding.etMobile.getText().toString().trim().length() > 0) {
                    binding.tvNext.setEnabled(true);
                } else {
                    binding.tvNext.setEnabled(false);
                }
                // When both fields are blank the chosen student is dropped by clearing the
                // presenter's roster.
                if (editable.toString().trim().length() == 0 && binding.etMobile.getText().toString().trim().length() == 0) {
                    presenter.setRoster(null);
                }
            }
        };
        mobileWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (presenter.isMasked(editable.toString()) && editable.toString().trim().length() < 11) {
                    // Detaching the watcher first stops setText from re-entering afterTextChanged
                    // and recursing.
                    binding.etMobile.removeTextChangedListener(this);
                    binding.etMobile.setText("");
                    binding.etMobile.addTextChangedListener(this);
                }
                if (editable.toString().trim().length() > 0 && binding.etName.getText().toString().trim().length() > 0) {
                    binding.tvNext.setEnabled(true);
                } else {
                    binding.tvNext.setEnabled(false);
                }
                if (editable.toString().trim().length() == 0 && binding.etName.getText().toString().trim().length() == 0) {
                    presenter.setRoster(null);
                }
            }
        };

        binding.etName.addTextChangedListener(nameWatcher);
        binding.etMobile.addTextChangedListener(mobileWatcher);
        // Any touch on the root hides the keyboard and the suggestion list. Returning false leaves
        // the event to the views underneath.
        binding.rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                BaseActivity.hideKeyboard((Activity) TXEEnrollChooseStudentActivity.this);
                showEmpty();
                return false;
            }
        });
        binding.rvSuggestion.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN reacts, so one gesture hides the keyboard and the list once.
                // Returning false leaves the event to the list itself.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    BaseActivity.hideKeyboard((Activity) TXEEnrollChooseStudentActivity.this);
                    showEmpty();
                }
                return false;
            }
        });
        binding.rvSuggestion.setOnScrollListener(new SelectionListener() {
            @Override
            public void onSelected(int position) {

            }

            @Override
            public void onDeselected(int position) {
                if (1 == position) {
                    BaseActivity.hideKeyboard((Activity) TXEEnrollChooseStudentActivity.this);
                }
            }
        });
        return false;
    }

    /**
     * A null student is ignored. The name is set with its watcher detached so no search starts.
     * The mobile watcher stays attached, so setting the mobile updates Next from the new values.
     * The cursor goes to the end of each field, then the presenter gets the student, and the
     * keyboard and suggestions are hidden.
     */
    public void fillStudent(TXEEnrollRosterModel student, View view) {
        if (student != null) {
            binding.etName.removeTextChangedListener(nameWatcher);
            binding.etName.setText(student.name);
            binding.etName.setSelection(binding.etName.length());
            binding.etName.addTextChangedListener(nameWatcher);
            binding.etMobile.setText(student.mobile);
            binding.etMobile.setSelection(binding.etMobile.length());
            presenter.setRoster(student);
            BaseActivity.hideKeyboard((Activity) TXEEnrollChooseStudentActivity.this);
            showEmpty();
        }
    }

    @Override
    public void setPresenter(EnrollRosterContract.RosterPresenter presenter) {
        this.presenter = presenter;
    }


    public void openRosterList() {
        // Request code 10001 is the one onActivityResult handles. This reads
        // presenter.getRoster().studentId, so the presenter must hold a non-null roster at this
        // point.
        TXEEnrollRosterListActivity.launch(this, presenter.getRoster().studentId, 10001);
    }

    @Override
    public void showRosterDialog(TXEEnrollRosterModel student, boolean hasOpened) {
        // Passes request code 10002 to the course chooser; onActivityResult here acts only on
        // 10001.
        TXEEnrollChooseCourseActivity.start(this, student, hasOpened, 10002);
    }

    @Override
    public void showRosters(List<TXEEnrollRosterModel> students) {
        binding.rvSuggestion.setAllData(students);
        binding.rvSuggestion.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        // Every path that dismisses the suggestions comes through here, so hiding the list always
        // cancels the presenter's search as well.
        binding.rvSuggestion.setVisibility(View.GONE);
        presenter.cancelSearch();
    }

    @Override
    public void showNewStudentDialog(final String name, final String mobile, String nickName, String mobile2, final long studentId) {
        // The message is chosen by the presenter's roster mode and shows the existing nickname.
        // "Create" registers the typed name and mobile as a new student. "Update" keeps the
        // existing studentId and applies the typed name and mobile to it.
        DialogBuilder.showConfirmDialog(this, "", presenter.isRosterMode() ? getString(R.string.txe_enroll_choose_student_update_info_tips_recharge, nickName) : getString(R.string.txe_enroll_choose_student_update_info_tips, nickName), getString(R.string.txe_enroll_choose_student_create), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder builder) {
                builder.dismiss();
                presenter.setNewStudent(name, mobile);
            }
        }, getString(R.string.txe_enroll_choose_student_update), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder builder) {
                builder.dismiss();
                presenter.setStudent(name, mobile, studentId);
            }
        });
    }

    @Override
    public void showStudentId(final long studentId) {
        // Cancel only dismisses the dialog; confirm passes studentId to the presenter's
        // selectStudent.
        DialogBuilder.createDialog(this, "", presenter.isRosterMode() ? getString(R.string.txe_enroll_choose_student_next_tips_recharge) : getString(R.string.txe_enroll_choose_student_next_tips), getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder builder) {
                builder.dismiss();
            }
        }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder builder) {
                builder.dismiss();
                presenter.selectStudent(studentId);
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
    public void showRoster(TXEEnrollRosterModel roster) {
        // Opens recharge settings with the presenter's current roster. When an order was supplied,
        // the quick-charge variant also gets the order's total price and signup purchase id.
        if (order == null)
            TXEEnrollRechargeSettingActivity.start(this, presenter.getRoster());
        else
            TXEEnrollRechargeSettingActivity.startQuickCharge(this, presenter.getRoster(), order.totalPrice, order.signupPurchaseId);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_choose_student) {
            openRosterList();
        } else if (view.getId() == R.id.tv_next) {
            // The name is trimmed, but the mobile goes to isValidPhone and checkStudent exactly as
            // typed. An invalid number ends at a toast, and no check runs.
            String name = binding.etName.getText().toString().trim();
            String mobile = binding.etMobile.getText().toString();
            if (!presenter.isValidPhone(mobile)) {
                ToastHelper.showText(getString(R.string.txe_enroll_choose_student_valid_mobile));
            } else {
                presenter.checkStudent(name, mobile);
            }
        }
    }


    /**
     * Both event handlers close this screen.
     */
    public void onEventMainThread(FinishEvent e) {
        finish();
    }


    public void onEventMainThread(GenericRefreshEvent e) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on a successful return from the roster list (request 10001) that carries data.
        if (resultCode == RESULT_OK && 10001 == requestCode && data != null) {
            TXEEnrollRosterModel model = (TXEEnrollRosterModel) data.getSerializableExtra("intent.out.model.data");
            if (model != null) {
                // Fields are copied into the existing student, so the payPrice and
                // tempSignupPurchaseId set in onCreate survive the pick.
                student.name = model.name;
                student.mobile = model.mobile;
                student.studentId = model.studentId;
                student.avatarUrl = model.avatarUrl;
                student.openId = model.openId;
                student.userId = model.userId;
                student.courseId = model.courseId;
                presenter.setRoster(student);
            }
            // Each field is overwritten only when the result has a non-empty value. The name is
            // set with its watcher detached so no search starts.
            if (model != null && !TextUtils.isEmpty(model.name)) {
                binding.etName.removeTextChangedListener(nameWatcher);
                binding.etName.setText(model.name);
                binding.etName.setSelection(binding.etName.length());
                binding.etName.addTextChangedListener(nameWatcher);
            }
            if (model != null && !TextUtils.isEmpty(model.mobile)) {
                binding.etMobile.setText(model.mobile);
                binding.etMobile.setSelection(binding.etMobile.length());
            }
            // Runs for any successful roster-list return, even without a model, so the suggestions
            // and pending search are always cleared.
            showEmpty();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base teardown has run.
        presenter.release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = (TXEOrgEnrollTableModel) getIntent().getSerializableExtra("intent.in.obj.order");
        // Read under the same key that start writes.
        fromEnroll = getIntent().getBooleanExtra("intet.in.bool.from.enroll", false);
        fromRecharge = getIntent().getBooleanExtra("intent.in.bool.from.recharge", false);
        student = new TXEEnrollRosterModel();
        // Only an order-based launch seeds the payment fields; otherwise tempSignupPurchaseId
        // keeps the model's default.
        if (order != null) {
            student.payPrice = order.totalPrice;
            student.tempSignupPurchaseId = order.signupPurchaseId;
        }
        initTitleBar();
        // fromEnroll wins when both flags are set. With neither flag set, the title bar keeps its
        // default.
        if (fromEnroll) {
            setTitleText(getString(R.string.txe_enroll_title));
        } else if (fromRecharge) {
            setTitle(R.string.txe_enroll_recharge);
        }
        // the presenter registers itself on this view
        new EnrollRosterPresenterImpl(this, fromRecharge, fromEnroll);
        // Payment info goes to the presenter only for a positive purchase id. The call relies on
        // the constructor above having already set the presenter.
        if (student.tempSignupPurchaseId > 0) {
            presenter.setPaymentInfo(student.payPrice, student.tempSignupPurchaseId);
        }
    }
}
