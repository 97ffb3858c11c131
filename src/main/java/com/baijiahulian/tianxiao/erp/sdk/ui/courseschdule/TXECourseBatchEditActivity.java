/*
 * Shows a menu of batch edit actions for lessons already selected and opens the screen for the
 * tapped action. launch and initData carry the course id, the lesson id text, the selection count
 * and the course type. initData picks either the one-to-one or the regular string array as the row
 * labels. onRefresh fills the list from those labels. openItem maps a row's position to a target
 * screen, passes on the course id, lesson ids and count, and then closes this menu.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.BatchEditCell;

public class TXECourseBatchEditActivity extends BaseListActivity3<String> {

    /**
     * Row labels in resource order. A row's index in this list decides which screen opens, so the
     * array order must match the switch in openItem.
     */
    private List<String> items;

    private long courseId;
    private String lessonIds;
    private int selectCount;
    /**
     * Null when the extra is absent; null is not equal to OneVOne, so such a menu takes the
     * regular-course labels and routes.
     */
    private TXErpModelConst.OrgCourseType courseType;

    @Override
    public void onItemClick(String model, View view) {
        openItem(model,view);
    }

    @Override
    public void onLoadMore(String model) {
        loadMoreItems(model);
    }

    public void loadMoreItems(String model) {

    }

    /**
     * These extra keys differ from those of the other batch screens and must match initData.
     */
    public static void launch(Context context, long courseId,String lessonIds,int count,TXErpModelConst.OrgCourseType type) {
        Intent intent = new Intent(context, TXECourseBatchEditActivity.class);
        intent.putExtra("intent.in.long.course.id", courseId);
        intent.putExtra("intent.in.string.select.ids", lessonIds);
        intent.putExtra("intent.in.int.select.count", count);
        intent.putExtra("intent.in.enum.course.type", type);
        context.startActivity(intent);
    }


    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            courseId = getIntent().getLongExtra("intent.in.long.course.id",0);
            lessonIds = getIntent().getStringExtra("intent.in.string.select.ids");
            selectCount = getIntent().getIntExtra("intent.in.int.select.count",0);
            courseType = (TXErpModelConst.OrgCourseType) getIntent().getSerializableExtra("intent.in.enum.course.type");
        }
        String[] array;
        if(TXErpModelConst.OrgCourseType.OneVOne == courseType){
            array = getResources().getStringArray(R.array.txe_1v1_batch_edit_items);

        }else{
            array = getResources().getStringArray(R.array.txe_course_batch_edit_items);
        }

        // Both branches produce a mutable list, so items is never null after initData.
        if(array.length > 0){
            items = new ArrayList<>(Arrays.asList(array));
        }else{
            items = new ArrayList<>();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleBar();
        setCenterTitle(getString(R.string.txe_batch_manage_edit));

        // Both gestures are disabled, so the list is filled only through onRefresh with the fixed
        // labels.
        listView.setPullToRefreshEnabled(false);
        listView.setLoadMoreEnabled(false);


    }

    @Override
    public void onRefresh() {
        // Shows the local labels directly; no request is made.
        listView.setAllData(items);
    }

    @Override
    public Cell<String> onCreateCell(int viewType) {
        return new BatchEditCell();
    }

    /**
     * Does nothing when courseId is 0 or below, which is the default for a missing extra. indexOf
     * returns the first matching label, so equal labels would route to the first position. Index 0
     * always opens the title screen. For one-to-one courses, 1 to 3 open teacher, room and time.
     * Other courses use 1 and 2 for adding and removing students, and 3 to 5 for teacher, room and
     * time. For example, row 2 of a regular course opens the remove-student screen.
     */
    public void openItem(String model,View view) {

        if(courseId > 0){
            switch(items.indexOf(model)){
                case 0:
                    TXECourseBatchAddLessonTitleActivity.launch(this, courseId,lessonIds,selectCount);
                    break;
                case 1:
                    if(TXErpModelConst.OrgCourseType.OneVOne == courseType){
                        TXECourseChangeTeacherActivity.start(this, courseId,lessonIds,selectCount);
                    }else{
                        TXEBatchManageAddStudentActivity.launch(this, courseId,lessonIds,selectCount);
                    }

                    break;
                case 2:
                    if(TXErpModelConst.OrgCourseType.OneVOne == courseType){
                        TXECourseChangeRoomActivity.start(this, courseId,lessonIds,selectCount);
                    }else{
                        TXEBatchManageDelStudentActivity.launch(this, courseId,lessonIds,selectCount);
                    }

                    break;
                case 3:
                    if(TXErpModelConst.OrgCourseType.OneVOne == courseType){
                        TXECourseChangeTimeActivity.start(this, courseId,lessonIds,selectCount);
                    }else{
                        TXECourseChangeTeacherActivity.start(this, courseId,lessonIds,selectCount);
                    }
                    break;
                case 4:
                    TXECourseChangeRoomActivity.start(this, courseId,lessonIds,selectCount);
                    break;
                case 5:
                    TXECourseChangeTimeActivity.start(this, courseId,lessonIds,selectCount);
                    break;
            }
            // Runs for any position once courseId is positive, including an index with no matching
            // case, so this menu is not left beneath the opened screen.
            finish();
        }

    }

}
