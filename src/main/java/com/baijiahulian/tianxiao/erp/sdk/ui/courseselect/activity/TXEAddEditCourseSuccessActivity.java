/*
 * Confirmation screen shown after a course is added or edited, driven entirely by the
 * TXCourseSaveModel passed to start. onCreate closes the screen at once if the model is missing.
 * Otherwise it picks the tip and hint text from the add/edit flag and the course type, decides
 * whether the timetable link replaces the hint, and fills the embedded share fragment with the
 * course's name, cover and URL. The click handler sends the four buttons to a web preview, the QR
 * code screen, a fresh add-course screen (closing this one), or the schedule detail.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseSaveModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseScheduleDetailActivity;
import com.baijiahulian.tianxiao.ui.share.TXShareFragment;
import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

import unnamed.AccountManager;
import unnamed.ApiError2;
import unnamed.BaseActivity;
import unnamed.ShareContent;
import unnamed.ToastHelper;

public class TXEAddEditCourseSuccessActivity extends BaseActivity implements View.OnClickListener {
    private TXCourseSaveModel courseSaveModel;
    private boolean isAdd;
    private TextView timetableView;

    /**
     * The model travels as a serializable extra. isAdd only changes the tip text shown at the top.
     */
    public static void start(Context context, TXCourseSaveModel model, boolean isAdd) {
        Intent intent = new Intent(context, TXEAddEditCourseSuccessActivity.class);
        intent.putExtra("intent.model.course.save", model);
        intent.putExtra("intent.bool.is.add", isAdd);
        context.startActivity(intent);
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.tx_activity_course_success);

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing intent or model finishes the screen and returns before any view is touched,
        // since every later step reads courseSaveModel.
        if (getIntent() != null) {
            courseSaveModel = (TXCourseSaveModel) getIntent().getSerializableExtra("intent.model.course.save");
        }
        if (courseSaveModel == null) {
            finish();
            return;
        }
        // Defaults to true, so a missing flag is treated as an add.
        isAdd = getIntent().getBooleanExtra("intent.bool.is.add", true);

        initTitle();

        TextView tv = (TextView) findViewById(R.id.tx_add_course_class_success_tip);
        // Three tips are possible: one for adding a one-on-one course, one for adding any other
        // course type, and one for any edit.
        if (isAdd) {
            if (courseSaveModel.courseType == TXErpModelConst.OrgCourseType.OneVOne) {
                tv.setText(R.string.tx_add_course_success_1v1_tip);
            } else {
                tv.setText(R.string.tx_add_course_success_multitude_tip);
            }
        } else {
            tv.setText(R.string.tx_edit_course_success_tip);
        }

        // tv is reused for the hint view, and the timetable block below then sets that hint's
        // visibility.
        tv = (TextView) findViewById(R.id.tx_add_course_class_success_hint);
        if (courseSaveModel.courseType == TXErpModelConst.OrgCourseType.OneVOne) {
            tv.setText(R.string.txe_course_success_1v1_hint);
        } else {
            tv.setText(R.string.txe_course_success_multitude_hint);
        }

        findViewById(R.id.tx_add_course_class_success_preview).setOnClickListener(this);
        findViewById(R.id.tx_add_course_class_success_QRCode).setOnClickListener(this);
        findViewById(R.id.tx_add_course_class_success_toAdd).setOnClickListener(this);

        timetableView = (TextView) findViewById(R.id.tx_add_course_class_success_timetable);
        // The timetable link appears only when all three hold: the course is not one-on-one, the
        // account has permission 120, and showArrangeCourse is non-zero. Exactly one of the link
        // and the hint is ever visible.
        if (courseSaveModel.courseType != TXErpModelConst.OrgCourseType.OneVOne
                && AccountManager.getInstance().hasPermission(120L)
                && courseSaveModel.showArrangeCourse != 0) {
            timetableView.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
            timetableView.setOnClickListener(this);
        } else {
            timetableView.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
        }

        // The share fragment is declared in the layout and looked up by id. Its text combines the
        // organization's short name with the course name through a format string.
        TXShareFragment shareFragment = (TXShareFragment) getSupportFragmentManager().findFragmentById(R.id.tx_course_success_fragment_share);
        ShareContent shareInfo = new ShareContent();
        String org = AccountManager.getInstance().getShortName();
        shareInfo.content = getString(R.string.tx_course_success_share_content, org, courseSaveModel.courseName);
        shareInfo.imageUrl = courseSaveModel.coverUrl;
        shareInfo.title = courseSaveModel.courseName;
        shareInfo.siteUrl = courseSaveModel.courseUrl;
        shareInfo.url = courseSaveModel.courseUrl;
        shareInfo.webUrl = courseSaveModel.courseUrl;
        shareInfo.siteUrl = courseSaveModel.courseUrl;
        shareFragment.setShareCallback(shareInfo);
        shareFragment.setShareListener(new TXShareFragment.ShareListener() {
            @Override
            public void onPlatformShared() {
            }

            @Override
            public void onShareResult2(TXSharePlatform platform, ApiError2 error) {
                // Code 0 means success, and the copy platform gets its own "copied" message
                // instead of the generic share message.
                if (error.code == 0) {
                    if (platform == TXSharePlatform.COPY) {
                        ToastHelper.showText(TXEAddEditCourseSuccessActivity.this, getString(R.string.tx_error_wv_copy_success));
                    } else {
                        ToastHelper.showText(TXEAddEditCourseSuccessActivity.this,
                                getString(R.string.tx_error_wv_share_success));
                    }
                } else if (error.code == 1012020009L) {
                    ToastHelper.showText(TXEAddEditCourseSuccessActivity.this, getString(R.string.tx_error_wv_share_cancel));
                } else {
                    // Any other code shows the error's own message, or a generic share-failed text
                    // when that message is empty.
                    String errorMessage = error.msg;
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = getString(R.string.tx_error_wv_share_failed);
                    }
                    ToastHelper.showText(TXEAddEditCourseSuccessActivity.this, errorMessage);
                }
            }
        });
    }

    private void initTitle() {
        setToolbarTitle(getString(R.string.tx_course_success_title));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tx_add_course_class_success_preview) {
            TXWebViewFragment.launch(this, courseSaveModel.courseUrl);
        } else if (id == R.id.tx_add_course_class_success_QRCode) {
            TXECourseQrCodeActivity.start(this, courseSaveModel.courseUrl, courseSaveModel.courseName, courseSaveModel.coverUrl);
        } else if (id == R.id.tx_add_course_class_success_toAdd) {
            // This screen is finished so that going back from the new add screen does not return
            // to the confirmation.
            TXEAddEditCourseActivity.startAddCourse(this);
            finish();
        } else if (id == R.id.tx_add_course_class_success_timetable) {
            TXCourseScheduleDetailActivity.start(this, courseSaveModel.courseId);
        }

    }
}
