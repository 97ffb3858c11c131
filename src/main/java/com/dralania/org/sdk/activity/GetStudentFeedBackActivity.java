/*
 * Collects one feedback reason for an order and a teacher and submits it. Five clickable rows act
 * as a single-choice list. onClick clears the previous row's highlight through selectedTextView
 * and selectedImageView, marks the tapped row and stores its number in reasonType. The fifth row
 * also shows a free-text box. The confirm button sends orderId, teacherId, reasonType and, for
 * reason 5 only, the typed text to GetStudentApi.submitFeedback behind a loading dialog.
 * onSizeChanged hides the reason rows whenever the root layout reports show as true.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralania.org.sdk.R;
import com.dralania.org.sdk.views.InputMethodRelativeLayout;

import unnamed.AccountManager2;
import unnamed.BaseActivity;
import unnamed.FeedbackCallback;
import unnamed.GetStudentApi;
import unnamed.LoadingDialog;
import unnamed.ToastHelper;

public class GetStudentFeedBackActivity extends BaseActivity implements View.OnClickListener, InputMethodRelativeLayout.OnSizeChangedListener  {

    private static final String TAG = GetStudentFeedBackActivity.class.getSimpleName();

    /**
     * Read from the launching intent in onCreate and passed unchanged to submitFeedback.
     */
    private long orderId;

    private long teacherId;

    private View reasonsContainer;
    private TextView reasonTv1;
    private TextView reasonTv2;
    private TextView reasonTv3;
    private TextView reasonTv4;
    private TextView reasonTv5;

    private ImageView reasonIv1;
    private ImageView reasonIv2;
    private ImageView reasonIv3;
    private ImageView reasonIv4;
    private ImageView reasonIv5;

    private EditText otherReasonEdit;

    /**
     * Holds 1 to 5 for the row last chosen. onCreate's programmatic click sets it to 1 before the
     * user can confirm.
     */
    private int reasonType;
    /**
     * The row currently highlighted. onClick un-highlights these two views first and then repoints
     * them at the new choice.
     */
    private TextView selectedTextView;
    private ImageView selectedImageView;


    /**
     * The extra keys "order_id" and "teacher_id" must match the keys onCreate reads back, or both
     * ids arrive as 0.
     */
    public static void launch(Context context, long orderId, long teacherId) {
        Intent intent = new Intent(context, GetStudentFeedBackActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("teacher_id", teacherId);
        context.startActivity(intent);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_student_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setTitleText(getString(R.string.get_student_feedback_title));

        // A missing extra defaults to 0, and that 0 is what submitFeedback receives.
        orderId = getIntent().getLongExtra("order_id", 0);
        teacherId = getIntent().getLongExtra("teacher_id", 0);

        reasonsContainer = findViewById(R.id.get_student_feedback_reasons);

        reasonTv1 = (TextView) findViewById(R.id.get_student_feedback_tv_1);
        reasonTv2 = (TextView) findViewById(R.id.get_student_feedback_tv_2);
        reasonTv3 = (TextView) findViewById(R.id.get_student_feedback_tv_3);
        reasonTv4 = (TextView) findViewById(R.id.get_student_feedback_tv_4);
        reasonTv5 = (TextView) findViewById(R.id.get_student_feedback_tv_5);

        reasonIv1 = (ImageView) findViewById(R.id.get_student_feedback_iv_1);
        reasonIv2 = (ImageView) findViewById(R.id.get_student_feedback_iv_2);
        reasonIv3 = (ImageView) findViewById(R.id.get_student_feedback_iv_3);
        reasonIv4 = (ImageView) findViewById(R.id.get_student_feedback_iv_4);
        reasonIv5 = (ImageView) findViewById(R.id.get_student_feedback_iv_5);

        otherReasonEdit = (EditText) findViewById(R.id.get_student_feedback_et);

        findViewById(R.id.get_student_feedback_ll_1).setOnClickListener(this);
        findViewById(R.id.get_student_feedback_ll_2).setOnClickListener(this);
        findViewById(R.id.get_student_feedback_ll_3).setOnClickListener(this);
        findViewById(R.id.get_student_feedback_ll_4).setOnClickListener(this);
        findViewById(R.id.get_student_feedback_ll_5).setOnClickListener(this);

        findViewById(R.id.get_student_feedback_tv_ok).setOnClickListener(this);

        ((InputMethodRelativeLayout)findViewById(R.id.get_student_feedback_main)).setOnSizeChangedListenner(this);

        // Seeds the selection pointers before the click below, because onClick dereferences them
        // on its first lines and would otherwise throw NullPointerException.
        selectedTextView = reasonTv1;
        selectedImageView = reasonIv1;

        // Selects reason 1 at startup through the normal click path, which hides the text box and
        // sets reasonType to 1.
        findViewById(R.id.get_student_feedback_ll_1).performClick();

    }

    @Override
    public void onClick(View v) {

        // Runs for every click, including confirm, which is why the confirm branch has to restore
        // the highlight.
        selectedTextView.setSelected(false);
        selectedImageView.setVisibility(View.GONE);

        if (v.getId() == R.id.get_student_feedback_ll_1) {
            reasonTv1.setSelected(true);
            reasonIv1.setVisibility(View.VISIBLE);
            reasonType = 1;

            selectedTextView = reasonTv1;
            selectedImageView = reasonIv1;

            otherReasonEdit.setVisibility(View.GONE);
        } else if (v.getId() == R.id.get_student_feedback_ll_2) {
            reasonTv2.setSelected(true);
            reasonIv2.setVisibility(View.VISIBLE);
            reasonType = 2;

            selectedTextView = reasonTv2;
            selectedImageView = reasonIv2;

            otherReasonEdit.setVisibility(View.GONE);
        } else if (v.getId() == R.id.get_student_feedback_ll_3) {
            reasonTv3.setSelected(true);
            reasonIv3.setVisibility(View.VISIBLE);
            reasonType = 3;

            selectedTextView = reasonTv3;
            selectedImageView = reasonIv3;

            otherReasonEdit.setVisibility(View.GONE);
        } else if (v.getId() == R.id.get_student_feedback_ll_4) {
            reasonTv4.setSelected(true);
            reasonIv4.setVisibility(View.VISIBLE);
            reasonType = 4;

            selectedTextView = reasonTv4;
            selectedImageView = reasonIv4;

            otherReasonEdit.setVisibility(View.GONE);
        } else if (v.getId() == R.id.get_student_feedback_ll_5) {
            reasonTv5.setSelected(true);
            reasonIv5.setVisibility(View.VISIBLE);
            reasonType = 5;

            selectedTextView = reasonTv5;
            selectedImageView = reasonIv5;

            // the fifth reason is "other" and needs free text
            otherReasonEdit.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.get_student_feedback_tv_ok) {
            // Re-applies the highlight that the lines at the top of onClick just cleared, so the
            // chosen row stays marked while submitting.
            selectedTextView.setSelected(true);
            selectedImageView.setVisibility(View.VISIBLE);

            final String otherReasonContent = otherReasonEdit.getText().toString();

            // Reason 5 with an empty box only shows a hint and sends nothing.
            if (reasonType == 5 && TextUtils.isEmpty(otherReasonContent)) {
                ToastHelper.showText(this, getString(R.string.get_student_feedback_reason_other_hint));
            } else {
                // Text is sent only for reason 5. For example, type "late" under reason 5, switch
                // to reason 2 and confirm: otherReason is null, although the box still holds
                // "late".
                String otherReason = reasonType == 5 ? otherReasonContent : null;
                LoadingDialog dialog = LoadingDialog.newInstance();
                dialog.show(getSupportFragmentManager(), TAG);
                // The dialog shown just above is handed to FeedbackCallback together with this
                // activity; nothing in this method dismisses it.
                GetStudentApi.submitFeedback(this, AccountManager2.getInstance().getAuthToken(), orderId, teacherId, reasonType, otherReason, new FeedbackCallback(this, dialog));
            }

        }
    }


    /**
     * Hides the reason rows while show is true and restores them otherwise; w and h are ignored.
     */
    @Override
    public void onSizeChanged(boolean show, int w, int h) {
        if (show) {
            reasonsContainer.setVisibility(View.GONE);
        } else {
            reasonsContainer.setVisibility(View.VISIBLE);
        }
    }

}
