/*
 * Reuses the multi-select teacher list either to add teachers to a course or to hand the selection
 * back to the caller. The course id comes from the intent, and -1, the default when no id was
 * sent, makes confirmSelection return the selected teachers as an activity result. Any other id
 * sends their teacher ids to the course service, posts a ToggleHolder event on success and closes.
 * Clicks on null or already chosen teachers are dropped before they reach the base selection
 * logic.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgTeacherModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXEMultiSelectOrgTeacherActivity;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.CourseRegistered;
import unnamed.LoadingDialog;
import unnamed.ServiceCallback;
import unnamed.ServiceLocator;
import unnamed.ToastHelper;
import unnamed.ToggleHolder;

public class TXOrgTeacherListActivity extends TXEMultiSelectOrgTeacherActivity {

    private final static String TAG3 = TXOrgTeacherListActivity.class.getSimpleName();


    private long courseId;

    CourseRegistered courseService = ServiceLocator.getInstance().getLessonRepository();

    @Override
    public void onItemClick(TXEOrgTeacherModel item, View v) {
        onTeacherClick(item, v);
    }

    /**
     * The result comes back to the fragment under requestCode; the course id travels as
     * intent.in.long.course.id.
     */
    public static void start(Fragment fragment, long courseId, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TXOrgTeacherListActivity.class);
        intent.putExtra("intent.in.long.course.id", courseId);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initData() {
        super.initData();
        setupViews();
        setTitleText(getString(R.string.teacher_course_add_teacher_titile));
        // -1 marks that no course id was given and selects the return-result path in
        // confirmSelection.
        this.courseId = getIntent().getLongExtra("intent.in.long.course.id", -1);

    }

    @Override
    public void confirmSelection() {
        // An empty selection does nothing and leaves the screen open.
        if (!selectedItems.isEmpty()) {
            if (this.courseId == -1) {
                Intent intent = new Intent();
                // The selected teachers are copied into an ArrayList and returned under
                // intent.out.list.teacher.
                intent.putExtra("intent.out.list.teacher", new ArrayList<Object>(selectedItems));
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                final LoadingDialog loadingDialog = LoadingDialog.show(this, getString(R.string.cs_org_teacher_add_teacher_tip));
                // This set holds the selected teachers' teacherId values, so duplicate ids
                // collapse into one.
                Set<Long> studentIds = new HashSet<Long>();
                for (TXEOrgTeacherModel model : selectedItems) {
                    studentIds.add(model.teacherId);
                }
                // The course id is read again from the intent, which gives the same value as
                // courseId here.
                courseService.addCourseStudents(this, getIntent().getLongExtra("intent.in.long.course.id", -1), studentIds, new ServiceCallback<TXBooleanDataModel>() {
                    @Override
                    public void onSuccess(ApiResult result, TXBooleanDataModel data, Object extra) {
                        loadingDialog.dismiss();
                        ToggleHolder holder = new ToggleHolder();
                        EventUtils.postEvent(holder);
                        finish();
                    }

                    @Override
                    public void onError(ApiError error, Object extra) {
                        // On failure the dialog closes and the error message is shown, but the
                        // screen stays open.
                        loadingDialog.dismiss();
                        ToastHelper.showText(TXOrgTeacherListActivity.this, error.msg);
                    }
                }, null);
            }
        }
    }

    public void onTeacherClick(TXEOrgTeacherModel teacher, View v) {
        if (teacher == null) {
            return;
        }
        // A teacher already flagged chosen cannot be toggled.
        if (teacher.chosen) {
            return;
        }
        super.onItemClick(teacher, v);

    }

}
