/*
 * Shows a student's class as a list of course, order and lesson rows, lets the user pick what to
 * roll out, and passes the chosen set to the course-choosing screen. Input arrives through the
 * launch intent and goes to a presenter. The presenter holds the selection state and reports back
 * through the show and update methods. Taps on rows, on the select-all box and on the next button
 * go the other way, as toggle, select and submit calls. The presenter field is filled only by the
 * set callback during presenter construction. Posted events either close the screen or mark the
 * list for reload on the next resume.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.transfer.rollout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutBaseModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutLessonModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutOrderModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.transfer.rollin.choosecourse.TXETransferChooseCourseActivity;
import com.baijiahulian.tianxiao.style.TXMoneyView;

import java.util.List;

import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.ChargeModeProvider;
import unnamed.LessonListChangedEvent;
import unnamed.RefreshEvent;
import unnamed.RollOutContract2;
import unnamed.RollOutPresenter2;
import unnamed.ToastHelper;
import unnamed.TransferBackEvent;
import unnamed.TransferRollOutCourseCell;
import unnamed.TransferRollOutEmptyCell;
import unnamed.TransferRollOutLessonAmountCell;
import unnamed.TransferRollOutLessonCell;
import unnamed.TransferRollOutLessonNumberCell;
import unnamed.TransferRollOutOrderCell;
import unnamed.TransferRollOutOrderNumberCell;

public class TXETransferRollOutActivity extends BaseListActivity3<TXETransferRollOutBaseModel>
    implements View.OnClickListener, TransferRollOutLessonCell.OnRollOutListener,
    TransferRollOutLessonNumberCell.OnSelectAllListener, TransferRollOutOrderCell.OrderChangeListener,
    ChargeModeProvider, RollOutContract2.View2 {

    private long studentId;
    private long classId;
    private String courseName;
    private String teacherName;
    private TXErpModelConst.OrgCourseType courseType;

    private TXMoneyView sumView;
    private CheckBox selectAllCheckBox;
    private TextView nextButton;
    private View bottomView;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private boolean pendingRefresh = false;

    private RollOutContract2.Presenter presenter;

    /**
     * Packs the five values under the string keys that initData reads back; the enum goes in
     * through the Serializable overload and is cast back on the reading side.
     */
    public static void start(Context context, long studentId, long classId, String courseName, String teacherName,
                             TXErpModelConst.OrgCourseType courseType) {
        Intent intent = new Intent(context, TXETransferRollOutActivity.class);
        intent.putExtra("student.id", studentId);
        intent.putExtra("class.id", classId);
        intent.putExtra("course.name", courseName);
        intent.putExtra("teacher.name", teacherName);
        intent.putExtra("course.type", courseType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setTitleText(getString(R.string.txe_transfer_select_roll_out_lesson));
        // Created once and kept in a field so that onRefresh and updateSelectAll can detach and
        // reattach this same listener around changes made in code.
        checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.selectAllRows(isChecked);
            }
        };
        // selectAllCheckBox must already have been bound by initContentView when this runs, or
        // this call throws on a null field.
        selectAllCheckBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // A missing id extra reads as 0, and that 0 is then passed on to the presenter.
            studentId = getIntent().getLongExtra("student.id", 0);
            classId = getIntent().getLongExtra("class.id", 0);
            courseName = getIntent().getStringExtra("course.name");
            teacherName = getIntent().getStringExtra("teacher.name");
            courseType = (TXErpModelConst.OrgCourseType) getIntent().getSerializableExtra("course.type");
            // The result is discarded. The presenter field is assigned only through set,
            // so this constructor must call back into it before setParams on the next line.
            new RollOutPresenter2(this);
            presenter.setParams(studentId, classId, courseName, teacherName, courseType);
        }
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_transfer_roll_out);

        sumView = (TXMoneyView) findViewById(R.id.mv_sum);
        selectAllCheckBox = (CheckBox) findViewById(R.id.cb_select_all);
        nextButton = (TextView) findViewById(R.id.tv_next);
        bottomView = findViewById(R.id.ll_bottom);
        // Only the next button is wired to this listener, and onClick still checks the id before
        // submitting.
        nextButton.setOnClickListener(this);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one RefreshEvent triggers one reload however
        // many resumes follow.
        if (pendingRefresh) {
            pendingRefresh = false;
            reloadData();
        }
    }

    /**
     * Left empty: no further rows are requested here.
     */
    @Override
    public void onLoadMore(TXETransferRollOutBaseModel model) {
    }

    @Override
    public void onRefresh() {
        // The listener is removed while the box is unchecked, so this reset does not call
        // presenter.selectAllRows(false); the shown sum is likewise zeroed until the presenter
        // reports a new amount.
        selectAllCheckBox.setOnCheckedChangeListener(null);
        selectAllCheckBox.setChecked(false);
        selectAllCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        sumView.setMoney(0);
        presenter.loadData(studentId, classId);
    }

    @Override
    public Cell<TXETransferRollOutBaseModel> onCreateCell(int cellType) {
        Cell<TXETransferRollOutBaseModel> cell;
        // Case numbers must match the cellType values carried by the models (see getItemViewType);
        // an unknown type falls back to an empty cell instead of failing.
        switch (cellType) {
            case 0:
                cell = new TransferRollOutEmptyCell();
                break;
            case 1:
                cell = new TransferRollOutCourseCell(this);
                break;
            case 2:
                cell = new TransferRollOutOrderNumberCell(this, this);
                break;
            case 3:
                cell = new TransferRollOutOrderCell(this, this, this);
                break;
            case 4:
                cell = new TransferRollOutLessonNumberCell(this, this, this);
                break;
            case 5:
                cell = new TransferRollOutLessonCell(this, this);
                break;
            case 6:
                cell = new TransferRollOutLessonAmountCell();
                break;
            default:
                cell = new TransferRollOutEmptyCell();
                break;
        }
        return cell;
    }

    @Override
    public int getItemViewType(@Nullable TXETransferRollOutBaseModel model) {
        // A null model is treated as type 2, so it gets an order-number cell.
        return model == null ? 2 : model.cellType;
    }

    @Override
    protected int getListId() {
        return R.id.lv_lessons;
    }

    @Override
    public TXModelConst.ChargeMode getChargeMode() {
        // Cells given this activity as a ChargeModeProvider read the presenter's current mode
        // through this call.
        return presenter.getChargeMode();
    }

    @Override
    public void set(RollOutContract2.Presenter presenter) {
        // Reached from the RollOutPresenter2 constructor in initData, so reset runs as soon as the
        // presenter is attached, before setParams.
        this.presenter = presenter;
        presenter.reset();
    }

    @Override
    public void showRows(List<TXETransferRollOutBaseModel> rows) {
        adapter.setAllData(rows);
    }

    @Override
    public void showRollOutAmount(double sumRollOut) {
        sumView.setMoney(sumRollOut);
    }

    @Override
    public void updateSelectAll(boolean mSelectAll) {
        // Rows are redrawn first so their check marks follow the presenter's state; the box is
        // then synced with its listener detached, so this change made in code does not feed back
        // into selectAllRows.
        adapter.notifyDataSetChanged();
        selectAllCheckBox.setOnCheckedChangeListener(null);
        selectAllCheckBox.setChecked(mSelectAll);
        selectAllCheckBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public void showConfirmDialog() {
        // No dialog is shown: a toast asks the user to select lessons to roll out.
        ToastHelper.showText(getString(R.string.txe_transfer_please_select_roll_out_lesson));
    }

    @Override
    public void showContent() {
        // The bottom bar is visible only while there is content, and showEmpty hides it again.
        bottomView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        bottomView.setVisibility(View.GONE);
    }

    @Override
    public void showError(long traceId, String message) {
        adapter.showError(this, traceId, message);
    }

    @Override
    public void showSubmitRequest(long studentId, long classId, long orgCourseId, int sumRollOutLessonCount,
                                  int sumRollOutAmount, boolean mSelectAll, TXModelConst.ChargeMode chargeMode,
                                  List<TXETransferRollOutOrderModel> orderModelList,
                                  List<TXETransferRollOutLessonModel> lessonModels) {
        // The presenter's totals and selected lists go to the next screen as given.
        TXETransferChooseCourseActivity.start(this, studentId, classId, orgCourseId, sumRollOutLessonCount,
                sumRollOutAmount, mSelectAll, orderModelList, lessonModels, chargeMode);
    }

    @Override
    public void onRollOutChanged(TXETransferRollOutLessonModel model) {
        // The activity keeps no selection state of its own; each row callback only forwards to the
        // presenter.
        presenter.toggleLesson(model);
    }

    @Override
    public void onSelectAllChanged(boolean checked) {
        presenter.selectAllLessons(checked);
    }

    @Override
    public void onOrderChanged(TXETransferRollOutOrderModel model) {
        presenter.toggleOrder(model);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            presenter.submit();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy, while the activity is still intact.
        presenter.destroy();
        super.onDestroy();
    }

    public void onEventMainThread(TransferBackEvent event) {
        if (event != null) {
            // Receiving a TransferBackEvent closes this screen; a null event is ignored.
            finish();
        }
    }

    public void onEventMainThread(RefreshEvent event) {
        if (event != null) {
            // The reload is deferred to onResume, so it happens once this screen is visible again.
            pendingRefresh = true;
        }
    }

    public void onEventMainThread(LessonListChangedEvent event) {
        if (event != null) {
            // A changed lesson list also closes the screen instead of reloading it.
            finish();
        }
    }

}
