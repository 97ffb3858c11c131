/*
 * Lets the user pick students from a course's student list and remove them, in one request, from a
 * batch of lessons chosen earlier. launch and initData carry the lesson id text and the lesson
 * count; courseId and selectedItems come from the superclass. onCreate replaces the title with the
 * remove-student title. confirmSelection checks that something is picked, asks for confirmation,
 * then sends the student ids to updateCourse with operation code 22. Success posts a
 * CourseFinishEvent for the course and closes, and the batch-manage screen reloads on it. Failure
 * shows the server message and keeps the screen open.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgStudentModel;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

import java.util.HashSet;
import java.util.Set;

import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.DialogBuilder;
import unnamed.CourseFinishEvent;
import unnamed.JsonUtils;
import unnamed.CourseRegistered;
import unnamed.LoadingDialog;
import unnamed.ServiceCallback;
import unnamed.ServiceLocator;
import unnamed.ToastHelper;

public class TXEBatchManageDelStudentActivity extends TXCourseAllStudentListActivity {

    /**
     * Repository used for the batch update, fetched once per activity instance from the shared
     * locator.
     */
    private CourseRegistered batchService = ServiceLocator.getInstance().getLessonRepository();


    /**
     * Lesson ids as one string, forwarded untouched to updateCourse; it originates as JSON text
     * built on the batch-manage screen.
     */
    private String lessonIds;
    /**
     * Count of selected lessons, shown in the confirmation text only; 0 when the extra is missing.
     */
    private int lessonIdsCount;



    /**
     * Same extra keys as the add-student screen, so the edit menu can start either one with
     * identical arguments.
     */
    public static void launch(Context context, long courseId,String lessonIds,int lessonIdsCount) {
        Intent intent = new Intent(context, TXEBatchManageDelStudentActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("lesson_ids", lessonIds);
        intent.putExtra("lesson_ids_len", lessonIdsCount);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        // Without an intent both fields keep their defaults, null and 0, and are still sent or
        // shown later.
        if (getIntent() != null) {
            lessonIds = getIntent().getStringExtra("lesson_ids");
            lessonIdsCount = getIntent().getIntExtra("lesson_ids_len",0);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so it overrides whatever title the superclass installs.
        setTitleText(getString(R.string.txe_batch_manage_del_student_title));
    }

    @Override
    public void confirmSelection() {

        // With no students picked only a toast appears; no dialog opens and no request is sent.
        if (selectedItems.isEmpty()) {
            ToastHelper.showText(this, getString(R.string.txe_batch_manage_un_select_student));
        } else {

            // The message is formatted with the lesson count first, then the student count; for
            // example, 3 lessons and 5 students give format(..., 3, 5).
            DialogBuilder.createDialog(this, getString(R.string.txe_batch_manage_delete_student),
                    String.format(getString(R.string.txe_batch_manage_del_student_confirm), lessonIdsCount, selectedItems.size()),
                    getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {

                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                        }
                    }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {

                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                            // A set drops duplicate student ids before the ids are serialized to
                            // JSON for the request.
                            Set set = new HashSet<>();
                            if (selectedItems != null) {
                                for (TXEOrgStudentModel model : (java.util.List<TXEOrgStudentModel>) selectedItems) {
                                    set.add(model.studentId);
                                }
                            }
                            // Shown before the call and dismissed only inside the callbacks, so it
                            // covers the whole round trip.
                            LoadingDialog.show(TXEBatchManageDelStudentActivity.this,getString(R.string.tx_doing));

                            // 22: batch remove students
                            batchService.updateCourse(TXEBatchManageDelStudentActivity.this, courseId,
                                    lessonIds,
                                    22, JsonUtils.toJson(set), new ServiceCallback<TXBooleanDataModel>() {

                                        @Override
                                        public void onSuccess(ApiResult apiResult, TXBooleanDataModel txBooleanDataModel, Object o) {
                                            // Skips every UI step if the activity has been
                                            // destroyed before the response returns.
                                            if(isAlive()){
                                                LoadingDialog.dismiss();
                                                CourseFinishEvent event = new CourseFinishEvent();
                                                event.courseId = courseId;
                                                // Posting the course id lets the batch-manage screen
                                                // reload that course's lessons before this screen
                                                // closes.
                                                EventUtils.postEvent(event);
                                                finish();
                                            }
                                        }

                                        @Override
                                        public void onError(ApiError apiError, Object o) {
                                            // The error path leaves the selection in place, so the
                                            // user can retry from the same list.
                                            if(isAlive()) {
                                                LoadingDialog.dismiss();
                                                ToastHelper.showText(TXEBatchManageDelStudentActivity.this, apiError.msg);
                                            }
                                        }
                                    }, null);
                        }
                    }
            );

        }

    }
}
