/*
 * Shows a paged teacher list on a base list screen, with each AllTeacherCell reporting item taps,
 * load-more requests and teacher taps back to this activity. A refresh and a load-more both go
 * through loadTeachers: a refresh passes -1, and a load-more passes the lastId of the item the
 * cell reports. Permission 117 controls both the bottom action bar and editing. Tapping a teacher
 * asks for confirmation, then deletes the record through teacherManager and removes it from the
 * adapter if the call succeeds.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEAllTeacherInfoModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.teacher.classhour.TXETeacherCourseTimeListActivity;

import unnamed.AccountManager;
import unnamed.AllTeacherCell;
import unnamed.ApiError;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.DialogBuilder;
import unnamed.LoadingDialog;
import unnamed.ServiceFactory;
import unnamed.TXDataService;
import unnamed.TeacherRequestManager;
import unnamed.ToastHelper;

public class TXEAllTeacherActivity extends BaseListActivity3<TXEAllTeacherInfoModel> implements View.OnClickListener, AllTeacherCell.TeacherClickListener {

    /**
     * Fetched in the constructor so it is ready before onCreate; here it is used only for
     * deletion.
     */
    private TeacherRequestManager teacherManager;

    @Override
    public void onItemClick(TXEAllTeacherInfoModel obj, View view) {
        editTeacher(obj, view);
    }

    @Override
    public void onLoadMore(TXEAllTeacherInfoModel obj) {
        // Delegates to loadMorePage, so the next page continues after the record the cell passed
        // in.
        loadMorePage(obj);
    }

    public TXEAllTeacherActivity() {
        teacherManager = ServiceFactory.getInstance().getTeacherManager();
    }

    @Override
    protected boolean initLayout() {
        setContentView(R.layout.txe_activity_all_teacher);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.txe_activity_all_teacher_title));
        View addView = findViewById(R.id.tv_add);
        View classHourView = findViewById(R.id.tv_course_hour);
        addView.setOnClickListener(this);
        classHourView.setOnClickListener(this);

        // the bottom actions need permission 117
        View layout = findViewById(R.id.ll_bottom);
        // Hiding the whole bar makes both the add and course-hour buttons unreachable, even though
        // their listeners were already set.
        if (!AccountManager.getInstance().hasPermission(117L))
            layout.setVisibility(View.GONE);
    }

    @Override
    protected int getListViewId() {
        return R.id.txe_activity_all_teacher_list;
    }

    public void loadMorePage(TXEAllTeacherInfoModel obj) {
        loadTeachers(obj.lastId);
    }

    @Override
    public void onRefresh() {
        // -1 asks for the list from the start rather than after a given record.
        loadTeachers(-1);
    }

    @Override
    public Cell<TXEAllTeacherInfoModel> onCreateCell(int type) {
        // Every row uses the same cell type, whatever type value is passed, and the activity is
        // its click listener.
        return new AllTeacherCell(this);
    }

    private void loadTeachers(long lastId) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_add) {
            // 0 is passed as the id when adding, while editing passes an existing record's lastId.
            TXEAddTeacherActivity.start(this, 0);
        } else if (id == R.id.tv_course_hour) {
            TXETeacherCourseTimeListActivity.launch((Context) this);
        }
    }

    public void editTeacher(TXEAllTeacherInfoModel obj, View view) {
        // Without permission 117, tapping an item does nothing.
        if (AccountManager.getInstance().hasPermission(117L))
            TXEAddTeacherActivity.start(this, obj.lastId);
    }

    @Override
    public void onTeacherClick(final TXEAllTeacherInfoModel teacher) {
        // Only the confirm button leads to deletion; cancel just closes the dialog.
        DialogBuilder.createDialog(this, null,
                getString(R.string.txe_delete_teacher_tips), getString(R.string.tx_cancel),
                new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                    }
                }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                        deleteTeacher(teacher);
                    }
                });
    }

    private void deleteTeacher(final TXEAllTeacherInfoModel teacher) {
        LoadingDialog.show(this);
        teacherManager.deleteTeacher(this, teacher.lastId, new TXDataService.ResultCallback() {
            @Override
            public void onResult(ApiError error, Object result) {
                // The callback can arrive after the activity is gone; in that case the loading
                // dialog and the list are left untouched.
                if (isActivityAlive()) {
                    LoadingDialog.dismiss();
                    // An error code of 0 counts as success, and the row is removed locally without
                    // reloading the list.
                    if (0 == error.code) {
                        adapter.removeData(teacher);
                    } else {
                        ToastHelper.showText(TXEAllTeacherActivity.this, error.msg);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request codes 100 and 101 that return RESULT_OK refresh the adapter; any other
        // result is ignored.
        if (requestCode == 100
                || requestCode == 101) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    adapter.refresh();
                    break;
                default:
                    break;
            }
        }
    }
}
