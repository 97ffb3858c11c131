/*
 * Sets up the sign-up form, reading the course total cost and the received fee from the launching
 * intent and binding the form views. Taps on the student-list view open the roster picker for a
 * result. The search action item goes to SignUpMenuListener.
 */
package com.baijiahulian.tianxiao.erp.sdk.signup.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;

import unnamed.SignUpMenuListener;
import unnamed.BaseActivity;

public class TXESignUpActivity extends BaseActivity implements View.OnClickListener {

  private static final String TAG = TXESignUpActivity.class.getSimpleName();

  private EditText cellphoneEdit, nameEdit;
  private View studentListView, selectClassView, sheetView;
  private TextView courseSumCostView, receivedFeeView;
  /**
   * Read from the COURSE_SUM_COST and COURSE_HAS_RECEIVED_FEE extras, and 0 when either extra is
   * absent.
   */
  private long sumCost, receivedFee;

  @Override
  protected boolean bindContentView() {
    setContentView(R.layout.txe_activity_sign_up);
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitleText(getString(R.string.txc_activity_sign_up_title));
    BaseActivity.ActionItem item = new BaseActivity.ActionItem();
    item.id = 0;
    item.title = getString(R.string.txc_activity_sign_up_remark);
    item.showType = 2;
    setActionItems(new BaseActivity.ActionItem[]{item}, new SignUpMenuListener(this));

    // Reads the intent values and then looks up the views; both run after the base setup in
    // super.onCreate.
    readIntent();
    bindViews();
  }

  private void readIntent() {
    Intent intent = getIntent();
    // With no intent, both amounts keep their default of 0.
    if (intent != null) {
      sumCost = intent.getLongExtra("COURSE_SUM_COST", 0);
      receivedFee = intent.getLongExtra("COURSE_HAS_RECEIVED_FEE", 0);
    }
  }

  private void bindViews() {
    cellphoneEdit = (EditText) findViewById(R.id.txc_activity_sign_up_student_cellphone_et);
    studentListView = findViewById(R.id.txc_activity_sign_up_student_list);
    nameEdit = (EditText) findViewById(R.id.txc_activity_sign_up_student_name_et);
    selectClassView = findViewById(R.id.txc_activity_sign_up_select_class_tv);
    courseSumCostView = (TextView) findViewById(R.id.txc_activity_sign_up_course_sum_cost);
    receivedFeeView = (TextView) findViewById(R.id.txc_activity_sign_up_course_has_received_fee);
    sheetView = findViewById(R.id.txc_activity_sign_up_sheet);

    // All three clickable views send their clicks to this activity's onClick, which tells them
    // apart by view id.
    studentListView.setOnClickListener(this);
    selectClassView.setOnClickListener(this);
    sheetView.setOnClickListener(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.txc_activity_sign_up_student_list) {
      // Opens the roster picker with request code 1, so its result comes back to this activity's
      // onActivityResult.
      TXERosterListActivity.start(this);
    } else if (v.getId() == R.id.txc_activity_sign_up_select_class_tv) {

    } else if (v.getId() == R.id.txc_activity_sign_up_sheet) {

    }
  }
}
