/*
 * Shows a confirmation screen after a course is added or edited, and offers follow-up actions for
 * that course. start packs the mode, id, link, name and cover into the intent, and onCreate reads
 * them back into fields. onCreate then sets the title and tip text by mode, wires the buttons, and
 * fills the share fragment with the same course data. onClick routes each button to a preview
 * page, a QR-code screen, a fresh add-course screen or the course schedule, all using the fields
 * read in onCreate.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseScheduleDetailActivity;
import com.baijiahulian.tianxiao.model.TXUserAccountDataModel;
import com.baijiahulian.tianxiao.ui.share.TXShareFragment;
import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

import unnamed.BaseActivity;
import unnamed.SessionManager;
import unnamed.ApiError2;
import unnamed.ShareUtils;
import unnamed.ShareContent;

public class TXCourseSuccessActivity extends BaseActivity implements View.OnClickListener{



    /**
     * Chooses add versus edit wording for both the title and the tip; a missing extra defaults to
     * true, so the add wording is shown.
     */
    private boolean isAddMode;
    private long courseId;
    private String courseUrl;
    private String courseName;
    private String coverUrl;

    /**
     * The extra keys here must match the ones onCreate reads; note that the mode is stored under
     * "isAddModeSuccess", not under the field name.
     */
    public static void start(Context context, boolean isAddMode, long courseId, String courseUrl, String courseName, String coverUrl) {
        Intent intent = new Intent(context, TXCourseSuccessActivity.class);
        intent.putExtra("isAddModeSuccess", isAddMode);
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseUrl", courseUrl);
        intent.putExtra("courseName", courseName);
        intent.putExtra("coverUrl", coverUrl);
        context.startActivity(intent);
    }

    private Button timetableButton;

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.tx_activity_course_success);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras fall back to add mode and course id 0, and that 0 is passed unchanged to
        // the schedule screen; the string fields stay null when absent.
        isAddMode = getIntent().getBooleanExtra("isAddModeSuccess", true);
        courseId = getIntent().getLongExtra("courseId", 0);
        courseUrl = getIntent().getStringExtra("courseUrl");
        courseName = getIntent().getStringExtra("courseName");
        coverUrl = getIntent().getStringExtra("coverUrl");

        // updateTitle reads isAddMode, so it has to run after the extras are loaded.
        updateTitle();

        TextView textView = (TextView) findViewById(R.id.tx_add_course_class_success_tip);
        if(isAddMode){
            textView.setText(R.string.tx_add_course_success_tip);
        }else{
            textView.setText(R.string.tx_edit_course_success_tip);
        }

        findViewById(R.id.tx_add_course_class_success_preview).setOnClickListener(this);
        findViewById(R.id.tx_add_course_class_success_QRCode).setOnClickListener(this);
        findViewById(R.id.tx_add_course_class_success_toAdd).setOnClickListener(this);

        // The button is looked up in every case but gets a click listener only when feature 120 is
        // on, so the timetable branch of onClick is reachable only then.
        timetableButton = (Button) findViewById(R.id.tx_add_course_class_success_timetable);
        // feature 120 controls whether the timetable entry is offered
        if (SessionManager.getInstance().isFeatureEnabled(120L)) {
            timetableButton.setVisibility(View.VISIBLE);
            timetableButton.setOnClickListener(this);
        } else {
            timetableButton.setVisibility(View.GONE);
        }


        // The share fragment is declared in the content layout and found by id, so this relies on
        // the layout set in setupContentView.
        TXShareFragment shareFragment = (TXShareFragment) getSupportFragmentManager().findFragmentById(R.id.tx_course_success_fragment_share);
        ShareContent shareContent = new ShareContent();
        TXUserAccountDataModel user = SessionManager.getInstance().getUser();
        // Falls back to an empty name when the session has no user, so the format below still gets
        // both arguments, e.g. no user and course "Piano" formats with ("", "Piano").
        String userName = "";
        if (user != null) {
            userName = user.shortName;

        }
        // The format string receives the user name first and the course name second.
        shareContent.content = String.format(getString(R.string.tx_course_success_share_content), userName, courseName);
        shareContent.imageUrl = coverUrl;
        shareContent.title = courseName;
        // Every link field carries the same course URL, so whichever field a platform reads leads
        // to the course page.
        shareContent.linkUrl = courseUrl;
        shareContent.url = courseUrl;
        shareContent.webUrl = courseUrl;
        shareContent.linkUrl = courseUrl;
        shareFragment.setShareCallback(shareContent);
        // Share results go to ShareUtils together with this activity; the per-platform callback
        // does nothing.
        shareFragment.setShareListener(new TXShareFragment.ShareListener() {
            @Override
            public void onShareResult2(TXSharePlatform platform, ApiError2 error) {
                ShareUtils.share(TXCourseSuccessActivity.this, platform, error);
            }

            @Override
            public void onPlatformShared() {
            }
        });
    }

    private void updateTitle() {
        if (isAddMode) {
            setTitleText(getString(R.string.tx_add_course_success_title));
        } else {
            setTitleText(getString(R.string.tx_edit_course_success_title));
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch matches one of the views registered in onCreate; clicks from any other view
        // are ignored.
        if (view.getId() == R.id.tx_add_course_class_success_preview) {
            TXWebViewFragment.launch(this,courseUrl);
        } else if (view.getId() == R.id.tx_add_course_class_success_QRCode) {
            TXECourseQrCodeActivity.start(this, courseUrl, courseName, coverUrl);
        } else if (view.getId() == R.id.tx_add_course_class_success_toAdd) {
            // Opens the add-course flow again; this activity does not finish itself here.
            TXAddCourseActivity.startForAdd(this,0);
        } else if (view.getId() == R.id.tx_add_course_class_success_timetable) {
            TXCourseScheduleDetailActivity.start(TXCourseSuccessActivity.this,courseId);
        }

    }

}
