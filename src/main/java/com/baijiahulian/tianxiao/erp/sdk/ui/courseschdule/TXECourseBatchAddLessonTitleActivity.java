/*
 * Collects a title from a text field and applies it to every lesson in a batch chosen earlier.
 * onCreate reads the course id, lesson ids and lesson count from the intent, adds a single
 * "complete" menu entry and then binds the text field. Pressing that entry checks the field, asks
 * for confirmation showing the lesson count and the title, and sends the title to updateCourse
 * with operation code 31. Success posts a CourseFinishEvent for the course and closes the screen.
 * Failure shows the server message and leaves the typed text in place.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.DialogBuilder;
import unnamed.CourseFinishEvent;
import unnamed.CourseRegistered;
import unnamed.LoadingDialog;
import unnamed.ServiceCallback;
import unnamed.ServiceLocator;
import unnamed.ToastHelper;

public class TXECourseBatchAddLessonTitleActivity  extends BaseActivity {

     /**
      * Repository used for the batch update, fetched once per activity instance from the shared
      * locator.
      */
     private CourseRegistered batchService = ServiceLocator.getInstance().getLessonRepository();

    private EditText titleInput;

    /**
     * Defaults to 0 when the intent or its extra is missing.
     */
    private long courseId;
    /**
     * JSON text of the selected lesson ids built on the batch-manage screen, passed through
     * unchanged.
     */
    private String lessonIds;
    /**
     * Used only to fill the confirmation message.
     */
    private int lessonIdsCount;

    /**
     * Installs the layout that holds the title field looked up at the end of onCreate.
     */
    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.txe_activity_course_add_lesson_title);
        return true;
    }

    /**
     * Extra keys match the ones read in onCreate; selectIds is forwarded as-is to updateCourse.
     */
    public static void launch(Context context, long courseId, String selectIds,int selectCount) {
        Intent intent = new Intent(context, TXECourseBatchAddLessonTitleActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("lesson_ids", selectIds);
        intent.putExtra("lesson_ids_len", selectCount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.txe_course_add_lesson_title));
        // Without an intent the three fields keep their defaults: 0, null and 0.
        if(getIntent() != null){
            courseId = getIntent().getLongExtra("course_id",0);
            lessonIds = getIntent().getStringExtra("lesson_ids");
            lessonIdsCount = getIntent().getIntExtra("lesson_ids_len",0);
        }

        // Id 0 is the key the click listener switches on; any other key does nothing.
        MenuItem menu = new MenuItem();
        menu.id = 0;
        menu.showAsAction = 2;
        menu.title = getString(R.string.tx_complete);
        // The listener runs only on a user tap, after onCreate has returned, so titleInput is
        // already bound even though it is assigned below.
        setMenus(new MenuItem[]{menu}, new MenuClickListener() {
            @Override
            public void onMenuClick(int key, Object value) {
                switch (key) {
                    case 0:
                        //NOTE 完成事件
                      if(TextUtils.isEmpty(titleInput.getText().toString())) {
                          // TextUtils.isEmpty rejects only a zero-length string, so a title made
                          // of spaces passes this check and is sent.
                          ToastHelper.showText(TXECourseBatchAddLessonTitleActivity.this,getString(R.string.txe_course_add_lesson_title_empty_tips));
                      }else{
                          // The message takes the lesson count, then the title; for example, 3
                          // lessons titled "Review" give format(..., 3, "Review").
                          DialogBuilder.createDialog(TXECourseBatchAddLessonTitleActivity.this,getString(R.string.txe_batch_manage_add_title),
                                  String.format(getString(R.string.txe_batch_manage_add_title_confirm),lessonIdsCount,titleInput.getText().toString()),
                                  getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {

                                      @Override
                                      public void onButtonClick(DialogBuilder dialog) {
                                          dialog.dismiss();
                                      }
                                  }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                                      @Override
                                      public void onButtonClick(DialogBuilder dialog) {
                                          dialog.dismiss();
                                          // The title is read from the field again after this
                                          // point rather than taken from the dialog message, and
                                          // it is sent as plain text, not JSON, in the value
                                          // argument.
                                          LoadingDialog.show(TXECourseBatchAddLessonTitleActivity.this,getString(R.string.tx_doing));
                                          // 31: batch set lesson title
                                          batchService.updateCourse(TXECourseBatchAddLessonTitleActivity.this, courseId, lessonIds,
                                                  31, titleInput.getText().toString(), new ServiceCallback<TXBooleanDataModel>() {
                                                      @Override
                                                      public void onSuccess(ApiResult apiResult, TXBooleanDataModel txBooleanDataModel, Object o) {
                                                          // isAlive stops a late response from dismissing
                                                          // dialogs or finishing a destroyed activity.
                                                          if(isAlive()){
                                                              LoadingDialog.dismiss();
                                                              CourseFinishEvent event = new CourseFinishEvent();
                                                              event.courseId = courseId;
                                                              // Listeners for this course id, such as the
                                                              // batch-manage list, reload after the titles change.
                                                              EventUtils.postEvent(event);
                                                              finish();
                                                          }

                                                      }

                                                      @Override
                                                      public void onError(ApiError apiError, Object o) {
                                                          if(isAlive()){
                                                              LoadingDialog.dismiss();
                                                              // The screen stays open with the typed title, so the
                                                              // user can press complete again.
                                                              ToastHelper.showText(TXECourseBatchAddLessonTitleActivity.this,apiError.msg);
                                                          }

                                                      }
                                                  }, null);
                                      }

                                  }
                          );
                      }
                        break;
                }
            }
        });

        // Bound last in onCreate; every read of titleInput happens later, inside the menu
        // listener.
        titleInput = (EditText) findViewById(R.id.txe_activity_course_add_lesson_title_tv);
    }


}
