/*
 * Lets the user add the students picked from a course's student list to a batch of lessons chosen
 * on an earlier screen, in one request. launch packs the course id, the lesson id text and the
 * lesson count into the intent. initData reads the last two, while courseId and selectedItems come
 * from the superclass. confirmSelection asks for confirmation, then sends the selected student ids
 * to updateCourse with operation code 21. On success it posts a CourseFinishEvent for the course
 * and closes, and TXECourseBatchManageActivity refreshes its lesson list when that event's course
 * id matches its own.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.content.Context;
import android.content.Intent;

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

public class TXEBatchManageAddStudentActivity extends TXCourseAllStudentListActivity {

     /**
      * Repository used for the batch update, fetched once per activity instance from the shared
      * locator.
      */
     private CourseRegistered batchService = ServiceLocator.getInstance().getLessonRepository();


    /**
     * Lesson ids as one string, passed to updateCourse unchanged; the batch-manage screen builds
     * it as JSON of the selected lesson ids, and the edit menu forwards it.
     */
    private String lessonIds;
    /**
     * Number of selected lessons, used only in the confirmation text; 0 if the extra is absent.
     */
    private int lessonIdsCount;

    /**
     * Uses the same extra keys as the remove-student screen, so the edit menu starts both with the
     * same arguments.
     */
    public static void launch(Context context, long courseId,String lessonids,int count) {
        Intent intent = new Intent(context, TXEBatchManageAddStudentActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("lesson_ids", lessonids);
        intent.putExtra("lesson_ids_len", count);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        lessonIds = getIntent().getStringExtra("lesson_ids");
        lessonIdsCount = getIntent().getIntExtra("lesson_ids_len",0);
    }

    /**
     * An empty selection only shows a toast, with no dialog and no request. The dialog text takes
     * the lesson count first and the student count second; for example, 4 lessons and 2 students
     * give format(..., 4, 2).
     */
    @Override
    public void confirmSelection() {
        if (selectedItems.isEmpty()) {
            ToastHelper.showText(this, getString(R.string.txe_batch_manage_un_select_student));
        } else {
            DialogBuilder.createDialog(this,getString(R.string.txe_batch_manage_add_student),
                    String.format(getString(R.string.txe_batch_manage_add_student_confirm),lessonIdsCount,selectedItems.size()),
                    getString(R.string.tx_cancel),new DialogBuilder.OnButtonClickListener(){

                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                        }
                    },getString(R.string.tx_confirm),new DialogBuilder.OnButtonClickListener(){

                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                            // Student ids are collected into a set, so a student listed twice is
                            // sent once. The set is then serialized to JSON as the value argument.
                            Set set = new HashSet<>();
                            if (selectedItems != null) {
                                for (TXEOrgStudentModel model : (java.util.List<TXEOrgStudentModel>) selectedItems) {
                                    set.add(model.studentId);
                                }
                            }
                            // The loading dialog stays up until one of the two callbacks dismisses
                            // it.
                            LoadingDialog.show(TXEBatchManageAddStudentActivity.this,getString(R.string.tx_doing));
                            // 21: batch add students
                            batchService.updateCourse(TXEBatchManageAddStudentActivity.this, courseId,
                                    lessonIds,
                                    21, JsonUtils.toJson(set), new ServiceCallback<TXBooleanDataModel>() {
                                        @Override
                                        public void onSuccess(ApiResult apiResult, TXBooleanDataModel txBooleanDataModel, Object o) {
                                            // isAlive keeps a late response from dismissing
                                            // dialogs, posting or finishing after the activity is
                                            // gone.
                                            if(isAlive()){
                                                LoadingDialog.dismiss();
                                                CourseFinishEvent event = new CourseFinishEvent();
                                                event.courseId = courseId;
                                                // The event carries only the course id, so listeners
                                                // reload the whole course rather than the changed
                                                // lessons.
                                                EventUtils.postEvent(event);
                                                finish();
                                            }
                                        }

                                        @Override
                                        public void onError(ApiError apiError, Object o) {
                                            if(isAlive()){
                                                LoadingDialog.dismiss();
                                                // On failure the screen stays open with the
                                                // selection intact, so the user can confirm again.
                                                ToastHelper.showText(TXEBatchManageAddStudentActivity.this,apiError.msg);
                                            }

                                        }
                                    }, null);
                        }
                    }
            );

        }

    }
}
