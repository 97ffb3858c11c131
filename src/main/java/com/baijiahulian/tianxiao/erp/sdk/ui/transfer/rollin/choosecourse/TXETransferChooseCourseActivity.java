/*
 * Lets the user pick the course to transfer into, as the roll-in step of a class transfer. `start`
 * serializes all roll-out data into a bundle, and `initData` restores it and hands it to the
 * presenter through `setRollOutArgs`. Search and paging requests go through
 * `presenter.loadCourseList`, and the presenter returns results through `showCourses` and
 * `showMoreCourses`. Once a course is chosen, the presenter calls `showRollOutData`, which opens
 * the sign-up screen with the carried data plus the selected course. Any of three bus events
 * closes this screen.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.transfer.rollin.choosecourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollCourseModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutLessonModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutOrderModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.transfer.rollin.signup.TXETransferRollInSignUpActivity;

import java.io.Serializable;
import java.util.List;

import unnamed.ApiResult;
import unnamed.Cell;
import unnamed.DialogBuilder;
import unnamed.CourseChooseCell2;
import unnamed.HttpCall;
import unnamed.LessonListChangedEvent;
import unnamed.LoadingDialog;
import unnamed.RollOutContract;
import unnamed.RollOutPresenter;
import unnamed.SingleSelectActivity;
import unnamed.TransferBackEvent;
import unnamed.TransferFinishEvent;

import unnamed.RequestHandle;
/**
 * Description ：选择转入课程页
 */
public class TXETransferChooseCourseActivity extends SingleSelectActivity
    implements CourseChooseCell2.CourseSelectionChecker, RollOutContract.View2 {
  private long studentId;
  private long classId;
  private long courseId;
  private int rollOutAmount;
  private int rollOutNumber;
  private boolean rollOutQuit;
  private List<TXETransferRollOutOrderModel> rollOutOrders;
  private List<TXETransferRollOutLessonModel> rollOutLessons;
  private TXModelConst.ChargeMode chargeMode;
  private RollOutContract.Presenter presenter;

  /**
   * `start` runs at registration time. Because `initData` uses the field right after constructing
   * the presenter, that registration, and therefore `start`, happens before `setRollOutArgs`
   * supplies the roll-out data.
   */
  @Override
  public void setPresenter(RollOutContract.Presenter presenter) {
    this.presenter = presenter;
    this.presenter.start();
  }

  public static void start(Context context,
                           long studentId,
                           long classId,
                           long courseId,
                           int rollOutAmount,
                           int rollOutNumber,
                           boolean rollOutQuit,
                           List<TXETransferRollOutOrderModel> rollOutOrders,
                           List<TXETransferRollOutLessonModel> rollOutLessons,
                           TXModelConst.ChargeMode chargeMode) {
    Intent intent = new Intent(context, TXETransferChooseCourseActivity.class);
    Bundle bundle = new Bundle();
    bundle.putLong("student.id", studentId);
    bundle.putLong("class.id", classId);
    bundle.putLong("course.id", courseId);
    bundle.putInt("rollout.amount", rollOutAmount);
    bundle.putInt("rollout.number", rollOutNumber);
    bundle.putBoolean("rollout.quit", rollOutQuit);
    // The casts require the lists to actually be `Serializable` (for example an `ArrayList`); any
    // other list type throws `ClassCastException` here.
    bundle.putSerializable("rollout.orders", (Serializable) rollOutOrders);
    bundle.putSerializable("rollout.lessons", (Serializable) rollOutLessons);
    bundle.putSerializable("rollout.charge.mode", chargeMode);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  @Override
  protected boolean initContentView() {
    setContentView(R.layout.txe_activity_transfer_choose_course);
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupBackButton();
    setTitleText(getString(R.string.txe_transfer_choose_roll_in_course));
  }

  @Override
  protected void initData() {
    super.initData();
    // With no extras, the ids and counts stay 0 and the lists and charge mode stay null, yet they
    // are still passed to the presenter.
    if (getIntent() != null && getIntent().getExtras() != null) {
      studentId = getIntent().getExtras().getLong("student.id");
      classId = getIntent().getExtras().getLong("class.id");
      courseId = getIntent().getExtras().getLong("course.id");
      rollOutAmount = getIntent().getExtras().getInt("rollout.amount");
      rollOutNumber = getIntent().getExtras().getInt("rollout.number");
      rollOutQuit = getIntent().getExtras().getBoolean("rollout.quit");
      rollOutOrders = (List<TXETransferRollOutOrderModel>) getIntent().getExtras().getSerializable("rollout.orders");
      rollOutLessons = (List<TXETransferRollOutLessonModel>) getIntent().getExtras().getSerializable("rollout.lessons");
      chargeMode = (TXModelConst.ChargeMode) getIntent().getExtras().getSerializable("rollout.charge.mode");
    }
    new RollOutPresenter(this);
    presenter.setRollOutArgs(studentId, classId, courseId, rollOutAmount, rollOutNumber, rollOutQuit, chargeMode, rollOutOrders, rollOutLessons);
  }

  @Override
  public RequestHandle createSearchCall(String keyword) {
    // A new search always requests page 1 for this student with the typed keyword.
    return presenter.loadCourseList(keyword, studentId, 1, isSearching());
  }

  public RequestHandle createCourseHolder(TXEEnrollCourseModel course) {
    // The presenter keeps separate page counters: the second one while searching (with the current
    // keyword) and the first one for the plain list (with a null keyword).
    if (isSearching()) {
      return presenter.loadCourseList(getKeyword(), studentId,
          presenter.pageIndexSecond(), isSearching());
    } else {
      return presenter.loadCourseList(null, studentId,
          presenter.pageIndexFirst(), isSearching());
    }
  }

  @Override
  public Cell<TXEEnrollCourseModel> onCreateCell(int type) {
    // The view type does not change the cell class; both branches pass this activity for all three
    // constructor arguments.
    if (type == 1) {
      return new CourseChooseCell2(this, this, this);
    } else {
      return new CourseChooseCell2(this, this, this);
    }
  }

  public int getItemViewType(@Nullable TXEEnrollCourseModel data) {
    // The row type is whatever selection state the presenter reports for the course, and null data
    // is allowed by the annotation.
    return presenter.courseSelectState(data);
  }

  public void onCourseClick(TXEEnrollCourseModel course, View courseView) {
    // Example: a course with `isFull` true and `isFullEnrollEnable` false returns here, so the tap
    // neither reaches the base handler nor changes the presenter's selection.
    if (course.isFull() && !course.isFullEnrollEnable()) {
      return;
    }
    // The base click handler gets null data instead of the course, and then the presenter records
    // the chosen course.
    super.onItemClick(null, courseView);
    presenter.selectCourse(course);
  }

  @Override
  public Object getDefaultData() {
    // The default selection value is the long 0 rather than a course.
    return 0L;
  }

  @Override
  public boolean isSelected(TXEEnrollCourseModel data) {
    // The cells use this check to show which course is chosen; the answer comes entirely from the
    // presenter's current selection.
    return presenter.isSameCourse(data);
  }

  @Override
  public RequestHandle createLoadMoreCall(Object data) {
    // Load-more is delegated to `createCourseHolder`, which picks the page counter by search mode.
    return createCourseHolder((TXEEnrollCourseModel) data);
  }

  @Override
  public int getItemViewType(@Nullable Object data) {
    return getItemViewType((TXEEnrollCourseModel) data);
  }

  @Override
  public void onItemClick(Object data, View v) {
    onCourseClick((TXEEnrollCourseModel) data, v);
  }

  @Override
  public void showCourses(List<TXEEnrollCourseModel> courses) {
    showResults(courses);
  }

  @Override
  public void showMoreCourses(List<TXEEnrollCourseModel> courses) {
    appendResults(courses);
  }

  @Override
  public void showError(ApiResult error) {
    error.showError(getString(R.string.txe_transfer_error_tips));
  }

  @Override
  public void showSelectedCourse(TXEEnrollCourseModel course) {
    // Redraws every row, so `isSelected` and `getItemViewType` are evaluated again against the new
    // selection.
    listView.notifyDataChanged();
  }

  @Override
  public void showLoading() {
    LoadingDialog.show(this);
  }

  @Override
  public void showCourseLoaded() {
    LoadingDialog.dismiss();
  }

  @Override
  public void showNoCourses() {
    // Confirming dismisses the dialog and asks the presenter to reload the course list, while
    // cancelling only dismisses.
    DialogBuilder.createDialog(this,
        null,
        getString(R.string.txe_transfer_supply_info_tips),
        getString(R.string.tx_cancel),
        new DialogBuilder.OnButtonClickListener() {
          @Override
          public void onButtonClick(DialogBuilder dialog) {
            dialog.dismiss();
          }
        },
        getString(R.string.tx_confirm),
        new DialogBuilder.OnButtonClickListener() {
          @Override
          public void onButtonClick(DialogBuilder dialog) {
            dialog.dismiss();
            presenter.reloadCourses();
          }
        });
  }

  @Override
  public void showRollOutData(long studentId,
                              long rollInClassId,
                              int rollOutAmount,
                              int rollOutNumber,
                              boolean rollOutQuit,
                              TXModelConst.ChargeMode chargeMode,
                              List<TXETransferRollOutOrderModel> rollOutOrders,
                              List<TXETransferRollOutLessonModel> rollOutLessons,
                              TXEEnrollCourseModel selectedCourse) {
    // Forwards the roll-out data and the selected course, as supplied by the presenter, to the
    // sign-up step.
    TXETransferRollInSignUpActivity.start(this,
        studentId,
        rollInClassId,
        rollOutAmount,
        rollOutNumber,
        rollOutQuit,
        chargeMode,
        rollOutOrders,
        rollOutLessons,
        selectedCourse);
  }

  @Override
  protected void onDestroy() {
    presenter.destroy();
    super.onDestroy();
  }

  /**
   * These three handlers all close this screen when their event arrives; null events are ignored.
   */
  public void onEventMainThread(TransferBackEvent event) {
    if (event != null) {
      finish();
    }
  }

  public void onEventMainThread(TransferFinishEvent event) {
    if (event != null) {
      finish();
    }
  }

  public void onEventMainThread(LessonListChangedEvent event) {
    if (event != null) {
      finish();
    }
  }
}
