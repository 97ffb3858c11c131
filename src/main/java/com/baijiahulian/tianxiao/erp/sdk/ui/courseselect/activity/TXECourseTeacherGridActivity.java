/*
 * Edits a list of teachers shown above two marker rows: allTeacherItem (id -1), which opens a
 * multi-select, and expandTeacherItem (id -2), which toggles between one and two columns. While
 * expanded, tapping a teacher removes that teacher. Teachers picked in the multi-select are
 * inserted after the markers. On leaving, only a changed list is returned, without the markers.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgTeacherModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.TeacherItemHolder;

public class TXECourseTeacherGridActivity extends BaseListActivity3
        implements TeacherItemHolder.SpanCountProvider {

    /**
     * The list is put into the intent as a Serializable, so the caller must pass a serializable
     * List implementation.
     */
    public static void launch(Activity activity, int requestCode, List<TXEOrgTeacherModel> teacherList) {
        Intent intent = new Intent(activity, TXECourseTeacherGridActivity.class);
        intent.putExtra("INTENT_IN_TEACHER_LIST", (Serializable) teacherList);
        activity.startActivityForResult(intent, requestCode);
    }

    private TXEOrgTeacherModel allTeacherItem;
    private TXEOrgTeacherModel expandTeacherItem;

    /**
     * expanded decides the span count and whether taps remove teachers; dataChanged decides
     * whether a result is set on exit.
     */
    private boolean expanded = false;
    private boolean dataChanged = false;

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_course_all_teacher);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toolbar back button and the system back key both leave through finishWithResult.
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        setTitleText(getString(R.string.txe_course_all_teacher));

        allTeacherItem = new TXEOrgTeacherModel();
        allTeacherItem.teacherId = -1L;
        allTeacherItem.teacherName = "";
        expandTeacherItem = new TXEOrgTeacherModel();
        expandTeacherItem.teacherId = -2L;
        expandTeacherItem.teacherName = "";

        List<TXEOrgTeacherModel> teacherList = (List<TXEOrgTeacherModel>) getIntent().getSerializableExtra("INTENT_IN_TEACHER_LIST");
        if (teacherList != null && teacherList.size() > 0) {
            // Inserting at index 0 twice gives the order [all, expand, teachers...], which the
            // index-2 logic below relies on. An empty or missing list shows only the all row.
            teacherList.add(0, expandTeacherItem);
            teacherList.add(0, allTeacherItem);
            adapter.setAllData(teacherList);
        } else {
            adapter.setAllData(Arrays.asList(allTeacherItem));
        }
    }

    @Override
    protected int getListViewId() {
        return R.id.txe_activity_course_all_teacher_lv;
    }

    @Override
    public void onRefresh() {

    }

    public void loadMoreTeachers(TXEOrgTeacherModel item) {

    }

    @Override
    public void onItemClick(Object data, View v) {
        TXEOrgTeacherModel teacher = (TXEOrgTeacherModel) data;
        onTeacherClick(teacher, v);
    }

    @Override
    public void onLoadMore(Object data) {
        loadMoreTeachers((TXEOrgTeacherModel) data);
    }

    public void onTeacherClick(TXEOrgTeacherModel item, View v) {
        if (item.teacherId == -1L) {
            expanded = false;
            adapter.refresh();

            // The whole adapter data, marker rows included, is passed to the multi-select with
            // request code 1003.
            TXEMultiSelectOrgTeacherActivity.start(TXECourseTeacherGridActivity.this, adapter.getAllData(), 1003);
        } else if (item.teacherId == -2L) {
            expanded = !expanded;
            adapter.refresh();
        } else if (expanded) {
            removeTeacher(item);
        }
    }

    @Override
    public Cell<TXEOrgTeacherModel> onCreateCell(int viewType) {
        return new TeacherItemHolder(this);
    }

    @Override
    public int getSpanCount() {
        return expanded ? 2 : 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1003 && resultCode == RESULT_OK && data != null) {
            List<TXEOrgTeacherModel> list = (List<TXEOrgTeacherModel>) data.getSerializableExtra("intent.out.list.teacher");
            addTeachers(list);
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void addTeachers(List<TXEOrgTeacherModel> teacherList) {
        if (teacherList == null || teacherList.size() == 0) return;
        dataChanged = true;
        List<TXEOrgTeacherModel> allItems = adapter.getAllData();
        // With only the all row present, the expand row is appended first, so that index 2 is
        // directly after both markers. For example, [all] becomes [all, expand, new teachers...].
        if (allItems.size() < 2) {
            adapter.add(expandTeacherItem);
        }
        adapter.insertAll(teacherList, 2);
    }

    private void removeTeacher(TXEOrgTeacherModel item) {
        if (item == null) return;

        dataChanged = true;
        List<TXEOrgTeacherModel> allItems = adapter.getAllData();
        // A size of 3 means one teacher is left; removing it falls back to the all row alone, and
        // the expand row goes too.
        if (allItems.size() == 3) {
            adapter.setAllData(Arrays.asList(allTeacherItem));
        } else {
            adapter.remove(item);
        }
    }

    private void finishWithResult() {
        // If nothing changed, no result is set, so the caller gets Android's default
        // RESULT_CANCELED.
        if (dataChanged) {
            List<TXEOrgTeacherModel> allTeachers = adapter.getAllData();
            if (allTeachers.size() > 2) {
                Intent intent = new Intent();
                // The teachers after the two markers are copied into an ArrayList so the extra is
                // serializable. With none left, RESULT_OK is sent with no list.
                intent.putExtra("INTENT_OUT_TEACHER_LIST", new ArrayList<>(allTeachers.subList(2, allTeachers.size())));
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_OK);
            }
        }
        finish();
    }
}
