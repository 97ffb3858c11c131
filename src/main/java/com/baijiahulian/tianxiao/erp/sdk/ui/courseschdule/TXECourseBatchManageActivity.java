/*
 * Lists a course's lessons, lets the user select them, and starts batch deletion or batch editing
 * on the selection. Several handlers share selection state: selectedLessonIds holds the chosen
 * ids, allLessonIds and totalCount mirror the last successful load, and allSelected drives the
 * select-all label. onRefresh resets the loaded ids and calls loadLessons. Row taps go through
 * toggleLesson, which updates the set, the labels and the row's highlight. Delete sends the ids
 * with operation code 11 and reloads; edit forwards them as JSON to TXECourseBatchEditActivity. A
 * CourseFinishEvent for the same course triggers a reload.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseLessonListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseLessonModel;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import unnamed.ApiCallbacks;
import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.DialogBuilder;
import unnamed.CourseFinishEvent;
import unnamed.CourseLessonListCell;
import unnamed.CourseStatusEvent;
import unnamed.JsonUtils;
import unnamed.CourseRegistered;
import unnamed.ServiceCallback;
import unnamed.ServiceLocator;
import unnamed.ToastHelper;

public class TXECourseBatchManageActivity extends BaseListActivity3<TXECourseLessonModel> implements View.OnClickListener {

    private static final String TAG = TXECourseBatchManageActivity.class.getSimpleName();

    private CourseRegistered batchService = ServiceLocator.getInstance().getLessonRepository();


    /**
     * Ids of the selected lessons, held in a set so none is counted twice. onRefresh does not
     * clear it, so a selection survives a reload unless a delete succeeds or select-all is toggled
     * off.
     */
    private Set<Long> selectedLessonIds;
    /**
     * Ids from the last successful load, in list order; select-all copies them into
     * selectedLessonIds.
     */
    private Collection<Long> allLessonIds;
    /**
     * Number of lessons in the last successful load; toggleLesson compares the selection size with
     * it.
     */
    private int totalCount;
    /**
     * True while the select-all label reads unselect-all; onClick flips it and toggleLesson
     * recomputes it.
     */
    private boolean allSelected;
    private TextView selectAllView;

    private long courseId;

    private TXErpModelConst.OrgCourseType courseType;

    /**
     * Title shown while nothing is selected; a count-based title replaces it otherwise.
     */
    private String activityTitle;
    private TextView titleView;

    /**
     * View types returned by viewTypeOf: onCreateCell builds a highlighted cell for 1 and a plain
     * one for 0.
     */
    private static final int CELL_HIGHLIGHT_TYPE = 1;
    private static final int CELL_NORMAL_TYPE = 0;


    @Override
    public void onItemClick(TXECourseLessonModel model, View view) {
        toggleLesson(model, view);
    }

    @Override
    public void onLoadMore(TXECourseLessonModel model) {
        onLessonChanged(model);
    }

    /**
     * The view type follows the selection, so a change to the set shows only after the row is
     * rebound.
     */
    @Override
    public int getItemViewType(@Nullable TXECourseLessonModel model) {
        return viewTypeOf(model);
    }

    /**
     * Extra keys must match those read in initData; the title is also the text shown with no
     * selection.
     */
    public static void launch(Context context, long courseId, TXErpModelConst.OrgCourseType courseType, String activityTitle) {
        Intent intent = new Intent(context, TXECourseBatchManageActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("course_type", courseType);
        intent.putExtra("activity_title", activityTitle);
        context.startActivity(intent);
    }

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.txe_activity_batch_manage);
        return false;
    }

    @Override
    protected int getListViewId() {
        return R.id.txe_activity_list_lv;
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            courseId = getIntent().getLongExtra("course_id", 0);
            courseType = (TXErpModelConst.OrgCourseType) getIntent().getSerializableExtra("course_type");
            activityTitle = getIntent().getStringExtra("activity_title");
        }
        // Created here so they exist before any load or click reads them.
        selectedLessonIds = new HashSet<>();
        allLessonIds = new ArrayList<>();
        allSelected = false;
    }

    public void onLessonChanged(TXECourseLessonModel model) {

    }

    @Override
    public void onRefresh() {
        // Both are reset before the request, so until it returns select-all would select nothing.
        totalCount = 0;
        allLessonIds.clear();
        loadLessons();
    }

    @Override
    public Cell<TXECourseLessonModel> onCreateCell(int viewType) {

        // Each cell gets the course type, and the boolean separates the highlighted cell from the
        // plain one.
        if (viewType == CELL_NORMAL_TYPE) {
            return new CourseLessonListCell(this, false, courseType);
        }

        return new CourseLessonListCell(this, true, courseType);
    }

    public int viewTypeOf(@Nullable TXECourseLessonModel model) {
        // A null model is always shown with the plain cell.
        return model != null && selectedLessonIds.contains(model.lessonId) ? CELL_HIGHLIGHT_TYPE :
                CELL_NORMAL_TYPE;
    }

    /**
     * For example, with 10 lessons loaded and 9 selected, tapping the last unselected lesson makes
     * the set size 10, equal to totalCount. allSelected then becomes true and the label reads
     * unselect-all; tapping it again drops the size to 9 and the label reverts. The title shows
     * the selected count, or the plain title once the set is empty. A null model changes nothing.
     */
    public void toggleLesson(TXECourseLessonModel model, View itemView) {

        if (model != null) {
            if (selectedLessonIds.contains(model.lessonId)) {
                selectedLessonIds.remove(model.lessonId);

            } else {
                selectedLessonIds.add(model.lessonId);
            }
            allSelected = selectedLessonIds.size() == totalCount;
            if (allSelected) {
                selectAllView.setText(getString(R.string.tx_unselect_all));
            } else {
                selectAllView.setText(getString(R.string.tx_select_all));
            }

            if (selectedLessonIds.isEmpty()) {
                titleView.setText(activityTitle);
            } else {
                titleView.setText(String.format(getString(R.string.txe_batch_manage_title), selectedLessonIds.size()));
            }

            // Rebinds this row so its highlighted or plain cell matches the new selection.
            listView.updateItem(model, model);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Looked up after super.onCreate has set the layout; toggleLesson and onClick use both
        // views directly.
        selectAllView = (TextView) findViewById(R.id.txe_activity_tv_all);
        titleView = (TextView) findViewById(R.id.txe_activity_tv_title);

        if (titleView != null) {
            titleView.setText(activityTitle);
        }

        // All four header buttons share this activity's onClick, which tells them apart by view
        // id.
        selectAllView.setOnClickListener(this);
        findViewById(R.id.txe_activity_tv_complete).setOnClickListener(this);
        findViewById(R.id.txe_activity_batch_manage_edit).setOnClickListener(this);
        findViewById(R.id.txe_activity_batch_manage_delete).setOnClickListener(this);

    }

    /**
     * Only a result code of 0 counts as success. Any other code shows the server error in the list
     * and leaves totalCount at 0 and allLessonIds empty, as onRefresh reset them.
     */
    private void loadLessons() {

        batchService.loadCourseLessons(this, courseId, new ApiCallbacks.ApiCallback<TXCourseLessonListModel>() {
            @Override
            public void onModelResult(ApiResult apiResult, TXCourseLessonListModel txCourseLessonListModel, Object o) {

                if (apiResult.code == 0) {

                    // A null list still reaches setAllData below, with totalCount left at 0.
                    if (txCourseLessonListModel.list != null) {
                        totalCount = txCourseLessonListModel.list.size();
                        for (TXECourseLessonModel model : txCourseLessonListModel.list) {
                            allLessonIds.add(model.lessonId);
                        }


                    }
                    listView.setAllData(txCourseLessonListModel.list);
                } else {
                    listView.showError(TXECourseBatchManageActivity.this,apiResult.code, apiResult.msg);
                }
            }
        }, null);
    }

    @Override
    public void onClick(View v) {

        // The branch depends on allSelected before the flip at the end: selecting fills the set
        // from allLessonIds, and unselecting empties it. notifyDataSetChanged then rebinds every
        // row, since any highlight may have changed.
        if (v.getId() == R.id.txe_activity_tv_all) {

            if (!allSelected) {
                // Cleared first so the set matches the loaded list exactly and no stale ids
                // remain.
                selectedLessonIds.clear();
                selectedLessonIds.addAll(allLessonIds);
                selectAllView.setText(getString(R.string.tx_unselect_all));

                //update title
                titleView.setText(String.format(getString(R.string.txe_batch_manage_title), selectedLessonIds.size()));


            } else {
                selectedLessonIds.clear();
                selectAllView.setText(getString(R.string.tx_select_all));

                //update title
                titleView.setText(activityTitle);
            }
            allSelected = !allSelected;
            listView.notifyDataSetChanged();


        } else if (v.getId() == R.id.txe_activity_tv_complete) {

            // Complete only closes the screen; the selection is not sent anywhere.
            finish();

        } else if (v.getId() == R.id.txe_activity_batch_manage_delete) {

            // Delete needs at least one lesson; otherwise only a toast appears.
            if (selectedLessonIds.isEmpty()) {
                ToastHelper.showText(this, getString(R.string.txe_batch_manage_un_select_lesson));
            } else {
                DialogBuilder.createDialog(this, getString(R.string.txe_batch_manage_delete_title),
                        String.format(getString(R.string.txe_batch_manage_batch_delete), selectedLessonIds.size()), getString(R.string.tx_cancel),
                        new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogBuilder dialog) {
                                dialog.dismiss();
                            }
                        }, getString(R.string.tx_confirm),
                        new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogBuilder dialog) {
                                // The selected ids go as JSON in the lesson-id argument, with
                                // operation code 11 and an empty value.
                                dialog.dismiss();
                                // 11: batch delete lessons
                                batchService.updateCourse(TXECourseBatchManageActivity.this, courseId, JsonUtils.toJson(selectedLessonIds),
                                        11, "", new ServiceCallback<TXBooleanDataModel>() {
                                            @Override
                                            public void onSuccess(ApiResult apiResult, TXBooleanDataModel txBooleanDataModel, Object o) {

                                                // Selection and labels are reset before the reload,
                                                // so the count title and select-all state start
                                                // fresh on the new list.
                                                selectedLessonIds.clear();
                                                allSelected = false;
                                                selectAllView.setText(getString(R.string.tx_select_all));
                                                titleView.setText(activityTitle);
                                                listView.refresh();
                                                // A CourseStatusEvent carrying the course id; the
                                                // CourseFinishEvent handler below does not receive
                                                // this type.
                                                CourseStatusEvent event = new CourseStatusEvent();
                                                event.courseId = courseId;
                                                EventUtils.postEvent(event);

                                            }

                                            @Override
                                            public void onError(ApiError apiError, Object o) {

                                                // The selection is kept on failure, so the user can
                                                // try the delete again.
                                                ToastHelper.showText(TXECourseBatchManageActivity.this, apiError.msg);

                                            }
                                        }, null);
                            }
                        });
            }


        } else if (v.getId() == R.id.txe_activity_batch_manage_edit) {

            if (selectedLessonIds.isEmpty()) {
                ToastHelper.showText(this, getString(R.string.txe_batch_manage_un_select_lesson));
            } else {
                // The edit menu receives the ids as JSON text plus their count and passes that
                // string on unchanged to each target screen.
                TXECourseBatchEditActivity.launch(this, courseId, JsonUtils.toJson(selectedLessonIds), selectedLessonIds.size(),courseType);
            }


        }
    }


    /**
     * Receives the CourseFinishEvent posted by the add-student, remove-student and add-title
     * screens. Events for other courses are ignored, and the selection set is left as it was.
     */
    public void onEventMainThread(CourseFinishEvent event) {
        if (event.courseId == courseId) {
            listView.refresh();
        }
    }


}
